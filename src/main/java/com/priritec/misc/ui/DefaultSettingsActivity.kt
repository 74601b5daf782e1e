/*
 * Hosts every settings screen in one activity and moves between them with animated transitions
 * instead of separate activities. Each show method follows the same steps: record the screen in
 * the shared SettingsModel, run the matching SettingsTransitions animation, track it in analytics,
 * switch fragments active or inactive, focus the target fragment after a delay, set the toolbar
 * title and attach or detach fragment views. navigateUp and showPendingScreen read and clear model
 * state to decide which screen to go back to. onCreate must find fragments and views before
 * onGlobalLayout registers them with the transitions and shows the screen held in the model.
 */
package com.priritec.misc.ui

import android.graphics.RectF
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar

import common.features.events.analytics.AnalyticsScreens
import common.features.events.analytics.StudentManagementScreen
import common.features.events.analytics.StudentProfileScreen

import com.priritec.misc.ui.fragments.CalendarSyncFragment
import com.priritec.misc.ui.fragments.PersonalDetailsFragment
import com.priritec.misc.ui.fragments.SettingsFragment
import com.priritec.misc.ui.fragments.StudentManagementFragment
import com.priritec.misc.ui.fragments.StudentManagementProfileFragment
import com.priritec.misc.ui.fragments.SupportFragment
import com.priritec.misc.ui.fragments.models.data.StudentManagementItem
import com.priritec.misc.ui.model.DefaultSettingsModel
import com.priritec.misc.ui.model.SettingsModel
import com.priritec.misc.ui.model.SettingsModel.Screen
import com.priritec.misc.ui.navigation.SettingsNavigationHandler
import com.priritec.misc.ui.routing.SettingsRouter
import com.priritec.misc.ui.transitions.DefaultSettingsTransitions
import com.priritec.misc.ui.transitions.SettingsTransitions
import com.priritec.settings.ui.fragments.NotificationsFragment
import com.priritec.settings.ui.fragments.PersonalizationFragment

import app.analytics2.AnalyticsTracker
import uk.co.pelrevan.android.models.InviteCode
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.anim.ViewAnimable
import uk.co.pelrevan.android.ui.fragments.CodeFragment
import uk.co.pelrevan.android.ui.fragments.ParentConfirmFragment
import uk.co.pelrevan.android.ui.fragments.SchoolSearchFragment
import uk.co.pelrevan.android.ui.navigation.NavigationHandler

class DefaultSettingsActivity : BaseActivity(), SettingsNavigator {

    /**
     * Views looked up by the same ids as the fragments and used only by animateViews, which
     * registers each non-null one with the transitions.
     */
    private var animateViewsCodeView: View? = null
    private var schoolSearchView: View? = null
    private var parentConfirmView: View? = null

    /**
     * Built in initialise and exposed through getNavigationHandler; stays null until onCreate has
     * run.
     */
    private var navigationHandler: NavigationHandler? = null

    /**
     * Taken from the background in initialise; every tracking call uses a safe call, so nothing is
     * tracked if it is null.
     */
    private var analytics: AnalyticsTracker? = null

    /**
     * Filled by findFragments through safe casts, so any of these stays null when its id finds
     * nothing or a fragment of another type, and every use below then skips that fragment.
     */
    private var calendarSyncFragment: CalendarSyncFragment? = null
    private var notificationsFragment: NotificationsFragment? = null
    private var personalDetailsFragment: PersonalDetailsFragment? = null
    private var personalizationFragment: PersonalizationFragment? = null
    private var settingsFragment: SettingsFragment? = null
    private var supportFragment: SupportFragment? = null
    private var studentManagementFragment: StudentManagementFragment? = null
    private var studentManagementProfileFragment: StudentManagementProfileFragment? = null
    private var codeFragment: CodeFragment? = null
    private var schoolSearchFragment: SchoolSearchFragment? = null
    private var parentConfirmFragment: ParentConfirmFragment? = null

    /**
     * Filled by findViews; a null view is simply not registered for transitions.
     */
    private var calendarSyncView: View? = null
    private var notificationsView: View? = null
    private var personalDetailsView: View? = null
    private var personalizationView: View? = null
    private var settingsView: View? = null
    private var supportView: View? = null
    private var studentManagementView: View? = null
    private var studentManagementProfileView: View? = null

    /**
     * Owns the animations between screens; it needs the views and container bounds from
     * animateViews before any show call animates.
     */
    private val transitions: SettingsTransitions = DefaultSettingsTransitions()
    /**
     * Shared navigation state: the current screen plus the selected student, school, invite code
     * and the selecting-school and calendar-sync tokens. navigateUp and showPendingScreen make
     * their decisions from it.
     */
    private val model: SettingsModel = DefaultSettingsModel()

    /**
     * Set up the toolbar.
     */
    private fun setUpToolbar() {
        // The toolbar must be installed as the support action bar before supportActionBar is read
        // on the next line, otherwise that value is null and the following calls are skipped.
        setSupportActionBar(findViewById<Toolbar>(uk.co.pelrevan.android.R.id.innerToolbar))
        val actionBar = supportActionBar
        actionBar?.d(true)
        actionBar?.g(true)
        setToolbarTitle(getString(uk.co.pelrevan.android.R.string.label_settings))
    }

    /**
     * Cast to animable to allow for transitions.
     */
    private fun animateViews() {
        // Each view is copied to a local before the null check so the smart cast holds for the
        // mutable property, then registered under its fragment id so the transitions can move it.
        val cSyncView = calendarSyncView
        if (cSyncView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.calendarSyncFragment, ViewAnimable(cSyncView))
        }
        val nView = notificationsView
        if (nView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.notificationsFragment, ViewAnimable(nView))
        }
        val pdView = personalDetailsView
        if (pdView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.personalDetailsFragment, ViewAnimable(pdView))
        }
        val pView = personalizationView
        if (pView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.personalizationFragment, ViewAnimable(pView))
        }
        val sView = settingsView
        if (sView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.settingsFragment, ViewAnimable(sView))
        }
        val suView = supportView
        if (suView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.supportFragment, ViewAnimable(suView))
        }
        val smView = studentManagementView
        if (smView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.studentManagementFragment, ViewAnimable(smView))
        }
        val smpView = studentManagementProfileView
        if (smpView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.studentManagementProfileFragment, ViewAnimable(smpView))
        }
        val acView = animateViewsCodeView
        if (acView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.codeFragment, ViewAnimable(acView))
        }
        val ssView = schoolSearchView
        if (ssView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.schoolSearchFragment, ViewAnimable(ssView))
        }
        val pcView = parentConfirmView
        if (pcView != null) {
            transitions.register(uk.co.pelrevan.android.misc.R.id.parentConfirmFragment, ViewAnimable(pcView))
        }
        // Runs from onGlobalLayout, so the container has its final position and size; before
        // layout its width and height would be 0 and the bounds empty. For example, x 0, y 56,
        // width 1080 and height 1800 give bounds from (0, 56) to (1080, 1856).
        val container: View? = findViewById(uk.co.pelrevan.android.misc.R.id.fragmentContainer)
        if (container != null) {
            val rect = RectF(container.x, container.y, container.x + container.width,
                    container.y + container.height)
            transitions.setBounds(rect)
        }
    }

    /**
     * Initialise components.
     */
    private fun initialise() {
        // Analytics is assigned first so every later show call can track screens.
        analytics = background.analytics
        // The router receives this activity, so routing calls come back into the SettingsNavigator
        // methods below.
        setRouter(SettingsRouter(this))
        navigationHandler = SettingsNavigationHandler()
        setUpToolbar()
        // The listener calls onGlobalLayout once the first layout is done, and it removes itself
        // there.
        addOnGlobalLayoutListener(this)
        val user = getUser()
        if (user != null) {
            val type = user.type
            // The comparison ignores case, so a type that differs from the parent code only in
            // letter case still turns on parent mode; a null user or null type leaves it off.
            if (type != null && type.equals(other = UserType.PARENT.code, ignoreCase = true)) {
                enableParentMode()
            }
        }
    }

    /**
     * Find fragments by their ID.
     */
    private fun findFragments() {
        // Each lookup uses a safe cast, so a missing fragment or one of another type gives null
        // instead of throwing.
        calendarSyncFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.calendarSyncFragment) as? CalendarSyncFragment
        notificationsFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.notificationsFragment) as? NotificationsFragment
        personalDetailsFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.personalDetailsFragment) as? PersonalDetailsFragment
        personalizationFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.personalizationFragment) as? PersonalizationFragment
        settingsFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.settingsFragment) as? SettingsFragment
        supportFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.supportFragment) as? SupportFragment
        studentManagementFragment = findFragment(uk.co.pelrevan.android
                .misc.R.id.studentManagementFragment) as? StudentManagementFragment
        studentManagementProfileFragment = findFragment(uk.co.pelrevan
                .android.misc.R.id.studentManagementProfileFragment) as? StudentManagementProfileFragment
        codeFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.codeFragment) as? CodeFragment
        schoolSearchFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.schoolSearchFragment) as? SchoolSearchFragment
        parentConfirmFragment = findFragment(uk.co.pelrevan.android.misc
                .R.id.parentConfirmFragment) as? ParentConfirmFragment
    }

    /**
     * Find views by their ID.
     */
    private fun findViews() {
        // The views carry the same ids as the fragments; these are the containers that the
        // transitions animate.
        calendarSyncView = findViewById(uk.co.pelrevan.android.misc.R.id.calendarSyncFragment)
        notificationsView = findViewById(uk.co.pelrevan.android.misc.R.id.notificationsFragment)
        personalDetailsView = findViewById(uk.co.pelrevan.android.misc.R.id.personalDetailsFragment)
        personalizationView = findViewById(uk.co.pelrevan.android.misc.R.id.personalizationFragment)
        settingsView = findViewById(uk.co.pelrevan.android.misc.R.id.settingsFragment)
        supportView = findViewById(uk.co.pelrevan.android.misc.R.id.supportFragment)
        studentManagementView = findViewById(uk.co.pelrevan.android.misc
                .R.id.studentManagementFragment)
        studentManagementProfileView = findViewById(uk.co.pelrevan.android.misc
                .R.id.studentManagementProfileFragment)
        animateViewsCodeView = findViewById(uk.co.pelrevan.android.misc.R.id.codeFragment)
        schoolSearchView = findViewById(uk.co.pelrevan.android.misc.R.id.schoolSearchFragment)
        parentConfirmView = findViewById(uk.co.pelrevan.android.misc.R.id.parentConfirmFragment)
    }

    /**
     * Show personal details.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showPersonalDetails(animate: Boolean) {
        // The screen is recorded first so that invalidateOptionsMenu and a later navigateUp see
        // PERSONAL_DETAILS.
        model.setScreen(Screen.PERSONAL_DETAILS)
        transitions.showPersonalDetails(animate)
        analytics?.trackScreen(AnalyticsScreens.PERSONAL_DETAILS)
        personalDetailsFragment?.setActive(true)
        invalidateOptionsMenu()
        // Focus moves 500 ms later on the UI handler; the lambda reads the fragment field when it
        // runs, not when it is posted.
        getUiHandler().postDelayed({
            getFocusHelper().focus(personalDetailsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_personal_details)
        // Attaching here pairs with detachView in showSettingsPersonalDetails when the user goes
        // back.
        personalDetailsFragment?.let { attachView(it) }
    }

    /**
     * Show student management.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showStudentManagement(animate: Boolean) {
        // Recorded as STUDENT_MANAGEMENT so navigateUp goes back through the student branch of the
        // model.
        model.setScreen(Screen.STUDENT_MANAGEMENT)
        invalidateOptionsMenu()
        transitions.showStudentManagement(animate)
        analytics?.trackScreen(StudentManagementScreen())
        studentManagementFragment?.setActive(true)
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_student_management)
        // The action listener is set only while the screen is shown; showSettingsStudentManagement
        // detaches the view and clears it.
        studentManagementFragment?.let {
            attachView(it)
            it.setActionListener(getActionListener())
        }
    }

    /**
     * Show calendar sync for the selected student.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showCalendarSync(animate: Boolean) {
        // The calendar fragment takes the selected student from the model: with no selected item
        // the id becomes 0L and the forename an empty string. The screen is not changed, so it
        // stays STUDENT_MANAGEMENT and navigateUp clears the calendar-sync token first.
        calendarSyncFragment?.model?.setAccountId(model.getStudentManagementItem()?.getId() ?: 0L)
        calendarSyncFragment?.model?.setForename(model.getStudentManagementItem()?.getForename() ?: "")
        invalidateOptionsMenu()
        transitions.showCalendarSync(animate)
        analytics?.trackScreen(AnalyticsScreens.CALENDAR_SYNC)
        getUiHandler().postDelayed({
            getFocusHelper().focus(calendarSyncFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_calendar_sync)
        // Detached again by showCalendarSyncPrompt or showSettingsAfterCalendar.
        calendarSyncFragment?.let { attachView(it) }
    }

    /**
     * Get the model.
     *
     * @return the settings model
     */
    override fun getModel(): SettingsModel = model

    /**
     * Get the navigation handler.
     *
     * @return the navigation handler
     */
    override fun getNavigationHandler(): NavigationHandler? = navigationHandler

    /**
     * Show choose school.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showChooseSchool(animate: Boolean) {
        // Reached from showPendingScreen when a selecting-school token is set on the CODE screen;
        // the code fragment is made inactive while the school search has focus.
        invalidateOptionsMenu()
        transitions.showChooseSchool(animate)
        codeFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(schoolSearchFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_choose_school)
        schoolSearchFragment?.let { attachView(it) }
    }

    /**
     * Show progress.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showProgress(animate: Boolean) {
        // The animate flag is not used; the method shows loading and reloads the data.
        showLoading(3000)
        reloadData()
    }

    /**
     * Show settings.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettings(animate: Boolean) {
        // A null screen means the root settings list, so navigateUp will close the activity from
        // here.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettings(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        // The settings fragment is reset whenever the root list is shown through this path.
        settingsFragment?.reset()
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
    }

    /**
     * Return to settings from calendar sync.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsAfterCalendar(animate: Boolean) {
        // Each showSettings variant clears the screen, runs the reverse transition for one
        // sub-screen and focuses the settings fragment after 500 ms. This one also makes the
        // calendar fragment inactive and detaches it.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsAfterCalendar(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        calendarSyncFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
        // Detaching pairs with the attachView in showCalendarSync or showCalendarSyncPage.
        calendarSyncFragment?.let { detachView(it) }
    }

    /**
     * Show settings notifications.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsNotifications(animate: Boolean) {
        // No fragment is detached here, because restoreFragmentCallbacks attaches the
        // notifications fragment once for the activity's lifetime.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsNotifications(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
    }

    /**
     * Show settings personal details.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsPersonalDetails(animate: Boolean) {
        // The personal details fragment is made inactive before the delayed focus moves to the
        // settings fragment.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsPersonalDetails(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        personalDetailsFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
        personalDetailsFragment?.let { detachView(it) }
    }

    /**
     * Show settings personalisation.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsPersonalization(animate: Boolean) {
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsPersonalization(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
    }

    /**
     * Show settings student management.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsStudentManagement(animate: Boolean) {
        // Leaving student management detaches its fragment and clears its action listener, undoing
        // showStudentManagement.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsStudentManagement(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        studentManagementFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
        // Clearing the listener ensures that actions from the hidden fragment no longer reach the
        // activity.
        studentManagementFragment?.let {
            detachView(it)
            it.setActionListener(null)
        }
    }

    /**
     * Show settings support.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showSettingsSupport(animate: Boolean) {
        // Support is detached on return, pairing with attachView in showSupport.
        model.setScreen(null)
        invalidateOptionsMenu()
        transitions.showSettingsSupport(animate)
        analytics?.trackScreen(AnalyticsScreens.SETTINGS)
        getUiHandler().postDelayed({
            getFocusHelper().focus(settingsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_settings)
        supportFragment?.let { detachView(it) }
    }

    /**
     * Show student management after code.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showStudentManagementAfterCode(animate: Boolean) {
        // The screen goes back to STUDENT_MANAGEMENT, the code fragment is deactivated and
        // detached, and the student list takes focus.
        model.setScreen(Screen.STUDENT_MANAGEMENT)
        invalidateOptionsMenu()
        transitions.showStudentManagementAfterCode(animate)
        analytics?.trackScreen(StudentManagementScreen())
        codeFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_student_management)
        codeFragment?.let { detachView(it) }
    }

    /**
     * Return from the student profile to student management.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showStudentProfile(animate: Boolean) {
        // Clearing the selected student lets navigateUp and showPendingScreen treat the list as
        // the current level again.
        model.setStudentManagementItem(null)
        invalidateOptionsMenu()
        transitions.showStudentProfile(animate)
        analytics?.trackScreen(StudentManagementScreen())
        studentManagementProfileFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_student_management)
        // The profile fragment is detached, its data access id is reset to 0L and its listener is
        // cleared, so a later selectStudent starts from a clean state.
        studentManagementProfileFragment?.let {
            detachView(it)
            it.model.dataAccessId = 0L
            it.setActionListener(null)
        }
    }

    /**
     * Return from calendar sync to the student profile.
     *
     * @param animate animate it - true, otherwise false
     */
    fun showCalendarSyncPrompt(animate: Boolean) {
        // Clearing the token moves the student branch back to the selected student; the profile
        // fragment regains focus and the toolbar title is blank, as in selectStudent.
        model.setCalendarSyncToken(null)
        invalidateOptionsMenu()
        transitions.showCalendarSyncPrompt(animate)
        analytics?.trackScreen(StudentProfileScreen())
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementProfileFragment, true, false)
        }, 500)
        setToolbarTitle("")
        calendarSyncFragment?.let { detachView(it) }
    }

    /**
     * Show add child.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showAddChild(animate: Boolean) {
        // Clearing the selecting-school token ends the school search; the chosen school from the
        // model is passed to the code fragment before it becomes active.
        model.setSelectingSchoolToken(null)
        invalidateOptionsMenu()
        transitions.showAddChild(animate)
        analytics?.trackScreen(AnalyticsScreens.IN_APP_CODE)
        codeFragment?.codeModel?.setSchool(model.school)
        codeFragment?.setActive(true)
        getUiHandler().postDelayed({
            getFocusHelper().focus(codeFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_add_child)
        schoolSearchFragment?.let { detachView(it) }
    }

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: the layout must be set before lookups, the model must be restored
        // before fragments read it, and callbacks can only be attached once the fragments have
        // been found.
        super.onCreate(savedInstanceState)
        setContentView(uk.co.pelrevan.android.misc.R.layout.activity_settings)
        // initialise registers the global layout listener, so the first screen is shown only after
        // layout.
        initialise()
        // The state is restored before any show method runs, so the model already holds the screen
        // to reopen.
        restoreState(savedInstanceState)
        findFragments()
        findViews()
        // These fragments are attached on every creation because their screens have no matching
        // show and detach pair for them.
        restoreFragmentCallbacks()
    }

    /**
     * Called when the global layout state changes.
     */
    override fun onGlobalLayout() {
        // Runs once after the first layout, when view sizes are known.
        super.onGlobalLayout()
        // Views and container bounds are registered before any transition runs.
        animateViews()
        // Reopens the screen restored into the model without animation; with a null screen and a
        // null pending value it falls through to showSettings.
        showPendingScreen(false, null)
        // Removing the listener keeps later layouts from registering views again and from
        // reopening the screen.
        removeOnGlobalLayoutListener(this)
    }

    /**
     * Item selected in options menu.
     *
     * @param item the selected menu item
     * @return true on success, otherwise false
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        val result: Boolean
        // The home button goes through navigateUp, so it walks back one level instead of always
        // finishing.
        when (itemId) {
            android.R.id.home -> {
                navigateUp()
                result = true
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Save state.
     *
     * @param outState the bundle to save state in
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the model so that restoreState in onCreate can reopen the same screen and
        // selection.
        model.saveState(outState)
    }

    /**
     * Show code entry.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showCodeEntry(animate: Boolean) {
        // The CODE screen is the base of the add-child flow; navigateUp clears the invite code or
        // the selecting-school token before leaving it.
        model.setScreen(Screen.CODE)
        invalidateOptionsMenu()
        transitions.showCodeEntry(animate)
        analytics?.trackScreen(AnalyticsScreens.IN_APP_CODE)
        codeFragment?.setActive(true)
        getUiHandler().postDelayed({
            getFocusHelper().focus(codeFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_add_child)
        codeFragment?.let { attachView(it) }
    }

    /**
     * Show parent confirmation.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showParentConfirmation(animate: Boolean) {
        invalidateOptionsMenu()
        // The invite code is handed to the confirm fragment before its transition, so the fragment
        // has the code when it is shown.
        parentConfirmFragment?.confirmModel?.setInviteCode(model.getInviteCode())
        transitions.showParentConfirmation(animate)
        analytics?.trackScreen(AnalyticsScreens.IN_APP_PARENT_CONFIRMATION)
        codeFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(parentConfirmFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_confirm_identity)
        parentConfirmFragment?.let {
            attachView(it)
            it.setActionListener(getActionListener())
        }
    }

    /**
     * Show student management retry.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showStudentManagementRetry(animate: Boolean) {
        // Clearing the invite code and setting STUDENT_MANAGEMENT ends the add-child flow; the
        // list is retried before the transition back.
        model.setInviteCode(null)
        model.setScreen(Screen.STUDENT_MANAGEMENT)
        invalidateOptionsMenu()
        // Retry runs only when the fragment and its view model exist; both lookups use safe calls.
        studentManagementFragment?.getViewModel()?.retry(true)
        transitions.showStudentManagementRetry(animate)
        analytics?.trackScreen(StudentManagementScreen())
        parentConfirmFragment?.setActive(false)
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_student_management)
        parentConfirmFragment?.let {
            detachView(it)
            it.setActionListener(null)
        }
    }

    /**
     * Show calendar sync page.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showCalendarSyncPage(animate: Boolean) {
        // Unlike showCalendarSync, this sets the CALENDAR_SYNC screen and uses the signed-in
        // user's id (0L with no user) and an empty forename.
        model.setScreen(Screen.CALENDAR_SYNC)
        calendarSyncFragment?.model?.setAccountId(getUser()?.id?.toLong() ?: 0L)
        calendarSyncFragment?.model?.setForename("")
        invalidateOptionsMenu()
        transitions.showCalendarSyncPage(animate)
        analytics?.trackScreen(AnalyticsScreens.CALENDAR_SYNC)
        getUiHandler().postDelayed({
            getFocusHelper().focus(calendarSyncFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_calendar_sync)
        calendarSyncFragment?.let { attachView(it) }
    }

    /**
     * Show notifications.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showNotifications(animate: Boolean) {
        // The notifications fragment is not attached here; restoreFragmentCallbacks attached it in
        // onCreate.
        model.setScreen(Screen.NOTIFICATIONS)
        invalidateOptionsMenu()
        transitions.showNotifications(animate)
        analytics?.trackScreen(AnalyticsScreens.NOTIFICATION_SETTINGS)
        getUiHandler().postDelayed({
            getFocusHelper().focus(notificationsFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.R.string.label_notifications)
    }

    /**
     * Show add child from invite.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showAddChildFromInvite(animate: Boolean) {
        // Clearing the invite code returns from parent confirmation to code entry; the confirm
        // fragment is detached and its listener cleared.
        model.setInviteCode(null)
        invalidateOptionsMenu()
        transitions.showAddChildFromInvite(animate)
        analytics?.trackScreen(AnalyticsScreens.IN_APP_CODE)
        codeFragment?.setActive(true)
        getUiHandler().postDelayed({
            getFocusHelper().focus(codeFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_add_child)
        parentConfirmFragment?.let {
            detachView(it)
            it.setActionListener(null)
        }
    }

    /**
     * Restore the fragment callbacks.
     */
    fun restoreFragmentCallbacks() {
        // The settings fragment gets the action listener for the whole activity lifetime; the
        // notifications and personalization fragments are only attached.
        settingsFragment?.let {
            attachView(it)
            it.setActionListener(getActionListener())
        }
        notificationsFragment?.let { attachView(it) }
        personalizationFragment?.let { attachView(it) }
    }

    /**
     * Show personalization.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showPersonalization(animate: Boolean) {
        // As with notifications, attaching is left to restoreFragmentCallbacks.
        model.setScreen(Screen.PERSONALIZATION)
        invalidateOptionsMenu()
        transitions.showPersonalization(animate)
        analytics?.trackScreen(AnalyticsScreens.PERSONALIZATION)
        getUiHandler().postDelayed({
            getFocusHelper().focus(personalizationFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_personalized_app)
    }

    /**
     * Navigate up.
     */
    fun navigateUp() {
        // Goes back one level by taking the innermost piece of state, clearing it from the model
        // and passing it to showPendingScreen as the pending value; with no screen set, the
        // activity closes.
        model.getScreen()?.let {
            var pending: Any? = null
            // For CODE the order is invite code, then selecting-school token, then the screen
            // itself. For example, with an invite code set, pending is that code, it is cleared
            // and showPendingScreen shows code entry again.
            if (it == Screen.CODE) {
                if (model.getInviteCode() != null) {
                    pending = model.getInviteCode()
                    model.setInviteCode(null)
                } else if (model.getSelectingSchoolToken() != null) {
                    pending = model.getSelectingSchoolToken()
                    model.setSelectingSchoolToken(null)
                } else {
                    pending = model.getScreen()
                    model.setScreen(null)
                }
            } else if (it == Screen.STUDENT_MANAGEMENT) {
                // For STUDENT_MANAGEMENT the calendar-sync token comes first, then the selected
                // student, then the screen. For example, with a student selected and no token,
                // pending is the item and showPendingScreen calls showStudentProfile, which
                // returns to the list.
                if (model.getCalendarSyncToken() != null) {
                    pending = model.getCalendarSyncToken()
                    model.setCalendarSyncToken(null)
                } else if (model.getStudentManagementItem() != null) {
                    pending = model.getStudentManagementItem()
                    model.setStudentManagementItem(null)
                } else {
                    pending = model.getScreen()
                    model.setScreen(null)
                }
            } else {
                // Any other screen is cleared directly, so its value becomes pending and
                // showPendingScreen picks the matching showSettings variant; NOTIFICATIONS, for
                // example, leads to showSettingsNotifications.
                pending = model.getScreen()
                model.setScreen(null)
            }
            // navigateUp always animates, unlike the first display from onGlobalLayout.
            showPendingScreen(anim = true, pendingScreen = pending)
        } ?: closeScreen()
    }

    /**
     * Show support.
     *
     * @param animate animate it - true, otherwise false
     */
    override fun showSupport(animate: Boolean) {
        // Attached here and detached in showSettingsSupport.
        model.setScreen(Screen.SUPPORT)
        invalidateOptionsMenu()
        transitions.showSupport(animate)
        analytics?.trackScreen(AnalyticsScreens.SUPPORT)
        getUiHandler().postDelayed({
            getFocusHelper().focus(supportFragment, true, false)
        }, 500)
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_support)
        supportFragment?.let { attachView(it) }
    }

    /**
     * Restore the state.
     *
     * @param bundle the saved state, may be null
     */
    private fun restoreState(bundle: Bundle?) {
        // Restores the saved state into the model; with a null bundle the model keeps whatever
        // restoreState leaves it.
        model.restoreState(bundle)
        // A school already restored is kept; otherwise it is chosen from the user's id, or cleared
        // when there is no user.
        if (model.school == null) {
            val user = getUser()
            if (user != null) {
                val school = selectSchool(user.id.toLong())
                model.setSchool(school)
            } else {
                model.setSchool(null)
            }
        }
    }

    /**
     * Select student.
     *
     * @param studentId       unique id of the student
     * @param studentForename the student forename
     * @param animate         animate it - true, otherwise false
     */
    override fun selectStudent(studentId: Long, studentForename: String, animate: Boolean) {
        // The selection is stored in the model so that navigateUp and showPendingScreen can return
        // to or reopen this profile.
        val item = StudentManagementItem()
        item.setId(studentId)
        item.setForename(studentForename)
        model.setStudentManagementItem(item)
        invalidateOptionsMenu()
        transitions.showSelectedStudent(animate)
        analytics?.trackScreen(StudentProfileScreen())
        studentManagementProfileFragment?.setActive(true)
        getUiHandler().postDelayed({
            getFocusHelper().focus(studentManagementProfileFragment, true, false)
        }, 500)
        setToolbarTitle("")
        // The data access id is set before attaching, and showStudentProfile resets it to 0L on
        // return.
        studentManagementProfileFragment?.let {
            it.model.setDataAccessId(studentId)
            attachView(it)
            it.setActionListener(getActionListener())
        }
    }

    /**
     * Show a pending screen.
     *
     * @param anim          animate it - true, otherwise false
     * @param pendingScreen a pending screen, it can be null
     */
    private fun showPendingScreen(anim: Boolean, pendingScreen: Any?) {
        // With a screen set, it forward-shows that screen or a sub-level of it, and the pending
        // value shows which level was just left. With no screen, the pending value picks which
        // sub-screen to reverse out of towards the root settings.
        model.getScreen()?.let {
            when (it) {
                Screen.NOTIFICATIONS -> showNotifications(animate = anim)
                Screen.PERSONAL_DETAILS -> showPersonalDetails(animate = anim)
                Screen.PERSONALIZATION -> showPersonalization(animate = anim)
                Screen.CALENDAR_SYNC -> showCalendarSyncPage(animate = anim)
                Screen.SUPPORT -> showSupport(animate = anim)
                // Checks the pending value first, then the model state. For example, a pending
                // StudentManagementItem leads back to the list, while on restore a stored token
                // reopens calendar sync and a stored item reopens that student.
                Screen.STUDENT_MANAGEMENT -> {
                    val item = model.getStudentManagementItem()
                    val token = model.getCalendarSyncToken()
                    // The pending value is compared with the literal string, which matches only
                    // when the value taken by navigateUp equals it.
                    if (pendingScreen != null && pendingScreen == "calendarSync") {
                        showCalendarSyncPrompt(anim)
                    } else if (pendingScreen is StudentManagementItem) {
                        showStudentProfile(anim)
                    } else if (token != null) {
                        showCalendarSync(anim)
                    } else if (item != null) {
                        selectStudent(item.getId(), item.getForename(), anim)
                    } else {
                        showStudentManagement(anim)
                    }
                }
                // An invite code leads to confirmation and a selecting-school token to school
                // search. Otherwise a pending InviteCode or the selecting-school string leads back
                // to code entry through the matching reverse step, and any other value shows plain
                // code entry.
                Screen.CODE -> {
                    if (model.getInviteCode() != null) {
                        showParentConfirmation(anim)
                    } else if (model.getSelectingSchoolToken() != null) {
                        showChooseSchool(anim)
                    } else if (pendingScreen is InviteCode) {
                        showAddChildFromInvite(anim)
                    } else if (pendingScreen != null && pendingScreen == "selectingSchool") {
                        showAddChild(anim)
                    } else {
                        showCodeEntry(anim)
                    }
                }
                else -> {
                }
            }
        } ?: kotlin.run {
            // The pending values are compared by identity against the Screen constants that
            // navigateUp passed; any other value, including null, shows the root settings list.
            when {
                pendingScreen === Screen.NOTIFICATIONS -> showSettingsNotifications(anim)
                pendingScreen === Screen.PERSONAL_DETAILS -> showSettingsPersonalDetails(anim)
                pendingScreen === Screen.PERSONALIZATION -> showSettingsPersonalization(anim)
                pendingScreen === Screen.CALENDAR_SYNC -> showSettingsAfterCalendar(anim)
                pendingScreen === Screen.SUPPORT -> showSettingsSupport(anim)
                pendingScreen === Screen.STUDENT_MANAGEMENT -> showSettingsStudentManagement(anim)
                pendingScreen === Screen.CODE -> showStudentManagementAfterCode(anim)
                else -> showSettings(anim)
            }
        }
    }
}
