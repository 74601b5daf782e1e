package detail

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import strings.StringIds
import app.screen.WorksetStudentDetailsView
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import com.priritec.workset.ui.fragments.DefaultDiscussionFragment
import com.priritec.workset.ui.fragments.DefaultWorksetTeacherDetailsFragment
import submissions.SubmissionsContentView
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

/**
 * The teacher's task details screen: its tabs as pages of a pager. The details tab is the task's
 * details with its submissions (DefaultWorksetTeacherDetailsFragment), handed the data access id and
 * the task the screen was opened with; where the school has discussion, the task's discussion
 * (DefaultDiscussionFragment) is the next tab. The presenter moves the pager; a page the user turns to
 * is stored back.
 */
class DetailsContentView(
    private val host: WorksetStudentDetailsView,
    private val layoutInflater: LayoutInflater,
    private val container: ViewGroup?
) : SubmissionsContentView {

    private lateinit var pager: ViewPager
    private val messenger: ViewMessenger = SnackbarPresenter()

    override val lifecycle: Lifecycle
        get() = (host as LifecycleOwner).lifecycle

    fun setupViews() {
        pager = ViewPager(container?.context ?: layoutInflater.context).apply {
            id = R.id.teacher_details_pager
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        pager.adapter = Pages()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                host.eventsRepository.setTabPosition(position, false)
            }
        })
    }

    override fun setPosition(position: Int) {
        if (position in 0 until (pager.adapter?.count ?: 0)) {
            pager.currentItem = position
        }
    }

    /**
     * A result handed to the screen reaches the tab shown.
     */
    override fun onDataReceived(data: Bundle) {
        ((pager.adapter as? Pages)?.getItem(pager.currentItem) as? DefaultWorksetTeacherDetailsFragment)?.onDataReceived(data)
    }

    /**
     * The pages stay with the screen's child fragment manager: the pager saved their state as the
     * view went, and the next view's pager restores them from it (Back from a student's submission).
     */
    override fun release() {
    }

    override fun isLocked(): Boolean = false

    override fun getRootView(): View = pager

    override fun getController(): ViewMessenger = messenger

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    @Suppress("DEPRECATION")
    private inner class Pages :
        FragmentStatePagerAdapter((host as Fragment).childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val detailsFragment = DefaultWorksetTeacherDetailsFragment().apply {
            val args = this@DetailsContentView.host.subtitlePresenter
            if (args != null) {
                restoreDataAccessId("dataAccessId", args.dataAccessId)
                onIntentReceived(WorksetTeacherDetailsContentFragmentIntent(args))
            }
        }

        private val discussionFragment = if (this@DetailsContentView.host.school?.isDiscussionEnabled == true) {
            DefaultDiscussionFragment().apply {
                val args = this@DetailsContentView.host.subtitlePresenter
                if (args != null) {
                    setLongArgument("dataAccessId", args.dataAccessId)
                    applyNavigation(WorksetTeacherDetailsContentFragmentIntent(args))
                }
            }
        } else null

        private val pages: List<Fragment> = listOfNotNull(detailsFragment, discussionFragment)

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment = pages[position]

        override fun getPageTitle(position: Int): CharSequence = pager.resources.getString(
            if (position == 0) StringIds.res_details_tabdetails else StringIds.res_details_tabdiscussion)
    }
}
