package app.lifecycle

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.base2.MainView as MainActivity
import app.base2.SchoolView
import app.navigation5.BottomNavigationBinder
import app.navigation5.Listener
import app.navigation5.Navigator
import app.navigation5.ToolbarController
import app.navigation5.Presenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import selection.users.ContentSelectionItem
import ui.view.HomeView
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ContactSupportAction
import uk.co.pelrevan.android.ui.actions.RateDismissAction
import uk.co.pelrevan.android.ui.actions.RateReminderAction
import uk.co.pelrevan.android.ui.actions.ShowRateAction
import uk.co.pelrevan.android.ui.fragments.DefaultContentSelectionFragment

/**
 * viewable instance of main system view.
 *
 *
 * @param[app] instance of application entrypoint
 */
class MainView(app: MainActivity) : BaseView(app), HomeView {

    /** instance of support action bar for setup */
    private var supportActionBar: ActionBar? = null

    /**
     * bottom navigation binder
     *
     * only available once the content view is set.
     */
    private var bottomNav: Presenter? = null

    /** helper bound to the toolbar */
    private var toolbarHelper: Listener? = null

    /** main content view */
    private var mainContentView: View? = null

    /** progress buffer view */
    private var progressView: View? = null

    /** overlay view */
    private var overlayView: View? = null

    /** root view */
    lateinit var rootView: View

    /** sets up the toolbar as support action bar and binds its helper */
    private fun setupToolbar(schoolView: MainActivity) {
        // Must run after the content view is set in onShow, or the toolbar lookup returns null.
        val toolbar = schoolView.findViewById<Toolbar>(IdRes.toolbar)
        schoolView.setSupportActionBar(toolbar)
        val actionBar = schoolView.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        supportActionBar = actionBar
        // Without a toolbar no helper is created, so getToolbarHelper returns null and setCallback
        // skips it.
        if (toolbar != null) {
            toolbarHelper = ToolbarController(toolbar, activity as MainActivity)
        }
    }

    /** @param navController controller that navigation elements are attached to */
    override fun setCallback(navController: Navigator) {
        // Both targets are null before onShow, in which case the listener is not attached
        // anywhere.
        bottomNav?.attach(navController)
        toolbarHelper?.setTarget(navController)
    }

    /** shows the rate alert with a remind later option */
    override fun hideProgress() {
        (activity as MainActivity).showActionMenu(ActionType.ALERT_RATE, null,
            (activity as MainActivity).context.getString(StringIds.rateAlertTitle),
            (activity as MainActivity).context.getString(StringIds.rateAlertRate), ShowRateAction(false),
            (activity as MainActivity).context.getString(StringIds.rateAlertRemind), RateReminderAction(),
            (activity as MainActivity).context.getString(StringIds.alertDismiss), RateDismissAction(false),
            null)
    }

    /**
     * open a content selection item
     *
     * @param dataAccessId data access id passed to the content selection screen
     * @param requestCode request code passed to the content selection screen
     * @param contentSelector selector describing the content to show
     */
    override fun openItem(dataAccessId: Long, requestCode: Int, contentSelector: ContentSelectionItem) {
        (activity as MainActivity).indicatorController.setIndicatorVisible(true)

        // The overlay container must be visible before the fragment is placed into it, since
        // onShow hides it.
        showOverlay()
        val bundle = Bundle()

        // These keys are the contract read by the content selection screen; renaming one here
        // breaks that lookup.
        bundle.putLong("dataAccessId", dataAccessId)
        bundle.putParcelable("contentSelector", contentSelector)
        bundle.putInt("requestCode", requestCode)

        // A new fragment is created on every call and placed into the overlay container.
        val newFragment = DefaultContentSelectionFragment()
        newFragment.arguments = bundle

        // perform transaction
        (activity as MainActivity).supportFragmentManager.beginTransaction()
            .replace(IdRes.overlayContainer, newFragment)
            .commit()
    }

    /** displays overlay */
    fun showOverlay() {
        // No-op if onShow has not captured the overlay yet.
        overlayView?.visibility = View.VISIBLE
    }

    /** hides overlay */
    fun hideOverlay() {
        overlayView?.visibility = View.GONE
    }

    /**
     * sets the content view and captures the views of the screen
     */
    override fun onShow() {
        (activity as MainActivity).setContentView(LayoutIds.activityMain)

        // assign any references it's safe to get up front
        val bottomNavView = (activity as MainActivity).findViewById<BottomNavigationView>(IdRes.bottomNavigation)
        // Layouts without a bottom navigation view leave bottomNav null, so getNavigator returns
        // null.
        if (bottomNavView != null) {
            bottomNav = BottomNavigationBinder(bottomNavView, activity as MainActivity)
        }

        // assign any references it's safe to get up front
        mainContentView = (activity as MainActivity).findViewById<View>(IdRes.mainContent)

        // assign progress view
        progressView = (activity as MainActivity).findViewById<View>(IdRes.progress)

        // capture overlay view container
        overlayView = (activity as MainActivity).findViewById<View?>(IdRes.overlayContainer).also {
            // Overlay starts hidden; openItem shows it and showTab hides it again.
            it?.visibility = View.GONE
        }

        // capture outer view
        (activity as MainActivity).findViewById<View>(IdRes.root)?.also { value ->
            rootView = value
        }

        // set to support action bar
        setupToolbar(activity as MainActivity)
    }

    /**
     * show tab
     *
     * @param position position of navigation tab
     * @param smoothScroll whether window should smoothly scroll to tab or not
     *
     */
    override fun showTab(position: Int, smoothScroll: Boolean, screenBundle: Bundle?) {
        (activity as MainActivity).indicatorController.setIndicatorVisible(false)
        // Switching tabs closes any open overlay along with the indicator.
        hideOverlay()
    }

    override fun refreshContent() {
        // Detaches the navigation listener; setCallback must be called again to re-attach it.
        bottomNav?.detach()
    }

    /** shows the rate alert with a contact support option */
    override fun showEmptyState() {

        (activity as MainActivity).showActionMenu(ActionType.ALERT_RATE, null,
            (activity as MainActivity).context.getString(StringIds.feedbackAlertTitle),
            (activity as MainActivity).context.getString(StringIds.feedbackAlertContact), ContactSupportAction(),
            (activity as MainActivity).context.getString(StringIds.feedbackAlertRate), ShowRateAction(true),
            (activity as MainActivity).context.getString(StringIds.alertDismiss), RateDismissAction(true),
            null)
    }

    /** display message */
    override fun showMessage(msg: String?) {
        (activity as MainActivity).showMessage(msg)
    }

    /**
     * Null until onShow has found a bottom navigation view.
     */
    override fun getRouter(): Presenter? {
        return bottomNav;
    }

    /**
     * Null until setupToolbar has found a toolbar.
     */
    override fun getNavigator(): Listener? {
        return toolbarHelper;
    }
}
