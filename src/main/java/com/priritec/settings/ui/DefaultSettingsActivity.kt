/*
 * Hosts a settings screen whose sections are fragments in fixed containers of one layout,
 * switching between them by animating those containers through a SettingsAnimator. A
 * SettingsPresenter holds the open section and the nested state inside it (student item, parent
 * code, code, invite code validation); it is restored in onCreate and saved in
 * onSaveInstanceState. The first global layout registers the containers with the animator and
 * calls restoreState to show what the presenter says is open. navigateBack clears the innermost
 * state and passes the cleared value to restoreState, which picks the matching hide or return
 * method.
 */
package com.priritec.settings.ui

import android.graphics.RectF
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import br.HomeFragment
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import dp.DefaultSettingsAnimator
import dp.SettingsAnimator
import fragmentargs.HostFragment2
import fragmentargs.InviteCodeHost
import fragmentargs.ResultHostFragment
import settings.AddChildHostFragment
import settingsfragments.CalendarSyncSettingsFragment
import settings.ChildCalendarSyncFragment
import settings.NavigationContract as FragmentState
import settings.NameFormFragment
import settingsfragments.NotificationSettingsFragment
import settingsfragments.PersonalizationSettingsFragment
import settingsfragments.ScrollableFormFragment
import app.navigation2.DeepLinkArgs
import app.settings.ui.DefaultSettingsPresenter
import app.settings.ui.SettingsPresenter
import app.settings.ui.SettingsPresenter.SettingsSection
import app.navigation3.FragmentIntentNavigator
import po.IdRes as LayoutIds
import po.LayoutRes
import po.ParentStringRes
import qo.CalendarSyncScreenEvent
import qo.CodeScreenEvent
import qo.InviteCodeScreenEvent
import qo.NotificationsScreenEvent
import qo.ParentCodeScreenEvent
import qo.PersonalDetailsScreenEvent
import qo.PersonalizationScreenEvent
import qo.SettingsScreenEvent
import qo.StudentDetailScreenEvent
import qo.StudentManagementScreenEvent
import app.navigation4.IdRes
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.anim.ViewAnimable
import app.analytics3.ErrorHandler
import yo.SchoolSearchHost
import app.focus.FocusableView
import app.actions2.ActionRegistry
import app.support.SupportLabelProvider

/**
 * Each section has a container id, a fragment looked up in that container and a view with that id;
 * the fragment and view fields stay null when the layout or container does not provide them.
 */
class DefaultSettingsActivity : BaseActivity(), SchoolSearchHost {

    /**
     * Every screen change goes through this animator; it only knows the containers that
     * registerViewAnimations registers, and its bounds come from the content frame.
     */
    private val settingsAnimator : SettingsAnimator = DefaultSettingsAnimator()
    /**
     * Source of the presenter property, so every read of presenter sees this object and its
     * currentSection plus nested fields.
     */
    private var settingsState : SettingsPresenter = DefaultSettingsPresenter()
    /**
     * Filled in findViews and read only by registerViewAnimations; a view that is null there is
     * never registered for animation.
     */
    private var calendarSyncView : View? = null
    private var notificationsView : View? = null
    private var personalDetailsView : View? = null
    private var personalizationView : View? = null
    private var supportView : View? = null
    private var studentManagementView : View? = null
    private var studentParentCodeView : View? = null
    private var codeView : View? = null
    private var schoolView : View? = null
    private var inviteCodeView : View? = null
    private var selectSchoolView : View? = null
    private var studentView : View? = null
    private var actionBarConfig : ActionFactory? = null
    private var analytics : ErrorHandler? = null
    /**
     * Filled by bindFragments with safe casts, so any of these is null when its container holds no
     * fragment or one of another type; every later use goes through ?. for that reason.
     */
    private var calendarSyncFragment : CalendarSyncSettingsFragment? = null
    private var notificationsFragment : NotificationSettingsFragment? = null
    private var personalDetailsFragment : ScrollableFormFragment? = null
    private var personalizationFragment: PersonalizationSettingsFragment? = null
    private var supportFragment : NameFormFragment? = null
    private var studentManagementFragment : AddChildHostFragment? = null
    private var studentDetailFragment : ChildCalendarSyncFragment? = null
    private var homeFragment : HomeFragment? = null
    private var codeFragment : InviteCodeHost? = null
    private var schoolFragment : HostFragment2? = null
    private var inviteCodeFragment : ResultHostFragment? = null
    private var parentCodeFragment : FragmentState? = null

    override val presenter: SettingsPresenter
        get() = settingsState

    /**
     * Returns the ActionRegistry created in initDependencies, so it is null until onCreate has run
     * that step.
     */
    override fun getActions(): ActionFactory? {
        return actionBarConfig
    }

    /**
     * The order matters: setContentView must come first because setupToolbar, bindFragments and
     * findViews all look up ids in the layout, and presenter state must be restored before
     * onGlobalLayout reads currentSection.
     */
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        this.setContentView(LayoutRes.settingsActivity)
        this.initDependencies()
        this.restorePresenterState(savedInstance)
        this.bindFragments()
        this.findViews()
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The navigator is set here, before the deep link check, because that check calls
        // getNavigator to open the link.
        this.setNavigator(FragmentIntentNavigator(this))
        // A deep link is followed only on first creation and when the presenter is not busy.
        // Recreation skips it so the same link is not opened again.
        if (savedInstanceState == null && !presenter.isBusy) {
            val args = readDeepLinkExtras()
            args?.apply {
                this.deepLinkFragmentIntent?.let { fragmentIntent ->
                    getNavigator()?.navigateTo(fragmentIntent)
                }
                this.deepLinkFragmentIntent = null
            }
        }
        // Runs on every creation, including recreation, so the three always-present fragments get
        // their listeners again.
        this.reattachFragments()
    }

    /**
     * Registers this activity as a layout listener; onGlobalLayout then runs once views have real
     * sizes, which the animator bounds need.
     */
    private fun initDependencies() {
        this.analytics = background.analytics
        this.actionBarConfig = ActionRegistry()
        this.setupToolbar()
        addLayoutListener(this)
    }

    /**
     * On first creation the bundle is null and the presenter keeps its defaults; a school is
     * looked up with the current user's id only when the restored state holds none, and it stays
     * null with no user.
     */
    private fun restorePresenterState(bundle: Bundle?) {
        presenter.restoreState(bundle)
        if (presenter.school == null) {
            val currentUser = this@DefaultSettingsActivity.currentUser
            if (currentUser != null) {
                val school : School? = this@DefaultSettingsActivity.getSchoolById(currentUser.id)
                presenter.school = school
            } else {
                presenter.school = null
            }
        }
    }

    /**
     * Reads the launching intent each call and gives null when there is no intent or no extras, so
     * restoreState gets the same dataAccessId on every pass.
     */
    private fun readDeepLinkExtras() : DeepLinkArgs? {
        return this@DefaultSettingsActivity.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    /**
     * These three fragments are listeners for the whole life of the screen; the others are added
     * and removed as their screens open and close. The support fragment also receives the
     * activity's focus manager.
     */
    fun reattachFragments() {
        this.supportFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
            this.setFocusManager(this@DefaultSettingsActivity.getFocusManager())
        }
        this.notificationsFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
        this.personalizationFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    /**
     * A fragment of an unexpected type in a container leaves the field null instead of throwing.
     */
    private fun bindFragments() {
        this.calendarSyncFragment = this.findFragment(LayoutIds.calendarSyncContainer) as? CalendarSyncSettingsFragment
        this.notificationsFragment = this.findFragment(LayoutIds.notificationsContainer) as? NotificationSettingsFragment
        this.personalDetailsFragment = this.findFragment(LayoutIds.personalDetailsContainer) as? ScrollableFormFragment
        this.personalizationFragment = this.findFragment(LayoutIds.personalizationContainer) as? PersonalizationSettingsFragment
        this.supportFragment = this.findFragment(LayoutIds.settingsListContainer) as? NameFormFragment
        this.homeFragment = this.findFragment(LayoutIds.supportContainer) as? HomeFragment
        this.studentManagementFragment = this.findFragment(LayoutIds.studentManagementContainer) as? AddChildHostFragment
        this.studentDetailFragment = this.findFragment(LayoutIds.studentDetailContainer) as? ChildCalendarSyncFragment
        this.codeFragment = this.findFragment(LayoutIds.codeContainer) as? InviteCodeHost
        this.schoolFragment = this.findFragment(LayoutIds.schoolContainer) as? HostFragment2
        this.inviteCodeFragment = this.findFragment(LayoutIds.inviteCodeContainer) as? ResultHostFragment
        this.parentCodeFragment = this.findFragment(LayoutIds.parentCodeContainer) as? FragmentState
    }

    /**
     * Each field is filled from the container id that registerViewAnimations later registers it
     * under, so the id pairs in both methods must be kept in step.
     */
    private fun findViews() {
        this.calendarSyncView = this@DefaultSettingsActivity.findViewById(LayoutIds.calendarSyncContainer)
        this.notificationsView = this@DefaultSettingsActivity.findViewById(LayoutIds.notificationsContainer)
        this.personalDetailsView = this@DefaultSettingsActivity.findViewById(LayoutIds.personalDetailsContainer)
        this.personalizationView = this@DefaultSettingsActivity.findViewById(LayoutIds.personalizationContainer)
        this.supportView = findViewById(LayoutIds.settingsListContainer)
        this.studentManagementView = this@DefaultSettingsActivity.findViewById(LayoutIds.supportContainer)
        this.studentParentCodeView = this@DefaultSettingsActivity.findViewById(LayoutIds.studentManagementContainer)
        this.codeView = this@DefaultSettingsActivity.findViewById(LayoutIds.studentDetailContainer)
        this.schoolView = this@DefaultSettingsActivity.findViewById(LayoutIds.codeContainer)
        this.inviteCodeView = this@DefaultSettingsActivity.findViewById(LayoutIds.schoolContainer)
        this.selectSchoolView = this@DefaultSettingsActivity.findViewById(LayoutIds.inviteCodeContainer)
        this.studentView = this@DefaultSettingsActivity.findViewById(LayoutIds.parentCodeContainer)
    }

    /**
     * Runs after the first layout pass: animations are registered with measured views, then the
     * presenter's current section is shown without animation and with no last section, and finally
     * the listener is removed.
     */
    override fun onGlobalLayout() {
        super.onGlobalLayout()
        this.registerViewAnimations()
        this.restoreState(false,null)
        this.removeLayoutListener(this)
    }

    /**
     * Each found view is wrapped in a ViewAnimable and registered under the same container id it
     * was found by.
     */
    private fun registerViewAnimations() {
        this@DefaultSettingsActivity.calendarSyncView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.calendarSyncContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.notificationsView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.notificationsContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.personalDetailsView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.personalDetailsContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.personalizationView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.personalizationContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.supportView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.settingsListContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.studentManagementView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.supportContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.studentParentCodeView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.studentManagementContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.codeView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.studentDetailContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.schoolView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.codeContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.inviteCodeView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.schoolContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.selectSchoolView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.inviteCodeContainer, ViewAnimable(this))
        }
        this@DefaultSettingsActivity.studentView?. apply {
            settingsAnimator.registerAnimable(LayoutIds.parentCodeContainer, ViewAnimable(this))
        }
        // The bounds are the content frame's rectangle in its parent's coordinates; for x=0, y=56,
        // width=1080, height=1800 the animator gets RectF(0, 56, 1080, 1856). No bounds are set
        // when the frame is missing.
        val dimenView : View? = this@DefaultSettingsActivity.findViewById(LayoutIds.contentFrame)
        dimenView?.apply {
            val rect = RectF (
                this.x, this.y, this.x + this.width, this.y + this.height
            )
            settingsAnimator.setBounds(rect)
        }
    }

    // Shows the screen for the current section, or returns from the section that was just left.
    private fun restoreState(
        animated: Boolean,
        lastSection: Any?
    ){
        // A non-null section means a section stays open, so the branch shows it or, with a
        // lastSection from navigateBack, shows the screen one level up inside it.
        val section = presenter.currentSection
        if (section != null) {
            when (section) {
                SettingsSection.NOTIFICATIONS -> showNotificationsScreen(animated)
                SettingsSection.PERSONAL_DETAILS -> showPersonalDetails(animated)
                SettingsSection.PERSONALIZATION -> showPersonalizationScreen(animated)
                SettingsSection.CALENDAR_SYNC -> showCalendarSyncFromHost(animated)
                SettingsSection.SUPPORT -> showSupportScreen(animated)
                // The id comes from the launching intent's deep link extras; showParentCode uses 0
                // when it is missing.
                SettingsSection.STUDENT_PARENT_CODE -> {
                    val ex = readDeepLinkExtras()
                    showParentCode(animated, ex?.dataAccessId)
                }
                // lastSection is checked before presenter state, so a return from a nested screen
                // wins. With a null lastSection, as from onGlobalLayout, parentCode is checked
                // before studentItem. Example: restored with studentItem id 7 and no parentCode
                // gives showStudentDetail(7, forename, false).
                SettingsSection.STUDENT_MANAGEMENT -> {
                    val item = presenter.studentItem
                    val calendarSync = presenter.parentCode
                    if (lastSection == "calendarSync") {
                        showCalendarSyncScreen(animated)
                    } else if (lastSection is StudentManagementItem) {
                        showStudentDetailScreen(animated)
                    } else if (calendarSync != null) {
                        showCalendarSyncForStudent(animated)
                    } else if (item != null) {
                        showStudentDetail(item.id, item.forename, animated)
                    } else {
                        showStudentManagement(animated)
                    }
                }
                // Presenter state comes first here. Example: back from the invite code screen,
                // navigateBack stored the InviteCodeValidation and cleared the field; if
                // presenter.code is also null, the third test matches and showInviteCodeFromHost
                // runs.
                SettingsSection.CODE -> {
                    if (presenter.inviteCodeValidation != null) {
                        showInviteCode(animated)
                    } else if (presenter.code != null) {
                        showCode(animated)
                    } else if (lastSection is InviteCodeValidation) {
                        showInviteCodeFromHost(animated)
                    } else if (lastSection == "selectingSchool") {
                        showSelectSchool(animated)
                    } else {
                        showCodeFromHost(animated)
                    }
                }
                else -> {}
            }
        } else {
            // The section was just closed by navigateBack, so lastSection names it and the
            // matching out animation runs; a null or unknown value shows the default list.
            when (lastSection) {
                SettingsSection.NOTIFICATIONS -> showNotifications(animated)
                SettingsSection.STUDENT_PARENT_CODE -> showParentCodeScreen(animated)
                SettingsSection.PERSONAL_DETAILS -> hidePersonalDetails(animated)
                SettingsSection.PERSONALIZATION -> showPersonalization(animated)
                SettingsSection.CALENDAR_SYNC -> showCalendarSync(animated)
                SettingsSection.SUPPORT -> showSupport(animated)
                SettingsSection.STUDENT_MANAGEMENT -> hideStudentManagement(animated)
                // hideCode puts the presenter back in STUDENT_MANAGEMENT, so leaving the code
                // section lands on student management rather than the settings list.
                SettingsSection.CODE -> hideCode(animated)
                else -> showDefault(animated)
            }
        }
    }

    private fun setupToolbar() {
        // Needs setContentView to have run, because the toolbar is looked up in the activity
        // layout.
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        setToolbarTitle(getString(StringIds.settingsTitle))
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar's up button takes the same path as navigateBack and returns true so the
        // event is consumed here.
        return if (menuItem.itemId == android.R.id.home) {
            navigateBack()
            true
        } else
            super.onOptionsItemSelected(menuItem)
    }

    // Clears the innermost open state of the current section and passes it on to restoreState.
    fun navigateBack() {
        if (presenter.currentSection != null) {
            val lastSection: Any?
            when (presenter.currentSection) {
                // The innermost set field is cleared first: invite code validation, then code,
                // then the section itself.
                SettingsSection.CODE -> {
                    if (presenter.inviteCodeValidation != null) {
                        lastSection = presenter.inviteCodeValidation
                        presenter.inviteCodeValidation = null
                    } else if (presenter.code != null) {
                        lastSection = presenter.code
                        presenter.code = null
                    } else {
                        lastSection = presenter.currentSection
                        presenter.currentSection = null
                    }
                }
                // Example: with studentItem set and parentCode null, the item becomes lastSection
                // and is cleared; restoreState then sees a StudentManagementItem and calls
                // showStudentDetailScreen to slide the detail out.
                SettingsSection.STUDENT_MANAGEMENT -> {
                    if (presenter.parentCode != null) {
                        lastSection = presenter.parentCode
                        presenter.parentCode = null
                    } else if (presenter.studentItem != null) {
                        lastSection = presenter.studentItem
                        presenter.studentItem = null
                    } else {
                        lastSection = presenter.currentSection
                        presenter.currentSection = null
                    }
                }
                else -> {
                    lastSection = presenter.currentSection
                    presenter.currentSection = null
                }
            }
            restoreState(true, lastSection)
        } else {
            // With no section open there is nothing to step back to, so the home fragment is told
            // its section is hidden and the screen closes.
            homeFragment?.onSectionHidden()
            closeScreen()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Mirrors restorePresenterState, so the open section and nested state survive recreation.
        presenter.saveState(bundle)
    }

    override fun onBackPressed() {
        // System back does not use navigateBack; it only notifies the home fragment and leaves the
        // rest to the base class.
        homeFragment?.onSectionHidden()
        super.onBackPressed()
    }

    /**
     * Clears the section, so a later navigateBack closes the screen; focus goes to the support
     * fragment right away, not after a delay.
     */
    fun showDefault(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animateToDefault(animated)
        analytics?.track(SettingsScreenEvent())
        supportFragment?.requestFocus()
        showMessageRes(StringIds.settingsTitle)
    }

    /**
     * Like the other show methods: records the section, rebuilds the options menu, animates,
     * tracks a screen event, requests focus 500 ms later, sets the title and adds the fragment as
     * a listener.
     */
    override fun showPersonalDetails(animated : Boolean) {
        presenter.currentSection = SettingsSection.PERSONAL_DETAILS
        settingsAnimator.showPersonalDetails(animated)
        analytics?.track(PersonalDetailsScreenEvent())
        personalDetailsFragment?.setActive(true)
        // The open section's form may be saved: its menu shows Save (the form says when nothing changed).
        personalDetailsFragment?.setVisibilityFlag(true)
        invalidateOptionsMenu()
        // The lambda reads the fragment field when it runs, and a fragment that is not a
        // FocusableView gets no focus request.
        getHandler().postDelayed({ (personalDetailsFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.personalDetailsTitle)
        personalDetailsFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    override fun showNotificationsScreen(animated: Boolean) {
        presenter.currentSection = SettingsSection.NOTIFICATIONS
        invalidateOptionsMenu()
        settingsAnimator.showNotificationsScreen(animated)
        analytics?.track(NotificationsScreenEvent())
        getHandler().postDelayed({ (notificationsFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(StringIds.notificationsTitle)
    }

    override fun showPersonalizationScreen(animated: Boolean) {
        presenter.currentSection = SettingsSection.PERSONALIZATION
        invalidateOptionsMenu()
        settingsAnimator.showPersonalizationScreen(animated)
        analytics?.track(PersonalizationScreenEvent())
        getHandler().postDelayed({ (personalizationFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.personalizationTitle)
    }

    /**
     * Marks the section active and hands the fragment the focus manager; hideStudentManagement
     * later sets it back to null.
     */
    override fun showStudentManagement(animated : Boolean) {
        presenter.currentSection = SettingsSection.STUDENT_MANAGEMENT
        invalidateOptionsMenu()
        settingsAnimator.showStudentManagement(animated)
        analytics?.track(StudentManagementScreenEvent())
        studentManagementFragment?.setActive(true)
        getHandler().postDelayed({ (studentManagementFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.studentManagementTitle)
        studentManagementFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
            setFocusManager(this@DefaultSettingsActivity.getFocusManager())
        }
    }

    /**
     * Leaves currentSection unchanged and stores a new item in the presenter, so navigateBack and
     * restoreState treat the detail as open inside student management. The title is blanked and
     * the fragment gets this student id as its data access id.
     */
    override fun showStudentDetail(
        studentId: Long,
        studentForename: String,
        animated: Boolean
    ) {
        val item = StudentManagementItem().apply {
            this.id = studentId
            this.forename = studentForename
        }
        presenter.studentItem = item
        invalidateOptionsMenu()
        settingsAnimator.animateStudentDetailIn(animated)
        analytics?.track(StudentDetailScreenEvent())
        studentDetailFragment?.setActive(true)
        getHandler().postDelayed({ (studentDetailFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        setToolbarTitle("")
        studentDetailFragment?.apply {
            this@apply.setDataAccessId(studentId)
            this@DefaultSettingsActivity.addListener(this@apply)
            setFocusManager(this@DefaultSettingsActivity.getFocusManager())
        }
    }

    override fun showParentCode(
        animated: Boolean,
        id : Long?
    ) {
        presenter.currentSection = SettingsSection.STUDENT_PARENT_CODE
        invalidateOptionsMenu()
        settingsAnimator.animateParentCodeIn(animated)
        analytics?.track(ParentCodeScreenEvent())
        getHandler().postDelayed({ (parentCodeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.parentCodeTitle)
        parentCodeFragment?.apply {
            // A null id becomes 0.
            this.setDataAccessId(id ?: 0L)
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    override fun showCodeFromHost(animated: Boolean) {
        presenter.currentSection = SettingsSection.CODE
        invalidateOptionsMenu()
        settingsAnimator.showCodeFromHost(animated)
        analytics?.track(CodeScreenEvent())
        codeFragment?.setActive(true)
        getHandler().postDelayed({ (codeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.codeTitle)
        codeFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    /**
     * Does not set presenter.code, so callers set it first; the code fragment is made inactive and
     * focus moves to the school fragment.
     */
    override fun showCode(animated: Boolean) {
        invalidateOptionsMenu()
        settingsAnimator.showCode(animated)
        codeFragment?.setActive(false)
        getHandler().postDelayed({ (schoolFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(ParentStringRes.schoolTitle)
        schoolFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    /**
     * Return from the host's calendar sync to the list: clears the section, deactivates the
     * fragment and drops it as a listener.
     */
    fun showCalendarSync(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animateCalendarSyncOut(animated)
        analytics?.track(SettingsScreenEvent())
        calendarSyncFragment?.setActive(false)
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(StringIds.settingsTitle)
        calendarSyncFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }

    /**
     * Leaves the notifications fragment registered, since reattachFragments keeps it as a listener
     * for the whole screen.
     */
    fun showNotifications(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animateNotificationsOut(animated)
        analytics?.track(SettingsScreenEvent())
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(StringIds.settingsTitle)
    }

    /**
     * Undoes showPersonalDetails: the fragment becomes inactive, its visibility flag is cleared
     * and it is removed as a listener.
     */
    fun hidePersonalDetails(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animatePersonalDetailsOut(animated)
        analytics?.track(SettingsScreenEvent())
        this@DefaultSettingsActivity.personalDetailsFragment?.setActive(false)
        personalDetailsFragment?.setVisibilityFlag(false)
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(StringIds.settingsTitle)
        personalDetailsFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }

    fun showPersonalization(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animatePersonalizationOut(animated)
        analytics?.track(SettingsScreenEvent())
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(StringIds.settingsTitle)
    }

    /**
     * Also clears the fragment's focus manager, undoing what showStudentManagement gave it.
     */
    fun hideStudentManagement(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animateStudentManagementOut(animated)
        analytics?.track(SettingsScreenEvent())
        studentManagementFragment?.setActive(false)
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(StringIds.settingsTitle)
        studentManagementFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
            setFocusManager(null)
        }
    }

    /**
     * The current invite code validation is passed to the fragment's contract before the animation
     * starts, so the screen has its data as it slides in.
     */
    override fun showInviteCode(animated: Boolean) {
        invalidateOptionsMenu()
        inviteCodeFragment?.getContract()?.showInviteCode(presenter.inviteCodeValidation, true)
        settingsAnimator.showInviteCode(animated)
        analytics?.track(InviteCodeScreenEvent())
        codeFragment?.setActive(false)
        getHandler().postDelayed({ (inviteCodeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.inviteCodeTitle)
        inviteCodeFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
            setFocusManager(this@DefaultSettingsActivity.getFocusManager())
        }
    }

    /**
     * Clears the invite code validation and sets the section back to STUDENT_MANAGEMENT, then
     * calls retry(true) on the management fragment's view model before animating back to it.
     */
    override fun returnToStudentManagement(animated: Boolean) {
        presenter.inviteCodeValidation = null
        presenter.currentSection = SettingsSection.STUDENT_MANAGEMENT
        invalidateOptionsMenu()
        studentManagementFragment?.viewModel?.retry(true)
        settingsAnimator.returnToStudentManagement(animated)
        analytics?.track(StudentManagementScreenEvent())
        inviteCodeFragment?.setActive(false)
        getHandler().postDelayed({ (studentManagementFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.studentManagementTitle)
        inviteCodeFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
            setFocusManager(null)
        }
    }

    /**
     * The sync user comes from the presenter's student item, with 0 and an empty forename when no
     * item is set; currentSection is left as it is.
     */
    override fun showCalendarSyncForStudent(animated: Boolean) {
        calendarSyncFragment?.preferences?.apply {
            val item = presenter.studentItem
            val studentId = item?.id ?: 0L
            val forename = presenter.studentItem?.forename ?: ""
            this.setSyncUser(studentId, forename, true)
        }
        invalidateOptionsMenu()
        settingsAnimator.showCalendarSyncForStudent(animated)
        analytics?.track(CalendarSyncScreenEvent())
        getHandler().postDelayed({ (calendarSyncFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.calendarSyncTitle)
        calendarSyncFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    /**
     * Return from student detail to the management list: clearing studentItem means the next
     * restoreState no longer reopens the detail, and the fragment's data access id is reset to 0.
     */
    fun showStudentDetailScreen(animated: Boolean) {
        presenter.studentItem = null
        invalidateOptionsMenu()
        settingsAnimator.animateStudentDetailOut(animated)
        analytics?.track(StudentManagementScreenEvent())
        studentDetailFragment?.setActive(false)
        getHandler().postDelayed({ (studentManagementFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.studentManagementTitle)
        studentDetailFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
            this.setDataAccessId(0L)
            setFocusManager(null)
        }
    }

    /**
     * Return from a student's calendar sync to the student detail: clears parentCode and blanks
     * the title, as showStudentDetail does.
     */
    fun showCalendarSyncScreen(animated: Boolean) {
        presenter.parentCode = null
        invalidateOptionsMenu()
        settingsAnimator.animateStudentCalendarSyncOut(animated)
        analytics?.track(StudentDetailScreenEvent())
        getHandler().postDelayed({ (studentDetailFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        setToolbarTitle("")
        calendarSyncFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }

    /**
     * Return from the parent code screen to the settings list.
     */
    fun showParentCodeScreen(animated: Boolean) {
        presenter.currentSection = null
        invalidateOptionsMenu()
        settingsAnimator.animateParentCodeOut(animated)
        analytics?.track(SettingsScreenEvent())
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(StringIds.settingsTitle)
    }

    /**
     * Return from the invite code screen to the code screen: clears the validation and makes the
     * code fragment active again.
     */
    override fun showInviteCodeFromHost(animated: Boolean) {
        presenter.inviteCodeValidation = null
        invalidateOptionsMenu()
        settingsAnimator.showInviteCodeFromHost(animated)
        analytics?.track(CodeScreenEvent())
        codeFragment?.setActive(true)
        getHandler().postDelayed({ (codeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.codeTitle)
        inviteCodeFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
            setFocusManager(null)
        }
    }

    /**
     * Return from the school screen to the code screen: clears the code and hands the presenter's
     * school to the code fragment's contract.
     */
    override fun showSelectSchool(animated: Boolean){
        presenter.code = null
        invalidateOptionsMenu()
        settingsAnimator.showSelectSchool(animated)
        analytics?.track(CodeScreenEvent())
        codeFragment?.contract?.selectSchool(presenter.school)
        codeFragment?.setActive(true)
        getHandler().postDelayed({ (codeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(ParentStringRes.codeTitle)
        schoolFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }

    /**
     * Leaves the code section by setting STUDENT_MANAGEMENT as current, not null, so the next back
     * press closes student management.
     */
    fun hideCode(animated: Boolean) {
        presenter.currentSection = SettingsSection.STUDENT_MANAGEMENT
        invalidateOptionsMenu()
        settingsAnimator.animateCodeOut(animated)
        analytics?.track(StudentManagementScreenEvent())
        codeFragment?.setActive(false)
        getHandler().postDelayed({ (studentManagementFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } },500L)
        showMessageRes(ParentStringRes.studentManagementTitle)
        codeFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }

    /**
     * The home fragment is told its section is shown before the menu and animation change.
     */
    override fun showSupportScreen(animated: Boolean) {
        presenter.currentSection = SettingsSection.SUPPORT
        homeFragment?.onSectionShown()
        invalidateOptionsMenu()
        settingsAnimator.showSupportScreen(animated)
        analytics?.track(SupportLabelProvider())
        getHandler().postDelayed({ (homeFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.supportTitle)
        homeFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }

    /**
     * Return from support to the list; the home fragment is told it is hidden and stops being a
     * listener.
     */
    fun showSupport(animated: Boolean) {
        presenter.currentSection = null
        homeFragment?.onSectionHidden()
        invalidateOptionsMenu()
        settingsAnimator.animateSupportOut(animated)
        analytics?.track(SettingsScreenEvent())
        getHandler().postDelayed({ (supportFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(StringIds.settingsTitle)
        homeFragment?.apply {
            this@DefaultSettingsActivity.removeListener(this)
        }
    }


    /**
     * The sync user is the current user's id, or 0 when nobody is signed in, always with an empty
     * forename, unlike showCalendarSyncForStudent, which uses the student item.
     */
    override fun showCalendarSyncFromHost(animated: Boolean) {
        presenter.currentSection = SettingsSection.CALENDAR_SYNC
        calendarSyncFragment?.preferences?.apply {
            val currentUser = this@DefaultSettingsActivity.currentUser
            this.setSyncUser(if (currentUser != null) currentUser.id else 0L, "", true)
        }
        invalidateOptionsMenu()
        settingsAnimator.showCalendarSyncFromHost(animated)
        analytics?.track(CalendarSyncScreenEvent())
        getHandler().postDelayed({ (calendarSyncFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, 500L)
        showMessageRes(ParentStringRes.calendarSyncTitle)
        calendarSyncFragment?.apply {
            this@DefaultSettingsActivity.addListener(this)
        }
    }
}
