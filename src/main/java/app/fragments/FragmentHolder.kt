package app.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.screen.WorksetDetailsContentView
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent
import com.priritec.workset.ui.fragments.DefaultDiscussionFragment
import com.priritec.workset.ui.fragments.DefaultSubmissionEventsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsFragment
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

/**
 * The pages of a task's details screen, in the order of its tabs: the task's details, its
 * submissions and, where the school has discussion (as the tab titles do), its discussion. Each page
 * is handed the data access id and the task the screen was opened with.
 */
@Suppress("DEPRECATION")
class FragmentHolder(host: WorksetDetailsContentView, profile: Profile?) :
    FragmentStatePagerAdapter((host as Fragment).childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val detailsFragment: DefaultWorksetDetailsFragment? = DefaultWorksetDetailsFragment()

    val submissionsFragment: DefaultSubmissionEventsFragment? = DefaultSubmissionEventsFragment()

    val discussionFragment: DiscussionFragmentComponent? =
        if (profile != null && profile.isSchoolDiscussionEnabled) DefaultDiscussionFragment() else null

    private val pages: List<Fragment> = listOfNotNull(detailsFragment, submissionsFragment, discussionFragment as Fragment?)

    init {
        val args = host.subtitlePresenter
        if (args != null) {
            val intent = WorksetDetailsContentFragmentIntent(args)
            detailsFragment?.onArgumentReceived("dataAccessId", args.dataAccessId)
            detailsFragment?.onEntityNavigated(intent)
            submissionsFragment?.onLongArgument("dataAccessId", args.dataAccessId)
            submissionsFragment?.applyNavigationArguments(intent)
            (discussionFragment as DefaultDiscussionFragment?)?.setLongArgument("dataAccessId", args.dataAccessId)
            (discussionFragment as DefaultDiscussionFragment?)?.applyNavigation(intent)
        }
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]
}
