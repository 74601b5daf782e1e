/*
 * Supplies the two pages of a class's kudos screen as child fragments of the hosting page: the
 * class students list at position 0 and the leaderboard at position 1. Both pages receive the same
 * intent, built from the page arguments and from the profile flags for its data access id, plus
 * the host's navigation controller.
 */
package app.kudos.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.kudos.args.KudosPageFragment
import app.navigation2.BehaviourPointsArgs
import com.priritec.kudos.ui.fragments.DefaultKudosClassStudentsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosLeaderboardFragment
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent

class KudosClassPagerAdapter(private val fragment: KudosPageFragment) :
    FragmentStateAdapter(fragment.getChildFragmentManager(), fragment.lifecycle) {
    override fun getItemCount() = 2
    override fun createFragment(position: Int): Fragment {
        // A missing class group throws, because neither page can be built without it.
        val classGroup = fragment.args.classGroup
            ?: throw IllegalStateException("Class group should be initialized")
        val behaviourArgs = BehaviourPointsArgs(
            dataAccessId = fragment.args.dataAccessId,
            classGroup = classGroup,
            isWritebackEnabled = fragment.getProfileById(fragment.args.dataAccessId)?.isSchoolKudosWriteback
                ?: false,
            isOnlyPositiveBehaviour = fragment.getProfileById(fragment.args.dataAccessId)?.isOnlyPositiveKudosEnabledForUser
                ?: false,
            isReadOnlyBehaviourPoints = fragment.getProfileById(fragment.args.dataAccessId)?.isSchoolReadOnlyKudosPoints
                ?: false
        )
        val intent = KudosClassDetailsFragmentIntent(behaviourArgs, classGroup.name)
        return when (position) {
            0 -> DefaultKudosClassStudentsFragment().apply {
                navigationController = fragment.navigationController
                loadNavigationArguments(intent)
            }
            1 -> DefaultKudosLeaderboardFragment().apply {
                navigationController = fragment.navigationController
                applyIntent(intent)
            }
            else -> throw IllegalStateException("Kudos class details view pager should have only 2 screens")
        }
    }

    /**
     * FragmentStateAdapter tags each page "f" followed by its item id, which defaults to the
     * position, so "f0" is the students page. The lookup returns null until that page has been
     * created.
     */
    val studentsFragment
        get() = fragment.getChildFragmentManager().findFragmentByTag("f0") as? DefaultKudosClassStudentsFragment

    internal val leaderboardFragment
        get() = fragment.getChildFragmentManager().findFragmentByTag("f1") as? DefaultKudosLeaderboardFragment

    companion object
}
