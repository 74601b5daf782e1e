/*
 * Builds a workset detail screen whose ViewPager, with FragmentHolder as adapter, sits in a
 * CoordinatorLayout below an AppBarLayout holding a TabLayout of two or three tabs. buildLayout
 * must run first: it creates the views and the holder, registers the injector objects on the
 * holder's fragments, wires the tab and page listeners, then applies the presenter's target tab.
 * Swiping goes through onPageSelected into setPosition, which selects the tab, moves the pager,
 * sends analytics and flags which fragment is visible. The injectors forward each tab fragment's
 * intents to the partial's view model, and onRestoreState hands a bundle only to the fragment on
 * the current page.
 */
package app.assignment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.priritec.workset.ui.fragments.DiscussionFragmentComponent
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

import app.fragments.FragmentHolder

import analytics.AssignmentScreenEvent
import analytics.DiscussionScreenEvent
import analytics.SubmissionsScreenEvent
import app.base.BaseScreen
import app.submissions.view.FragmentHost
import app.ui.listeners4.TabChangeListener
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.screen.WorksetDetailsContentView
import strings.StringIds

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent
import uk.co.pelrevan.android.ui.widgets.ActivatableFrameLayout

/**
 * Members that read root assume buildLayout has already run with a non-null activity host.
 */
class WorksetTabsPartial(
    partial: WorksetDetailsContentView,
    inflater: LayoutInflater,
    container: ViewGroup?,
) : BaseScreen(partial, inflater, container), FragmentHost {

    /**
     * Assigned only inside buildLayout; buildTabTitles and populateTabs read it, so calling them
     * before that throws for an uninitialised lateinit property.
     */
    override lateinit var root: ActivatableFrameLayout

    /**
     * Serves as the pager adapter and owns the three tab fragments; it stays null until
     * buildLayout, and every use is a safe call, so earlier calls do nothing.
     */
    var fragmentHolder: FragmentHolder? = null

    override fun getStatus(): FragmentHolder? = fragmentHolder

    private var pager: ViewPager? = null
    var tabLayout: TabLayout? = null

    // Each of these re-subscribes to its tab fragment's intents and forwards them to the partial.
    private val worksetViewInjector =
        object : WorksetDetailsFragmentComponent.WorksetViewInjector {
            // Clearing this partial's observers before observing again means repeated injectView
            // calls leave a single forwarding subscription rather than one per call.
            override fun injectView(fragment: WorksetDetailsFragmentComponent) {
                fragmentHolder?.detailsFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.removeObservers(this@WorksetTabsPartial)

                fragmentHolder?.detailsFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.observe(
                        this@WorksetTabsPartial,
                        { fragmentIntent: FragmentIntent? ->
                            if (partial.isAdded && fragmentIntent != null) {
                                partial.getDiscussionViewModel()
                                    .sendFragmentIntent(fragmentIntent)
                            }
                        })
            }
        }

    /**
     * Same remove-then-observe pattern as the details injector, applied to the submissions
     * fragment.
     */
    private val submissionEventsInjector =
        object : SubmissionEventsFragmentComponent.SubmissionEventsInjector {
            override fun inject(fragment: SubmissionEventsFragmentComponent) {
                fragmentHolder?.submissionsFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.removeObservers(
                        this@WorksetTabsPartial
                    )

                fragmentHolder?.submissionsFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.observe(
                        this@WorksetTabsPartial,
                        { fragmentIntent: FragmentIntent? ->
                            if (partial.isAdded && fragmentIntent != null) {
                                partial.getDiscussionViewModel()
                                    .sendFragmentIntent(
                                        fragmentIntent
                                    )
                            }
                        })
            }
        }

    /**
     * Same remove-then-observe pattern, applied to the discussion fragment.
     */
    private val discussionInjector =
        object : DiscussionFragmentComponent.DiscussionInjector {
            override fun inject(fragment: DiscussionFragmentComponent) {
                fragmentHolder?.discussionFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.removeObservers(
                        this@WorksetTabsPartial
                    )

                fragmentHolder?.discussionFragment
                    ?.getDiscussionViewModel()
                    ?.fragmentIntent()
                    ?.observe(
                        this@WorksetTabsPartial,
                        { fragmentIntent: FragmentIntent? ->
                            if (partial.isAdded && fragmentIntent != null) {
                                partial.getDiscussionViewModel()
                                    .sendFragmentIntent(fragmentIntent)
                            }
                        })
            }
        }

    /**
     * Registered as the details fragment's dismiss listener; when it fires it enables the
     * submissions fragment's events repository, and does nothing if either is null.
     */
    private val worksetContentInjector =
        object : WorksetDetailsFragmentComponent.WorksetContentInjector {
            override fun injectContent(fragment: WorksetDetailsFragmentComponent) {
                val repository =
                    fragmentHolder?.submissionsFragment
                        ?.getEventsRepository()
                repository?.setEnabled(true)
            }
        }

    /**
     * A null anywhere in the chain yields false, since only an exact true passes the comparison.
     */
    override fun isChecked(): Boolean =
            fragmentHolder?.submissionsFragment?.reasonsRepository?.isChecked == true

    /**
     * Does nothing unless the partial is added and a tab exists at position, so asking for index 2
     * when only two tabs were built is ignored.
     */
    override fun setPosition(position: Int) {
        if ((partial as WorksetDetailsContentView).isAdded) {
            val checkTab = tabLayout?.getTabAt(position)

            if (checkTab != null) {
                checkTab.select()

                // The as? cast skips tabs whose custom view lacks a TextView with id text1;
                // marking it selected lets selected-state styling apply.
                val text =
                    checkTab.customView?.findViewById<View>(android.R.id.text1) as? TextView

                text?.isSelected = true

                // Passing false jumps straight to the page without a smooth scroll.
                pager?.setCurrentItem(position, false)

                sendTabAnalytics(position)

                // Positions 0, 1 and 2 map to details, submissions and discussion, so exactly one
                // flag is true when position is in range; position 1 gives false, true, false.
                fragmentHolder?.detailsFragment
                    ?.setVisibilityFlag(position == 0)

                fragmentHolder?.submissionsFragment
                    ?.setVisibilityFlag(position == 1)

                fragmentHolder?.discussionFragment
                    ?.setVisibilityFlag(position == 2)
            }
        }
    }

    /**
     * Titles follow page order: details and submissions always, discussion third only when the
     * profile is non-null and enables school discussion, so a null profile gives two titles.
     */
    private fun buildTabTitles(profile: Profile?): Array<String?> {
        val tabs: MutableList<String?> = ArrayList()

        tabs.add(
            root.resources.getString(
                StringIds.res_details_tabdetails
            )
        )
        tabs.add(
            root.resources.getString(
                StringIds.res_details_tabsubmissions
            )
        )

        if (profile != null && profile.isSchoolDiscussionEnabled) {
            tabs.add(
                root.resources.getString(
                    StringIds.res_details_tabdiscussion
                )
            )
        }

        return tabs.toTypedArray<String?>()
    }

    private fun populateTabs(titles: Array<String?>) {
        // Clearing first keeps a repeated call from appending a second set of tabs.
        tabLayout?.removeAllTabs()

        val inflater = LayoutInflater.from(root.context)

        val count = titles.size

        for (i in 0..<count) {
            // Each tab gets its own inflated tab_item view; inflating with no parent leaves its
            // layout params for the TabLayout to supply.
            val customTab = inflater.inflate(
                LayoutIds.tab_item, null, false
            ) as? FrameLayout
            var tab: TabLayout.Tab? = null

            // The first tab hides its divider
            if (i == 0) {
                customTab?.findViewById<View>(IdRes.divider)
                    ?.setVisibility(View.GONE)
            }

            // With no TabLayout the tab stays null and nothing is added.
            tab = tabLayout?.newTab()

            tab?.setText(titles[i])

            tab?.setCustomView(customTab)

            if (tab != null) {
                tabLayout?.addTab(tab)
            }
        }
    }

    /**
     * If the activity host is null nothing is built and root stays uninitialised. The holder and
     * its listeners are set up before it becomes the adapter, and listeners are wired before the
     * target tab is applied.
     */
    fun buildLayout() {
        val view = partial as WorksetDetailsContentView

        val activityHost = view.activityHost()

        if (activityHost != null) {
            root = ActivatableFrameLayout(activityHost.context).apply {
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in these layout params.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                fitsSystemWindows = true
            }

            val contentLayout = CoordinatorLayout(
                activityHost.context
            ).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -1)
            }

            // contentLayout is passed only so the inflater can resolve layout params; the pager is
            // attached later with its own params.
            pager =
                layoutInflater.inflate(
                    LayoutIds.view_pager, contentLayout, false
                ) as? ViewPager

            var profile: Profile? = null

            // A profile exists only when there is a user; the school comes from the events
            // repository's dataAccessId, falling back to an empty School when the host or the
            // lookup yields null.
            if (view.user != null) {
                profile = Profile()

                val school =
                    view.activityHost()?.getSchoolById(view.eventsRepository.dataAccessId) ?: School()

                profile.consume(school)
            }

            // The same profile passed here also decides the tab titles below.
            fragmentHolder = FragmentHolder(
                view, profile
            )

            fragmentHolder?.detailsFragment
                ?.setLoadListener(worksetViewInjector)

            fragmentHolder?.detailsFragment
                ?.setDismissListener(worksetContentInjector)

            fragmentHolder?.submissionsFragment
                ?.setListener(submissionEventsInjector)

            fragmentHolder?.discussionFragment
                ?.setCallback(discussionInjector)

            pager?.setAdapter(
                fragmentHolder
            )

            val pagerParams = CoordinatorLayout.LayoutParams(
                -1, -1
            )

            // ScrollingViewBehavior lays the pager out beneath the AppBarLayout inside the
            // CoordinatorLayout.
            pagerParams.setBehavior(
                AppBarLayout.ScrollingViewBehavior()
            )

            contentLayout.addView(pager, pagerParams)

            val layout =
                layoutInflater.inflate(
                    LayoutIds.app_bar,
                    contentLayout,
                    false
                ) as? AppBarLayout
            tabLayout =
                layoutInflater.inflate(
                    LayoutIds.tab_layout,
                    layout,
                    false
                ) as? TabLayout

            val tabTitles = buildTabTitles(profile)

            populateTabs(tabTitles)

            val tabParams = AppBarLayout.LayoutParams(
                -1, -2
            )

            // A scroll flag of 0 keeps the tab bar fixed instead of scrolling away with the
            // content.
            tabParams.setScrollFlags(0)

            layout?.addView(tabLayout, tabParams)

            val layoutParams = CoordinatorLayout.LayoutParams(
                -1, -2
            )

            contentLayout.addView(layout, layoutParams)

            root.addView(contentLayout)

            setupTabs(view)

            val presenter = view.navigationPresenter

            val targetTab = presenter?.targetTab

            // Without a target tab the pager stays on its initial page.
            if (targetTab != null) {
                setPosition(
                    targetTab.value
                )
            }
        }
    }

    /**
     * Clearing existing listeners first means repeated calls leave one tab listener and one page
     * listener.
     */
    private fun setupTabs(view: WorksetDetailsContentView) {
        tabLayout?.clearOnTabSelectedListeners()

        tabLayout?.addOnTabSelectedListener(
            TabChangeListener(view)
        )

        pager?.clearOnPageChangeListeners()

        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int,
            ) {
            }

            // Swipes report the new position to the events repository, then setPosition brings the
            // tab strip, analytics and visibility flags in line with the page.
            override fun onPageSelected(position: Int) {
                val view =
                    partial as WorksetDetailsContentView
                view.eventsRepository.setProgress(
                    position, false
                )

                setPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Nothing is tracked if baseActivity is null or the position is outside 0 to 2.
     */
    private fun sendTabAnalytics(position: Int) {
        val activityHost =
            (partial as WorksetDetailsContentView).baseActivity()

        if (activityHost != null) {
            when (position) {
                0 ->
                    activityHost
                        .background
                        .analytics
                        .track(AssignmentScreenEvent())

                1 ->
                    activityHost
                        .background
                        .analytics
                        .track(SubmissionsScreenEvent())

                2 ->
                    activityHost
                        .background
                        .analytics
                        .track(DiscussionScreenEvent())
            }
        }
    }

    override fun onRestoreState(data: Bundle) {
        // A null pager maps to -1, which matches no branch, so the bundle is dropped.
        when (pager?.currentItem ?: -1) {
            0 -> {
                fragmentHolder?.detailsFragment
                    ?.onDataReceived(
                        data
                    )
            }

            1 -> {
                fragmentHolder?.submissionsFragment
                    ?.onDataReceived(
                        data
                    )
            }

            2 -> {
                fragmentHolder?.discussionFragment
                    ?.onDataReceived(
                        data
                    )
            }
        }
    }
}
