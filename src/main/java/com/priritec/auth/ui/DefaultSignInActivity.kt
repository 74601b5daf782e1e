/*
 * Drives a multi-step sign-in flow inside one activity, where each step is a panel slid into view
 * rather than a separate screen. All flow state lives in one LoginSessionState. handleBack clears
 * the newest piece of it, and navigate reads what is left to pick the step, so the model, not a
 * back stack, decides where the user is. Most step methods follow the same sequence: update the
 * model, run a slide, report the step's title object to isHandled, reset scroll positions, post a
 * delayed focus request, and tint the panel and toolbar with the school's brand color. Fragments
 * and views are looked up in onCreate, the slide hierarchy is built on the first global layout,
 * and navigate then shows the starting step without animation.
 */
package com.priritec.auth.ui

import android.content.Context
import app.analytics3.ErrorHandler
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import app.analytics.events.OnboardingScreen
import app.focus.FocusableView
import fragmentargs.HostFragment
import fragmentargs.HostFragment2
import fragmentargs.InviteCodeHost
import fragmentargs.ResultHostFragment
import app.ids2.ColorIds
import app.ids2.DimenIds
import app.ids2.SizeIds
import app.ids2.ViewIds
import app.presenter3.DetailView
import app.presenter3.FetcherHost
import app.presenter3.FormView
import app.presenter3.ModelProvider
import app.presenter3.ProgressView
import app.presenter3.SchoolView
import app.presenter3.ScreenDelegate
import app.presenter3.SettingsView
import recovery.RecoveryActionFactory
import app.navigation4.AnimResources
import app.navigation4.IdRes
import app.onboarding.screens.CredentialsLoginTitle
import app.onboarding.screens.LoginMethodTitle
import app.onboarding.screens.ParentCodeDetailsTitle
import app.onboarding.screens.ParentCodePermissionTitle
import app.onboarding.screens.PinLoginTitle
import app.onboarding.screens.PostPinSetupTitle
import app.onboarding.screens.SchoolSelectionTitle
import app.onboarding.screens.UpdateWeakPasswordTitle
import app.onboarding.screens.UserClarificationTitle
import app.login.state.LoginSession
import app.login.state.LoginSessionState
import signin.SignInScreen
import slide.SlideAnimator
import slide.SlideControllerImpl
import slide.SlideDelegate
import slide.SlideDelegateApi
import slide.SlideTarget
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.LoginType
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.actions.OpenActivityAction
import uk.co.pelrevan.android.ui.anim.ViewAnimable

/**
 * The step methods marked override come from SignInScreen, while navigate and handleBack choose
 * between them using only the model.
 */
class DefaultSignInActivity : BaseActivity(), SignInScreen {

    /**
     * Root of the slide hierarchy. setupSlideAnimations registers the top-level panels here and
     * attaches the controller, so it is only configured after the first global layout.
     */
    private val slideDelegate: SlideDelegateApi = SlideDelegate()
    /**
     * Holds every piece of flow state. It is created with the activity and filled in onCreate from
     * the saved bundle and shared preferences, and navigate, handleBack and getOnboardingStep all
     * read it.
     */
    private val loginSession: LoginSessionState = LoginSession()

    /**
     * Views that setupSlideAnimations registers for animation. They are nullable because
     * findViewById returns null for an id the layout lacks, and every use is null-safe.
     */
    private var headerView: View? = null
    private var logoView: View? = null
    private var footerView: View? = null

    /**
     * Panels found by id in findViews. resultPanel and the inner scroll of pagerPanel are also
     * reset to the top on each step change.
     */
    private var detailContent: View? = null
    private var resultPanel: View? = null
    private var pagerPanel: View? = null
    private var hostPanel: View? = null
    private var settingsPanel: View? = null
    private var inviteCodePanel: View? = null
    private var formPanel: View? = null
    private var progressBar: View? = null
    private var fetcherPanel: View? = null

    /**
     * Fragments hosted in the panels, found in findFragments and cast to the interfaces the step
     * methods call. A missing fragment leaves its field null, and every call on it is then
     * skipped.
     */
    private var detailView: DetailView? = null
    private var resultHost: ResultHostFragment? = null
    private var modelProvider: ModelProvider? = null
    private var hostFragment: HostFragment2? = null
    private var schoolView: SchoolView? = null
    private var settingsView: SettingsView? = null
    private var inviteCodeHost: InviteCodeHost? = null
    private var formView: FormView? = null
    private var progressView: ProgressView? = null
    private var screenDelegate: ScreenDelegate? = null
    private var fetcherHost: FetcherHost? = null

    /**
     * Both scroll views are scrolled back to (0, 0) on each step change, so a new step never opens
     * part-way down.
     */
    private var scrollViewTop: ScrollView? = null
    private var scrollViewBottom: ScrollView? = null

    /**
     * Assigned in initDependencies. getActions throws UninitializedPropertyAccessException if it
     * is called before onCreate reaches that point.
     */
    private lateinit var actionFactory: ActionFactory
    /**
     * Taken from the analytics object. Each step passes its title object to isHandled, and the
     * null-safe calls let steps still change if it is absent.
     */
    private var errorHandler: ErrorHandler? = null

    /**
     * Set only when the launching intent carries an authenticator response extra. finish reports
     * to it and then nulls it.
     */
    private var accountResponse: AccountAuthenticatorResponse? = null
    /**
     * Stays null unless setAccountAuthenticatorResult is called before finish. A null bundle makes
     * finish report a cancel instead.
     */
    private var resultBundle: Bundle? = null

    // ═══════════════════════════════════════════════════════════════
    // Model Access
    // ═══════════════════════════════════════════════════════════════

    override fun getModel(): LoginSessionState {
        // Every read and write of flow state goes through this method, so all steps share the one
        // session created with the activity.
        return loginSession
    }

    // ═══════════════════════════════════════════════════════════════
    // Navigation
    // ═══════════════════════════════════════════════════════════════

    private fun navigate(animate: Boolean, extra: Any?) {
        // Branches are tested in order and the first match wins, so offline mode overrides
        // everything and the splash check comes before any school or login-type check. extra is
        // the value handleBack just cleared. It only matters where the model alone cannot tell
        // which reverse transition to use: a TokenData means the PIN token was cleared, and a
        // LoginType means that login type was cleared.
        when {
            getModel().isOfflineMode -> {
                showUserClarification(false, getModel().isTermsAccepted)
            }
            // The splash is shown when isSyncPending is false, meaning the splash was not passed,
            // or when isBiometricEnabled, read from the stored login flag, is true.
            !getModel().isSyncPending || getModel().isBiometricEnabled -> {
                showSplash(animate)
            }
            // With no school, setCollapsed also removes the persisted school, so the school
            // selection state survives into the next launch.
            getModel().school == null -> {
                setCollapsed(animate)
            }
            // For credentials login, a token in the model leads to setInitialised, and no token
            // leads to the step that removes the stored token.
            getModel().loginType == LoginType.USERNAME_OR_EMAIL -> {
                if (getModel().tokenData != null) {
                    setInitialised(animate)
                } else {
                    showCredentialsLoginAfterTokenClear(animate)
                }
            }
            // Example: going back from the PIN token step clears tokenData and passes it as extra.
            // With no invite code, this reaches showPinLoginAfterTokenClear rather than
            // setSelected.
            getModel().loginType == LoginType.PIN -> {
                if (getModel().tokenData != null) {
                    setChecked(animate)
                } else if (getModel().inviteCodeValidation != null) {
                    // isRememberMe picks between setDirty and the permission step.
                    // showParentCodePermission itself resets isRememberMe to false.
                    if (getModel().isRememberMe) {
                        setDirty(animate)
                    } else {
                        showParentCodePermission(animate)
                    }
                } else if (extra is TokenData) {
                    showPinLoginAfterTokenClear(animate)
                } else {
                    setSelected(animate)
                }
            }
            else -> {
                // No login type is set here. extra names the type handleBack just cleared and
                // picks the reload or the clear variant of the login-method step. On first layout
                // extra is null, so setLoading runs.
                if (extra == LoginType.USERNAME_OR_EMAIL) {
                    showLoginMethodAndReload(animate)
                } else if (extra == LoginType.PIN) {
                    showLoginMethodAndClear(animate)
                } else {
                    setLoading(animate)
                }
            }
        }
    }

    /**
     * Undoes one layer of state per call, innermost first, and hands the removed value to navigate
     * so it can choose the matching reverse transition. Example: with loginType USERNAME_OR_EMAIL
     * and no token, the else branch sets loginType to null and passes USERNAME_OR_EMAIL. With a
     * school set and the splash passed, navigate then reaches showLoginMethodAndReload.
     */
    fun handleBack() {
        val retained: Any? = when {
            // Leaving offline mode passes no extra, and navigate then decides from the remaining
            // state alone.
            getModel().isOfflineMode -> {
                getModel().isOfflineMode = false
                null
            }
            getModel().tokenData != null -> {
                val cleared = getModel().tokenData
                getModel().tokenData = null
                cleared
            }
            // With no login type, the school is cleared. If there is no school either, nothing
            // changes and navigate just shows the step the model already implies.
            getModel().loginType == null -> {
                if (getModel().school != null) {
                    val cleared = getModel().school
                    getModel().school = null
                    cleared
                } else null
            }
            // PIN layers are removed in the reverse of the order navigate tests them: first the
            // remember-me flag, then the invite code, and the login type only when no invite code
            // is left.
            getModel().loginType == LoginType.PIN -> {
                when {
                    // Example: with an invite code and isRememberMe true, this resets the flag and
                    // returns null. navigate then finds the invite code with the flag false and
                    // shows showParentCodePermission.
                    getModel().isRememberMe -> {
                        getModel().isRememberMe = false
                        null
                    }
                    getModel().inviteCodeValidation == null -> {
                        val cleared = getModel().loginType
                        getModel().loginType = null
                        cleared
                    }
                    else -> {
                        val cleared = getModel().inviteCodeValidation
                        getModel().inviteCodeValidation = null
                        cleared
                    }
                }
            }
            else -> {
                val cleared = getModel().loginType
                getModel().loginType = null
                cleared
            }
        }

        navigate(true, retained)
    }

    /**
     * Returns 0 for an empty or unparseable string instead of letting parseColor throw, and
     * callers treat 0 as no color. A string that parses to fully transparent black also yields 0
     * and is handled the same way.
     */
    private fun parseBrandColor(hex: String): Int {
        if (hex.isEmpty()) return 0
        return try {
            Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            0
        }
    }

    private fun applyBrandColor(hex: String) {
        val color = parseBrandColor(hex)
        // The toolbar is only recolored when a color parsed, so an empty or invalid string leaves
        // its current background unchanged.
        if (color != 0) {
            findViewById<View>(IdRes.toolbar)?.setBackgroundColor(color)
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // View Setup / Teardown
    // ═══════════════════════════════════════════════════════════════

    private fun findFragments() {
        // Each lookup is cast to the interface the step methods need, and a fragment that is not
        // found stays null. The SchoolView fragment is looked up under the kudosPanel id, which
        // has no matching view field in findViews.
        detailView = findFragment(ViewIds.detailContent) as DetailView?
        resultHost = findFragment(ViewIds.resultPanel) as ResultHostFragment?
        modelProvider = findFragment(ViewIds.pagerPanel) as ModelProvider?
        hostFragment = findFragment(ViewIds.hostPanel) as HostFragment2?
        schoolView = findFragment(ViewIds.kudosPanel) as SchoolView?
        settingsView = findFragment(ViewIds.settingsPanel) as SettingsView?
        inviteCodeHost = findFragment(ViewIds.inviteCodePanel) as InviteCodeHost?
        formView = findFragment(ViewIds.formPanel) as FormView?
        progressView = findFragment(ViewIds.progressBar) as ProgressView?
        screenDelegate = findFragment(ViewIds.screenPanel) as ScreenDelegate?
        fetcherHost = findFragment(ViewIds.fetcherPanel) as FetcherHost?
    }

    /**
     * Must run before setupSlideAnimations, which registers these fields. A view missing from the
     * layout stays null and is simply not registered.
     */
    private fun findViews() {
        scrollViewTop = findViewById<ScrollView>(ViewIds.scrollViewTop)
        scrollViewBottom = findViewById<ScrollView>(ViewIds.scrollViewBottom)
        headerView = findViewById(ViewIds.headerView)
        logoView = findViewById(ViewIds.logoView)
        footerView = findViewById(ViewIds.footerView)
        detailContent = findViewById(ViewIds.detailContent)
        resultPanel = findViewById(ViewIds.resultPanel)
        pagerPanel = findViewById(ViewIds.pagerPanel)
        hostPanel = findViewById(ViewIds.hostPanel)
        settingsPanel = findViewById(ViewIds.settingsPanel)
        inviteCodePanel = findViewById(ViewIds.inviteCodePanel)
        formPanel = findViewById(ViewIds.formPanel)
        progressBar = findViewById(ViewIds.progressBar)
        fetcherPanel = findViewById(ViewIds.fetcherPanel)
    }

    /**
     * Runs right after setContentView, because setupToolbar needs the inflated toolbar. The layout
     * listener registered here triggers onGlobalLayout, where the slide setup and the first
     * navigation happen.
     */
    private fun initDependencies() {
        actionFactory = RecoveryActionFactory()
        errorHandler = getBackground().getAnalytics()
        setupToolbar()
        addLayoutListener(this)
    }


    /**
     * Starts with the welcome message, which each step later replaces with its own.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(IdRes.toolbar)
        setSupportActionBar(toolbar)
        showMessageRes(DimenIds.messageWelcome)
    }

    /**
     * Builds a three-level hierarchy. slideDelegate holds the top panels and a controller, and the
     * controller holds the logo and footer plus a target for the detail panel and an animator for
     * the form panels. Each level is bounded by its container's on-screen rectangle, built from x,
     * y, width and height, which only hold real values after layout. Example: a container at x=0,
     * y=120 sized 1080x600 gives RectF(0, 120, 1080, 720).
     */
    private fun setupSlideAnimations() {
        // Detail panel, bounded by the root panel
        val target = SlideTarget()
        detailContent?.let { target.register(ViewIds.detailContent, ViewAnimable(it)) }
        val rootPanel = findViewById<View>(ViewIds.rootPanel)
        // If the container is absent, no bounds are set, and the views registered above are kept
        // without them.
        if (rootPanel != null) {
            target.setBounds(
                RectF(
                    rootPanel.x, rootPanel.y,
                    rootPanel.x + rootPanel.width, rootPanel.y + rootPanel.height
                )
            )
        }

        // Form panels, bounded by the footer
        val animator = SlideAnimator()
        settingsPanel?.let { animator.register(ViewIds.settingsPanel, ViewAnimable(it)) }
        inviteCodePanel?.let { animator.register(ViewIds.inviteCodePanel, ViewAnimable(it)) }
        formPanel?.let { animator.register(ViewIds.formPanel, ViewAnimable(it)) }
        resultPanel?.let { animator.register(ViewIds.resultPanel, ViewAnimable(it)) }
        pagerPanel?.let { animator.register(ViewIds.pagerPanel, ViewAnimable(it)) }
        val footer = findViewById<View>(ViewIds.footerView)
        if (footer != null) {
            animator.setBounds(
                RectF(
                    footer.x, footer.y,
                    footer.x + footer.width, footer.y + footer.height
                )
            )
        }

        // Controller (logo + footer)
        val controller = SlideControllerImpl()
        logoView?.let { controller.register(ViewIds.logoView, ViewAnimable(it)) }
        footerView?.let { controller.register(ViewIds.footerView, ViewAnimable(it)) }
        val bottomPanel = findViewById<View>(ViewIds.bottomPanel)
        if (bottomPanel != null) {
            controller.setBounds(
                RectF(
                    bottomPanel.x, bottomPanel.y,
                    bottomPanel.x + bottomPanel.width, bottomPanel.y + bottomPanel.height
                )
            )
        }

        // The controller gets its target and animator before it is handed to slideDelegate below.
        controller.setTarget(target)
        controller.setAnimator(animator)

        // Top level
        headerView?.let { slideDelegate.register(ViewIds.headerView, ViewAnimable(it)) }
        hostPanel?.let { slideDelegate.register(ViewIds.hostPanel, ViewAnimable(it)) }
        progressBar?.let { slideDelegate.register(ViewIds.progressBar, ViewAnimable(it)) }
        fetcherPanel?.let { slideDelegate.register(ViewIds.fetcherPanel, ViewAnimable(it)) }
        val contentPanel = findViewById<View>(ViewIds.contentPanel)
        if (contentPanel != null) {
            val middleBounds = RectF(
                contentPanel.x, contentPanel.y,
                contentPanel.x + contentPanel.width, contentPanel.y + contentPanel.height
            )
            slideDelegate.setBounds(middleBounds)
        }
        slideDelegate.setController(controller)
    }

    /**
     * Called at the end of onCreate for each fragment that findFragments found. Null fields are
     * skipped.
     */
    fun detachListeners() {
        progressView?.let { removeListener(it) }
        detailView?.let { removeListener(it) }
        resultHost?.let { removeListener(it) }
        modelProvider?.let { removeListener(it) }
        hostFragment?.let { removeListener(it) }
        schoolView?.let { removeListener(it) }
        settingsView?.let { removeListener(it) }
        inviteCodeHost?.let { removeListener(it) }
        formView?.let { removeListener(it) }
        screenDelegate?.let { removeListener(it) }
        fetcherHost?.let { removeListener(it) }
    }

    // ═══════════════════════════════════════════════════════════════
    // Slide Transitions
    // ═══════════════════════════════════════════════════════════════

    fun showSplash(animate: Boolean) {
        // Resetting isSyncPending means navigate keeps returning to the splash until a later step
        // such as setEmpty or showSchoolSelection sets it true again.
        getModel().isSyncPending = false
        if (!getModel().isBiometricEnabled) {
            // Unless isBiometricEnabled is set, the persisted splash flag is also removed from the
            // app's preferences, so onCreate on a fresh launch reads false and starts at the
            // splash too.
            getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.remove("access_splash_passed")?.apply()
        }

        slideDelegate.slidePrimaryOut(animate)

        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        // Focus moves after FOCUS_DELAY_MS through the handler, and only when the fragment is a
        // FocusableView. Otherwise the posted block does nothing.
        getHandler().postDelayed({ (progressView as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        setActionBarHomeVisible(false)
        // An empty message blanks the title, and an empty color leaves the toolbar color as it
        // was, since parseBrandColor gives 0 for it.
        showMessage("")
        applyBrandColor("")
    }

    /**
     * Shows the PIN step. It clears the invite code first, which is the state navigate treats as
     * the plain PIN step, then hands the invite-code host the school and its brand color.
     */
    override fun setSelected(selected: Boolean) {
        getModel().inviteCodeValidation = null

        slideDelegate.slideBody(selected)

        errorHandler?.isHandled(PinLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (inviteCodeHost as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        // Example: a school color "#FF0000" parses to 0xFFFF0000 and tints both the invite-code
        // host and the toolbar. A null school gives an empty string, so the host gets 0 and the
        // toolbar keeps its color.
        val pinBrand = getModel().school?.getBrandColor() ?: ""
        val pinUc = parseBrandColor(pinBrand)
        inviteCodeHost?.getContract()?.setBrandColor(pinUc, false)
        inviteCodeHost?.getContract()?.selectSchool(getModel().school)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messagePin)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    override fun setChecked(checked: Boolean) {
        // The update-details form is put in its PIN-update mode, cleared and enabled before the
        // slide, so it never animates in showing earlier input.
        formView?.getAdapter()?.showPinUpdateView()
        formView?.getAdapter()?.clearFields()
        formView?.getAdapter()?.setSubmitEnabled(true)

        // navigate reaches this step when the login type is PIN and a token is present.
        slideDelegate.slideInBottom(checked)

        errorHandler?.isHandled(PostPinSetupTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (formView as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val formBrand = getModel().school?.getBrandColor() ?: ""
        val formUc = parseBrandColor(formBrand)
        formView?.getEventsRepository()?.setBrandColor(formUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageChecked)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Copies the model's invite code into the worker before the slide, so the worker holds the
     * current code when the panel moves in. navigate picks this step when a PIN invite code exists
     * and isRememberMe is true.
     */
    override fun setDirty(dirty: Boolean) {
        modelProvider?.getWorker()?.inviteCodeValidation = getModel().inviteCodeValidation

        slideDelegate.slideInRight(dirty)

        errorHandler?.isHandled(ParentCodeDetailsTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (modelProvider as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val newBrand = getModel().school?.getBrandColor() ?: ""
        val newUc = parseBrandColor(newBrand)
        modelProvider?.getWorker()?.setBrandColor(newUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageParentConfirm)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Setting loginType to PIN makes navigate's PIN branch apply from now on. The panel setup
     * matches setSelected, but the slide differs and the invite code is not cleared.
     */
    override fun setEnabled(enabled: Boolean) {
        getModel().loginType = LoginType.PIN

        slideDelegate.slideOutBottom(enabled)

        errorHandler?.isHandled(PinLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (inviteCodeHost as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        val inviteBrand = getModel().school?.getBrandColor() ?: ""
        val inviteUc = parseBrandColor(inviteBrand)
        inviteCodeHost?.getContract()?.setBrandColor(inviteUc, false)
        inviteCodeHost?.getContract()?.selectSchool(getModel().school)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messagePin)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Enters the user clarification step. Setting isOfflineMode makes navigate show this step
     * first and makes handleBack clear only that flag on the next back press. termsAccepted is
     * both stored and passed to bindUserDetails.
     */
    override fun setVisibleState(offlineLogged: Boolean, termsAccepted: Boolean) {
        slideDelegate.slideTopToTertiary(offlineLogged)

        getModel().isOfflineMode = true
        getModel().isTermsAccepted = termsAccepted

        fetcherHost?.getFetcher()?.bindUserDetails(getCurrentUser(), getUserPrivateInfo(), termsAccepted)

        errorHandler?.isHandled(UserClarificationTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (fetcherHost as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val consentBrand = getModel().school?.getBrandColor() ?: ""
        val consentUc = parseBrandColor(consentBrand)
        fetcherHost?.getSettingsModel()?.setBrandColor(consentUc, false)
        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageConsent)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    override fun setErrorState(offlineLogged: Boolean, termsAccepted: Boolean) {
        // The model changes and panel setup match setVisibleState, and only the slide differs.
        slideDelegate.slideBottomOn(offlineLogged)

        getModel().isOfflineMode = true
        getModel().isTermsAccepted = termsAccepted

        fetcherHost?.getFetcher()?.bindUserDetails(getCurrentUser(), getUserPrivateInfo(), termsAccepted)

        errorHandler?.isHandled(UserClarificationTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (fetcherHost as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val consentBrand = getModel().school?.getBrandColor() ?: ""
        val consentUc = parseBrandColor(consentBrand)
        fetcherHost?.getSettingsModel()?.setBrandColor(consentUc, false)
        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageConsent)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    override fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * Pushes the current invite code to the result host before the slide, then sets up the same
     * permission panel as showParentCodePermission. Unlike that method, it leaves isRememberMe and
     * the mapper errors alone.
     */
    override fun setBusy(busy: Boolean) {
        resultHost?.getContract()?.showInviteCode(getModel().inviteCodeValidation, true)

        slideDelegate.slideInTop(busy)

        errorHandler?.isHandled(ParentCodePermissionTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (resultHost as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        val newBrand = getModel().school?.getBrandColor() ?: ""
        val newUc = parseBrandColor(newBrand)
        resultHost?.getContract()?.setBrandColor(newUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageTerms)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    override fun setBusyPlaceholder() {
        // No-op
    }

    /**
     * Marks the splash as passed in the model, then picks the first step from the model alone:
     * school selection with no school, credentials login when that type is set, and the
     * login-method step otherwise. Example: a school set with loginType PIN leads to
     * showLoginMethod.
     */
    override fun setEmpty(syncPending: Boolean) {
        getModel().isSyncPending = true
        if (getModel().school == null) {
            showSchoolSelection(syncPending)
        } else if (getModel().loginType == LoginType.USERNAME_OR_EMAIL) {
            showCredentialsLogin(syncPending)
        } else {
            showLoginMethod(syncPending)
        }
    }

    /**
     * Sets the credentials login type and shows that step. The syncPending argument is also passed
     * on to the settings view's setRefreshing.
     */
    override fun setQueued(syncPending: Boolean) {
        getModel().loginType = LoginType.USERNAME_OR_EMAIL

        slideDelegate.slideOutTop(syncPending)

        errorHandler?.isHandled(CredentialsLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (settingsView as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val settingsBrand = getModel().school?.getBrandColor() ?: ""
        val settingsUc = parseBrandColor(settingsBrand)
        settingsView?.getEventsRepository()?.setBrandColor(settingsUc, false)
        settingsView?.setRefreshing(syncPending)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Clears the school in memory, so navigate, handleBack and getOnboardingStep all see no
     * school.
     */
    override fun setCollapsed(syncPending: Boolean) {
        getModel().school = null
        // The persisted school is stored under the School class name, the same key
        // onSaveInstanceState uses in the bundle.
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.remove(School::class.java.name)?.apply()

        slideDelegate.slideSidebarOff(syncPending)

        errorHandler?.isHandled(SchoolSelectionTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (hostFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        // Without a school there is no brand color, so an empty string is passed and the up button
        // is hidden.
        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageWelcome)
        applyBrandColor("")
    }

    /**
     * Switches the form to its weak-password view before sliding it in. navigate picks this step
     * when the credentials login has a token.
     */
    override fun setInitialised(syncPending: Boolean) {
        formView?.getAdapter()?.showWeakPasswordView()

        slideDelegate.slideInLeft(syncPending)

        errorHandler?.isHandled(UpdateWeakPasswordTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (formView as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val initBrand = getModel().school?.getBrandColor() ?: ""
        val initUc = parseBrandColor(initBrand)
        formView?.getEventsRepository()?.setBrandColor(initUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageUserClarify)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Like setVisibleState, but the first argument chooses whether to animate the slide. The
     * second argument, readOnly, is what gets stored as isTermsAccepted and passed to
     * bindUserDetails.
     */
    override fun showDialog(termsAccepted: Boolean, readOnly: Boolean) {
        slideDelegate.slideSidebarToTertiary(termsAccepted)

        getModel().isOfflineMode = true
        getModel().isTermsAccepted = readOnly

        fetcherHost?.getFetcher()?.bindUserDetails(getCurrentUser(), getUserPrivateInfo(), readOnly)

        errorHandler?.isHandled(UserClarificationTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (fetcherHost as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val consentBrand = getModel().school?.getBrandColor() ?: ""
        val consentUc = parseBrandColor(consentBrand)
        fetcherHost?.getSettingsModel()?.setBrandColor(consentUc, false)
        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageConsent)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * navigate calls this first whenever isOfflineMode is set, passing false for animate. The
     * slide variant depends on the login type: one for credentials, one for PIN, and one when none
     * is set.
     */
    override fun showUserClarification(animate: Boolean, onlyConsent: Boolean) {
        if (getModel().loginType == LoginType.USERNAME_OR_EMAIL) {
            slideDelegate.slideTopToTertiary(animate)
        } else if (getModel().loginType == LoginType.PIN) {
            slideDelegate.slideBottomOn(animate)
        } else {
            slideDelegate.slideTitleOn(animate)
        }

        getModel().isOfflineMode = true
        getModel().isTermsAccepted = onlyConsent

        fetcherHost?.getFetcher()?.bindUserDetails(getCurrentUser(), getUserPrivateInfo(), onlyConsent)

        errorHandler?.isHandled(UserClarificationTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (fetcherHost as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val consentBrand = getModel().school?.getBrandColor() ?: ""
        val consentUc = parseBrandColor(consentBrand)
        fetcherHost?.getSettingsModel()?.setBrandColor(consentUc, false)
        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageConsent)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showSchoolSelection(syncPending: Boolean) {
        // Sets isSyncPending even though setEmpty already does, so a direct call also marks the
        // splash as passed.
        getModel().isSyncPending = true

        slideDelegate.slidePrimaryIn(syncPending)

        errorHandler?.isHandled(SchoolSelectionTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (hostFragment as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        setActionBarHomeVisible(false)
        showMessageRes(DimenIds.messageWelcome)
        applyBrandColor("")
    }

    fun showLoginMethod(syncPending: Boolean) {
        // Leaves loginType as it is, unlike showLoginMethodAndClear and showLoginMethodAndReload,
        // which set it to null.
        slideDelegate.slideSidebarOn(syncPending)

        errorHandler?.isHandled(LoginMethodTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (detailView as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        val loginBrand = getModel().school?.getBrandColor() ?: ""
        val loginUc = parseBrandColor(loginBrand)
        detailView?.getEventsRepository()?.setBrandColor(loginUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    override fun setLoading(animate: Boolean) {
        // navigate reaches this when no login type is set and extra names no cleared one, which
        // includes the first layout.
        slideDelegate.slideSidebarToPrimary(animate)

        errorHandler?.isHandled(LoginMethodTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (detailView as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        val loadingBrand = getModel().school?.getBrandColor() ?: ""
        val loadingUc = parseBrandColor(loadingBrand)
        detailView?.getEventsRepository()?.setBrandColor(loadingUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showCredentialsLogin(syncPending: Boolean) {
        // Sets the credentials login type like setQueued, but with a different slide.
        getModel().loginType = LoginType.USERNAME_OR_EMAIL

        slideDelegate.slideTopOn(syncPending)

        errorHandler?.isHandled(CredentialsLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (settingsView as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        val credsBrand = getModel().school?.getBrandColor() ?: ""
        val credsUc = parseBrandColor(credsBrand)
        settingsView?.getEventsRepository()?.setBrandColor(credsUc, false)
        settingsView?.setRefreshing(syncPending)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    /**
     * Removes both the in-memory and the persisted token, keyed by the TokenData class name, then
     * clears the update-details form.
     */
    fun showPinLoginAfterTokenClear(syncPending: Boolean) {
        getModel().tokenData = null
        // The persisted token key is the TokenData class name, the same key the instance bundle
        // uses for the token.
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.remove(TokenData::class.java.name)?.apply()

        slideDelegate.slideContent(syncPending)

        errorHandler?.isHandled(PinLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (inviteCodeHost as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        formView?.getAdapter()?.clearFields()

        val clearBrand = getModel().school?.getBrandColor() ?: ""
        val clearUc = parseBrandColor(clearBrand)
        inviteCodeHost?.getContract()?.setBrandColor(clearUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messagePin)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showLoginMethodAndClear(syncPending: Boolean) {
        // navigate reaches this when handleBack has just cleared PIN as the login type, and the
        // invite-code host is cleared here as well.
        getModel().loginType = null

        slideDelegate.slideOverlay(syncPending)

        errorHandler?.isHandled(LoginMethodTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (detailView as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        inviteCodeHost?.clear()

        val overlayBrand = getModel().school?.getBrandColor() ?: ""
        val overlayUc = parseBrandColor(overlayBrand)
        detailView?.getEventsRepository()?.setBrandColor(overlayUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showLoginMethodAndReload(syncPending: Boolean) {
        // navigate reaches this when handleBack has just cleared the credentials login type. It
        // reloads the settings view instead of clearing the invite-code host.
        getModel().loginType = null

        slideDelegate.slideSidebar(syncPending)

        errorHandler?.isHandled(LoginMethodTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (detailView as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        settingsView?.reload()

        val sidebarBrand = getModel().school?.getBrandColor() ?: ""
        val sidebarUc = parseBrandColor(sidebarBrand)
        detailView?.getEventsRepository()?.setBrandColor(sidebarUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showParentCodePermission(syncPending: Boolean) {
        // Resetting isRememberMe means navigate keeps choosing this step over setDirty until the
        // flag is set again. The mapper's errors are cleared as well.
        getModel().isRememberMe = false

        slideDelegate.slideHeader(syncPending)

        errorHandler?.isHandled(ParentCodePermissionTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (resultHost as? FocusableView)?.let { getFocusManager().requestFocus(it, true, false) } }, FOCUS_DELAY_MS)

        modelProvider?.getMapper()?.clearErrors()

        val permBrand = getModel().school?.getBrandColor() ?: ""
        val permUc = parseBrandColor(permBrand)
        resultHost?.getContract()?.setBrandColor(permUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageTerms)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    fun showCredentialsLoginAfterTokenClear(syncPending: Boolean) {
        // Removes the credentials token the same way showPinLoginAfterTokenClear removes the PIN
        // token, from memory and from preferences, then resets the settings view and the form
        // fields.
        getModel().tokenData = null
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.remove(TokenData::class.java.name)?.apply()

        slideDelegate.slideFooter(syncPending)

        errorHandler?.isHandled(CredentialsLoginTitle())
        scrollViewTop?.scrollTo(0, 0)
        scrollViewBottom?.scrollTo(0, 0)
        resultPanel?.scrollTo(0, 0)
        pagerPanel?.findViewById<View>(ViewIds.innerScroll)?.scrollTo(0, 0)

        getHandler().postDelayed({ (settingsView as? FocusableView)?.let { getFocusManager().requestFocus(it, false, true) } }, FOCUS_DELAY_MS)

        settingsView?.setRefreshing(syncPending)
        formView?.getAdapter()?.clearFields()

        val footerBrand = getModel().school?.getBrandColor() ?: ""
        val footerUc = parseBrandColor(footerBrand)
        settingsView?.getEventsRepository()?.setBrandColor(footerUc, false)
        setActionBarHomeVisible(true)
        showMessageRes(DimenIds.messageLoginIntro)
        applyBrandColor(getModel().school?.getBrandColor() ?: "")
    }

    // ═══════════════════════════════════════════════════════════════
    // Lifecycle
    // ═══════════════════════════════════════════════════════════════
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        accountResponse = intent?.getParcelableExtra(
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
        )
        // When launched through AccountManager, the caller is told the request is still in
        // progress. finish later sends the final result or a cancel.
        accountResponse?.onRequestContinued()

        // setContentView must come before initDependencies, which looks up the toolbar in this
        // layout.
        setContentView(ColorIds.signInLayout)
        initDependencies()

        // Saved state is restored first, so the defaults below only fill gaps. The school lookup
        // runs only when no school was restored, and the stored login-option flag is only applied
        // on a fresh start.
        restoreSignInState(savedInstanceState)

        val prefs = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

        if (getModel().school == null) {
            val school = getSchool()
            getModel().school = school
        }

        // Example: with the flag true, a first launch starts in credentials login, while a
        // recreation from saved state keeps the restored loginType.
        if (prefs != null && prefs.getBoolean("used_smhw_login_option", false) && savedInstanceState == null) {
            getModel().loginType = LoginType.USERNAME_OR_EMAIL
        }

        // These two flags are not in the instance bundle, so they are always read from
        // preferences, defaulting to false when a key is missing.
        val splashPassed = prefs?.getBoolean("access_splash_passed", false) ?: false
        getModel().isSyncPending = splashPassed

        val loginPassed = prefs?.getBoolean("access_login_passed", false) ?: false
        getModel().isBiometricEnabled = loginPassed

        // Fragments and views are found here, but the slide setup waits for onGlobalLayout because
        // it needs measured positions.
        findFragments()
        findViews()
        detachListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SizeIds.signInMenu, menu)
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Object values are keyed by their class name and the three flags by the constants below.
        // restoreSignInState reads exactly these keys, so the two methods must change together.
        super.onSaveInstanceState(outState)
        outState.putParcelable(School::class.java.name, getModel().school)
        outState.putSerializable(LoginType::class.java.name, getModel().loginType)
        outState.putParcelable(TokenData::class.java.name, getModel().tokenData)
        outState.putParcelable(InviteCodeValidation::class.java.name, getModel().inviteCodeValidation)
        outState.putBoolean(KEY_PARENT_CONFIRMATION_RECEIVED, getModel().isRememberMe)
        outState.putBoolean(KEY_USER_CLARIFICATION_REQUIRED, getModel().isOfflineMode)
        outState.putBoolean(KEY_ONLY_CONSENT, getModel().isTermsAccepted)
    }

    fun restoreSignInState(savedInstanceState: Bundle?) {
        // Does nothing on a fresh start, which leaves the model to onCreate's defaults.
        if (savedInstanceState != null) {
            getModel().school = savedInstanceState.getParcelable(School::class.java.name)
            getModel().loginType = savedInstanceState.getSerializable(LoginType::class.java.name) as LoginType?
            getModel().tokenData = savedInstanceState.getParcelable(TokenData::class.java.name)
            getModel().inviteCodeValidation = savedInstanceState.getParcelable(InviteCodeValidation::class.java.name)
            getModel().isRememberMe = savedInstanceState.getBoolean(KEY_PARENT_CONFIRMATION_RECEIVED)
            getModel().isOfflineMode = savedInstanceState.getBoolean(KEY_USER_CLARIFICATION_REQUIRED)
            getModel().isTermsAccepted = savedInstanceState.getBoolean(KEY_ONLY_CONSENT)
        }
    }

    override fun onStart() {
        // Re-applies the model's school on each start. setSchool only acts when the school
        // fragment was found.
        super.onStart()
        val school = getModel().school
        if (school != null) {
            setSchool(school)
        }
    }

    override fun onGlobalLayout() {
        // Runs once, since the listener is removed afterwards. The slide hierarchy is built from
        // measured views, then the first step is shown without animation and with no extra.
        super.onGlobalLayout()
        setupSlideAnimations()
        navigate(false, null)
        removeLayoutListener(this)
    }

    // ═══════════════════════════════════════════════════════════════
    // Actions
    // ═══════════════════════════════════════════════════════════════

    override fun getActions(): ActionFactory {
        return actionFactory
    }

    // ═══════════════════════════════════════════════════════════════
    // Activity Result
    // ═══════════════════════════════════════════════════════════════

    override fun setAccountAuthenticatorResult(result: Bundle) {
        // Only stores the bundle, which finish delivers to the authenticator response.
        resultBundle = result
    }

    /**
     * Reports to AccountManager exactly once. A bundle stored by setAccountAuthenticatorResult is delivered as the
     * result; without one the request is reported as canceled. The response is then nulled so a
     * repeated finish() does not report again.
     */
    override fun finish() {
        accountResponse?.let { response ->
            resultBundle?.let { response.onResult(it) } ?: response.onError(
                AccountManager.ERROR_CODE_CANCELED,
                "canceled"
            )
            accountResponse = null
        }
        super.finish()
        // The transition is set right after super.finish so that these animations are used for the
        // exit.
        overridePendingTransition(AnimResources.enter, AnimResources.exit)
    }

    // ═══════════════════════════════════════════════════════════════
    // Options Menu
    // ═══════════════════════════════════════════════════════════════

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The help action computes the current step, reports it through analytics, and then
            // runs OpenActivityAction.
            ViewIds.helpItem -> {
                val onboarding = OnboardingScreen(getBackground())
                getOnboardingStep(onboarding)
                getBackground().getAnalytics().isHandledBy(onboarding)
                OpenActivityAction().execute(this, null)
                true
            }
            // The toolbar up arrow acts as back, peeling one layer of state through handleBack.
            android.R.id.home -> {
                handleBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Follows navigate's decision order, but checks offline mode inside each branch instead of
     * first, so it never replaces the SCHOOL_SEARCH results. Example: loginType PIN with a token
     * and isOfflineMode true gives USER_CLARIFICATION, while without offline mode it gives
     * PIN_RESET_PROFILE.
     */
    private fun getOnboardingStep(onboarding: OnboardingScreen) {
        if (!getModel().isSyncPending || getModel().isBiometricEnabled) {
            onboarding.step = OnboardingScreen.OnboardingStep.SCHOOL_SEARCH
        } else if (getModel().school == null) {
            onboarding.step = OnboardingScreen.OnboardingStep.SCHOOL_SEARCH
        } else if (getModel().loginType == LoginType.USERNAME_OR_EMAIL) {
            if (getModel().isOfflineMode) {
                onboarding.step = OnboardingScreen.OnboardingStep.USER_CLARIFICATION
            } else {
                onboarding.step = OnboardingScreen.OnboardingStep.CREDENTIALS
            }
        } else if (getModel().loginType == LoginType.PIN) {
            if (getModel().tokenData != null) {
                if (getModel().isOfflineMode) {
                    onboarding.step = OnboardingScreen.OnboardingStep.USER_CLARIFICATION
                } else {
                    onboarding.step = OnboardingScreen.OnboardingStep.PIN_RESET_PROFILE
                }
            } else if (getModel().inviteCodeValidation != null) {
                if (getModel().isRememberMe) {
                    onboarding.step = OnboardingScreen.OnboardingStep.PARENT_CREATE
                } else {
                    onboarding.step = OnboardingScreen.OnboardingStep.PARENT_CONFIRM
                }
            } else {
                onboarding.step = OnboardingScreen.OnboardingStep.PIN
            }
        } else {
            if (getModel().isOfflineMode) {
                onboarding.step = OnboardingScreen.OnboardingStep.USER_CLARIFICATION
            } else {
                onboarding.step = OnboardingScreen.OnboardingStep.AUTH_SELECT
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // Misc Override Points
    // ═══════════════════════════════════════════════════════════════

    override fun onResultIntercepted(result: Result): Boolean {
        // Returns true only for the default async error whose key list holds either
        // invalid-credentials key while the settings view's failed-attempt count is exactly 2.
        // Example: keys [base_invalid_credentials] with count 2 give true. A count of 1 or 3, a
        // null key list, or no settings view (count taken as 0) gives false.
        return when {
            result.result == "ASYNC/default/error" && result.error is ErrorKeysList -> {
                val keysList = result.error as ErrorKeysList
                val keys = keysList.getErrorKeys()
                keys != null && keys.any { key ->
                    (key == "base_invalid_credentials" || key == "identification_invalid_credentials")
                        && (settingsView?.getEventsRepository()?.failedAttemptsCount ?: 0) == 2
                }
            }
            else -> false
        }
    }

    override fun refresh() {
        // Opens the main activity as the root of a fresh task. FLAG_ACTIVITY_CLEAR_TASK only takes
        // effect together with FLAG_ACTIVITY_NEW_TASK, and it removes the task's existing
        // activities, this one included.
        val intent = Intent(getContext(), DefaultMainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun setSchool(school: School) {
        // The school is stored in the model only when the school fragment exists, so without that
        // fragment both the model and the view stay unchanged.
        if (schoolView != null) {
            getModel().school = school
            schoolView?.setSchool(school)
        }
    }

    fun setActionBarHomeVisible(visible: Boolean) {
        // Does nothing when no support action bar has been set.
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    companion object {
        /**
         * 500 ms delay before moving focus after a transition. The focus manager takes a
         * FocusableView, so a panel's fragment gets the focus when it is one.
         */
        private const val FOCUS_DELAY_MS = 500L
        /**
         * Bundle keys for the three boolean flags saved in onSaveInstanceState. The other saved
         * values use class names as keys.
         */
        private const val KEY_PARENT_CONFIRMATION_RECEIVED = "parentConfirmationReceived"
        private const val KEY_USER_CLARIFICATION_REQUIRED = "userClarificationRequired"
        private const val KEY_ONLY_CONSENT = "onlyConsent"
    }

}
