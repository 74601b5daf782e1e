/*
 * Provides a base screen for the app's activities. It joins each activity to the application
 * environment, reads user, school and profile data through a background context, and passes
 * results back to registered listeners. onCreate must run attachAppListeners before anything
 * touches focusManager, swipeListener or backgroundContext, because all three are lateinit.
 * Results from background tasks and callbacks go through handleActionResult, which turns them into
 * actions from the ActionFactory, while activity results go through onActivityResult, which sends
 * them to every ActionContext in invokers. onStart registers the screen again, sets window inset
 * listeners and brings the applied theme in line with the saved one.
 */
package uk.co.pelrevan.android.ui

import android.accounts.Account
import app.navigation5.Presenter
import app.notification.NotificationSource
import app.notification3.NotificationProvider
import app.updates.UpdateListener
import app.util3.Attributes
import app.util3.Checkable
import app.util3.Flag
import app.util3.Launcher
import app.util3.LinkProvider
import app.util3.Marker
import app.util3.MediaItem
import app.util3.ShareItem
import app.util3.Tag
import android.accounts.AccountManager
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment

import app.analytics3.ErrorHandler as AnalyticsTracker
import android.AccountProvider2 as AccountProvider
import android.AppEnvironment
import android.ContextHolder as ContextProvider
import android.TokenSource as PushWrapper
import app.update.UpdateChecker
import app.base2.FragmentHost
import app.base2.SchoolView
import app.base2.TabsProvider
import app.clipboard.ActionRouter as ClipboardSource
import app.clipboard.SystemClipboard as SystemClipboardSource
import selection.users.ContentSelectionItem
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartForResultContract
import dashboardbanner.RemoteConfigParentDashboardBannerManager
import app.ui.messages.GlideImageLoader
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ToastPresenter
import app.shape.LabelDrawable
import app.shape.OvalShapeProvider
import focus.DefaultFocusRequestHandler
import app.focus.FocusRequestHandler
import app.focus.FocusableView
import fragmentargs.DatePickerRangeLimiter
import fragmentargs.HostFragment
import fragmentargs.TimePickerRangeLimiter
import app.ui.gesture.SwipeGestureListener
import app.navigation2.AlertDialogArguments
import app.navigation2.DateFilteredArguments as DatePickerArguments
import app.navigation2.ScheduledTimeArguments as TimePickerArguments
import remoteconfig.RemoteConfigAdsManager
import remoteconfig.RemoteConfigAppRateManager
import remoteconfig.RemoteConfigAppUpdateManager
import remoteconfig.RemoteConfigEmailVerificationManager
import remoteconfig.RemoteConfigGeneralManager
import remoteconfig.RemoteConfigNavigationExpansionManager
import remoteconfig.RemoteConfigOverlayManager
import remoteconfig.RemoteConfigParentResearchCommunityManager
import remoteconfig.RemoteConfigSubsManager
import app.navigation4.AnimResources
import app.navigation4.AppIconRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation5.Navigator
import scheduling.SchedulingManager
import shortcuts.ShortcutsManager
import taskdetailsbanner.RemoteConfigParentTaskDetailsBannerManager
import app.component.BackgroundContext
import tasks.TaskDispatcher
import themes.ThemeController.ThemeMode
import themes.ThemeHelper
import todobanner.RemoteConfigParentTodoBannerManager
import app.widget.OfflineStore as HomeWidgetManager

import android.InjectionTarget as AppComponent
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppUpdateOverlay
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.actions.ActionRegistry2
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.Invocable
import uk.co.pelrevan.android.ui.actions.ExecutableAction as InvocableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.intents.AlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DatePickerDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TimePickerDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.requests.ActivityResultRequest
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModel

/**
 * Implements SchoolView on top of app.base2.BaseActivity. Subclasses override the open hooks, such
 * as onSwipeBack, onFragmentIntent, onResultIntercepted and onTaskProgress; here these either do
 * nothing or return false.
 */
@Suppress("DeprecatedCallableAddReplaceWith")
abstract class BaseActivity : app.base2.BaseActivity(), SchoolView {

    /**
     * Only the inject* overrides fill the managers from here down to remoteConfigSubsManager. Each
     * one casts with as?, so an argument of another type leaves its field null, and every read of
     * these fields in this class checks for null first.
     */
    private var remoteConfigAdsManager        : RemoteConfigAdsManager? = null
    private var remoteConfigAppRateManager    : RemoteConfigAppRateManager? = null
    private var remoteConfigAppUpdateManager  : RemoteConfigAppUpdateManager? = null

    private var remoteConfigEmailVerificationManager: RemoteConfigEmailVerificationManager? = null

    private var remoteConfigGeneralManager: RemoteConfigGeneralManager? = null

    private var remoteConfigNavigationExpansionManager: RemoteConfigNavigationExpansionManager? = null
    private var remoteConfigOverlayManager                     : RemoteConfigOverlayManager?         = null
    private var remoteConfigParentDashboardBannerManager       : RemoteConfigParentDashboardBannerManager? = null
    private var remoteConfigParentTaskDetailsBannerManager     : RemoteConfigParentTaskDetailsBannerManager? = null
    private var remoteConfigParentTodoBannerManager: RemoteConfigParentTodoBannerManager? = null
    private var remoteConfigParentResearchCommunityManager: RemoteConfigParentResearchCommunityManager? = null
    private var remoteConfigSubsManager        : RemoteConfigSubsManager? = null
    private var appSchedulingManager  : SchedulingManager? = null
    private var shortcutsManager      : ShortcutsManager? = null
    private var homeWidgetManager     : HomeWidgetManager? = null

    /**
     * Set in attachAppListeners. Calling getBackground, or any getter that goes through
     * background, before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var backgroundContext: BackgroundContext

    override fun getBackground(): BackgroundContext = backgroundContext

    /**
     * Set by setRefreshing when a logout is not forced, and restored in onCreate.
     * onSaveInstanceState saves it through isLoading, which returns it.
     */
    private var userInitiatedLogout: Boolean = false

    private var viewModel: ActivityViewModel? = null

    private lateinit var focusManager: FocusRequestHandler

    private lateinit var swipeListener: SwipeGestureListener

    private var actionsManager: ActionFactory? = null
    private var updateScheduler: UpdateChecker? = null

    private var pendingResults: HashMap<String, Any> = HashMap()

    /**
     * Keyed by the string passed to registerActivityResult. Each value is the launcher that
     * registerForActivityResult returns, stored as Any.
     */
    private var activityResultLaunchers: HashMap<String, Any> = HashMap()

    /**
     * Screens and fragments that receive results, added and removed through addListener and
     * removeListener. The activity adds itself in attachAppListeners.
     */
    private val invokers: MutableList<ActionContext> = mutableListOf()

    /**
     * setNavigator assigns it. getNavigator and getPermissions both return this same value, so the
     * pickers and alert dialogs do nothing while it is null.
     */
    private var navigator : Navigator? = null

    /**
     * Needs focusManager to be set already. onCreate calls this only after attachAppListeners.
     */
    private fun registerFocusListener() {
        focusManager.addFocusListener(this)
    }

    /**
     * Builds the per-activity helpers in a fixed order. The focus handler and swipe listener come
     * first, then registration with the AppEnvironment, then the background dispatcher, then the
     * action registry and update checker, and finally the activity adds itself as an invoker.
     */
    private fun attachAppListeners() {
        focusManager = DefaultFocusRequestHandler()

        // The gesture callbacks map to the open hooks as follows: a single tap goes to
        // onSwipeBack, a swipe up to onSwipeFinished, and a swipe down to onSwipeForward.
        // showConfirmation attaches this listener to the toolbar image.
        swipeListener = object: SwipeGestureListener(this) {

            override fun onSingleTap() {
                onSwipeBack()
            }

            override fun onSwipeUp() {
                onSwipeFinished()
            }

            override fun onSwipeDown() {
                onSwipeForward()
            }

        }

        // getAppComponent throws IllegalStateException if the application does not implement
        // AppEnvironment, so onCreate fails early in that case.
        val appEnvironment: AppEnvironment = this.getAppComponent()
        appEnvironment.registerActivity(this)
        appEnvironment.injectComponent(this as AppComponent)

        // Wraps the environment's background in a TaskDispatcher. It supplies this activity as its
        // Context and forwards task completion and progress to onTaskCompleted and onTaskProgress.
        backgroundContext = object: TaskDispatcher(appEnvironment.getBackground()) {
            override fun getContext(): Context { return this@BaseActivity }
            override fun onTaskCompleted(async: SyncOperation) {
                this@BaseActivity.onTaskCompleted(async)
            }
            override fun onTaskProgress(async: SyncOperation, progress: Int) {
                this@BaseActivity.onTaskProgress(async, progress)
            }
        }

        actionsManager = ActionRegistry2()
        updateScheduler = appEnvironment.getUpdateChecker()

        // Adding the activity to invokers means onActionComplete and the activity-result loop in
        // onActivityResult also reach the activity itself.
        addListener(this)
    }

    /**
     * Sets the view's top margin to the system window's top inset. The insets are returned
     * unconsumed, so dispatch goes on to the view's children.
     */
    private fun applyTopMarginInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        val lp: ViewGroup.MarginLayoutParams? = view.layoutParams as? ViewGroup.MarginLayoutParams

        lp?.topMargin = insets.getSystemWindowInsetTop()
        view.layoutParams = lp

        return insets
    }

    /**
     * Sets the view's height to the top inset and its parent's height to that inset plus the
     * second child's height. For example, an inset of 72 and a second child of height 56 give a
     * parent height of 128. With no second child, the parent is just 72.
     */
    private fun applyHeightInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        view.layoutParams = view.layoutParams.apply {
            height = insets.getSystemWindowInsetTop()
        }

        val parentParams: ViewGroup? = view.parent as? ViewGroup

        parentParams?.let {

            // the parent grows by the inset plus the height of its second child
            val childHeight = it.getChildAt(1)?.let { child -> child.layoutParams.height } ?: 0

            it.layoutParams = it.layoutParams.apply {
                height = insets.getSystemWindowInsetTop() + childHeight
            }

        }

        return insets
    }

    /**
     * Only addListener calls this, after its HostFragment check, so the cast holds. The observer
     * is registered with this activity as owner, and removeListener later removes it by that
     * owner.
     */
    private fun observeFragmentIntents(invoker: ActionContext) {

        (invoker as HostFragment).getDiscussionViewModel()?.fragmentIntent()?.observe(this) { intent ->
            onFragmentIntent(intent)
        }
    }

    override fun getSchool(): School? {
        return background.getSchool()
    }

    /**
     * Sends the title to the toolbar's own title view through setToolbarTitle, not to the platform
     * activity title.
     */
    override fun setTitle(title: String?) = setToolbarTitle(title)

    /**
     * The toolbar's title from a string resource, under the name the screens call.
     */
    fun showMessageRes(res: Int) = setToolbarTitleRes(res)

    /**
     * Holds the calling thread for the given milliseconds.
     */
    fun delay(millis: Int) = android.os.SystemClock.sleep(millis.toLong())

    /**
     * The toolbar's up button leaves the screen as back does.
     */
    fun onUpPressed() = onBackPressedDispatcher.onBackPressed()

    /**
     * Calls showConfirmation with no image and the logo off. Setting a title this way therefore
     * also hides the toolbar image and removes its swipe listener.
     */
    open fun setToolbarTitle(title: String?) {

        showConfirmation(title, null, false)
    }

    /**
     * Does nothing unless the application context is an AppEnvironment. The action bar colour
     * comes from ThemeHelper, built from the profile's primary colour and the school picked by the
     * intent's dataAccessId.
     */
    protected open fun applyUserSettings() {

        val app = context.applicationContext as? AppEnvironment

        app?.let {

            // A missing extra gives 0L, which is passed to getSchoolById as it is.
            val dataAccessId: Long = intent?.extras?.getLong("dataAccessId") ?: 0L

            val themeHelper = ThemeHelper(it)
            val scheme = UserSettings()

            scheme.primaryColor = background.getProfile()?.userSettingsPrimaryColor ?: ""

            themeHelper.setUserSettings(scheme)
            themeHelper.setSchool(background.getSchoolById(dataAccessId))

            setNavigationIndex(themeHelper.getActionBarColor(this))
        }
    }

    override fun launchIntent(intent: Intent) {

        startActivity(intent)
    }

    /**
     * Fills the toolbar's image and title views. It does nothing when the layout has no toolbar,
     * or when either view is missing or is not an ImageView or TextView.
     */
    @Suppress("DEPRECATION")
    override fun showConfirmation(
        title: String?,
        imageUrl: String?,
        displayLogo: Boolean
    ) {

        findViewById<Toolbar?>(IdRes.toolbar)?.let { toolbar ->

            if (toolbar.hasExpandedActionView()) {
                toolbar.collapseActionView()
            }

            (toolbar.findViewById<View?>(IdRes.toolbarImage) as? ImageView)?.let { image: ImageView ->

                if (displayLogo) {

                    image.visibility = View.VISIBLE

                    // The placeholder is set first, so it stays visible when imageUrl is null or
                    // empty.
                    image.setImageResource(AppIconRes.logoPlaceholder)

                    if (imageUrl != null && imageUrl.isNotEmpty()) {

                        // A value without "://" is read as name_colour and drawn as an oval text
                        // label. For example, "AB_-16711936" gives the text "AB" with colour int
                        // -16711936. "AB" or "AB_" gives only a name, so the default colour is
                        // used.
                        if (!imageUrl.contains("://")) {

                            // "name_color": a text label with an optional colour
                            val params = imageUrl.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                            val name: String = params[0]
                            // A missing second part falls back to the default colour, and so does
                            // a non-numeric one, because its NumberFormatException is caught and
                            // that same colour is used.
                            val color = try { (if (params.size > 1) params[1] else Color.parseColor("#37bc9b").toString()).toInt() }
                            catch (e: NumberFormatException) { Color.parseColor("#37bc9b") }

                            val labelDrawable = LabelDrawable(
                                text = name,
                                textSize = resources.getDimensionPixelSize(DimenRes.labelSize),
                                drawableShape = OvalShapeProvider(),
                                backgroundColor = color,
                                width = resources.getDimensionPixelSize(DimenRes.labelPadding),
                                height = resources.getDimensionPixelSize(DimenRes.labelPadding),
                            )

                            image.setImageDrawable(labelDrawable)

                            GlideImageLoader(this).displayImage(
                                "",
                                labelDrawable,
                                image,
                                true,
                                null
                            )
                        } else {

                            // Values containing "://" are loaded as image URLs, with the logo
                            // placeholder shown while loading.
                            GlideImageLoader(this).displayImage(
                                imageUrl,
                                AppIconRes.logoPlaceholder,
                                image,
                                true,
                                null
                            )
                        }
                    }

                    // The swipe listener is attached only while the logo is shown. The else branch
                    // clears it along with the image.
                    image.setOnTouchListener(swipeListener)

                } else {
                    image.visibility = View.GONE

                    image.setImageDrawable(null)

                    image.setOnTouchListener(null)
                }
            }

            (toolbar.findViewById<View?>(IdRes.toolbarTitle) as? TextView)?.let {
                // Only null hides the title. An empty string keeps the view visible with no text.
                if (title != null) {
                    it.visibility = View.VISIBLE

                    it.text = title
                } else {
                    it.visibility = View.GONE
                    it.text = ""
                }
            }

        }
    }

    /**
     * Resolves the string resource, then follows the same path as setToolbarTitle.
     */
    open fun setToolbarTitleRes(id: Int) {
        setToolbarTitle(getString(id))
    }

    override fun hideProgress() {
    }

    /**
     * This inject* override, like the ones below, keeps the argument only if it has the concrete
     * manager type.
     */
    override fun injectDialogHandler(remoteConfigParentDashboardBannerManager: NotificationSource) {
        this.remoteConfigParentDashboardBannerManager = remoteConfigParentDashboardBannerManager as? RemoteConfigParentDashboardBannerManager
    }

    override fun injectAdapter(remoteConfigEmailVerificationManager: Attributes) {
        this.remoteConfigEmailVerificationManager = remoteConfigEmailVerificationManager as? RemoteConfigEmailVerificationManager
    }

    protected open fun getActions(): ActionFactory? {
        return actionsManager
    }

    override fun navigateTo(
        tag: ActionType,
        icon: Int,
        title: String?,
        positiveId: Int,
        neutralId: Int,
        negativeId: Int,
        data: Bundle?
    ) {

        // The dialog is shown through isDialogShown under the ActionType's name. It is skipped
        // while the remote config overlay fragment is present.
        val dialogFragment = DefaultAlertDialogFragmentLegacy.createWithMessageTextAndResIds(icon, title, positiveId, neutralId, negativeId, data)

        isDialogShown(dialogFragment, tag.name)
    }

    protected fun getFocusManager(): FocusRequestHandler {
        return focusManager
    }

    /**
     * Wraps the activity context in a ContextProvider so that AccountProvider can look up the
     * account.
     */
    override fun getAccount(): Account? {
        val contextProvider = object : ContextProvider {
            override fun getContext(): Context {
                return this@BaseActivity.context
            }
        }

        return AccountProvider(contextProvider).getAccount()
    }

    protected fun getNavigator(): Navigator? {

        return navigator
    }

    override fun getProfileById(id: Long): Profile? {
        return background.getProfileById(id)
    }

    /**
     * Runs the invocable on each invoker. It walks a copy of the list, so an invoker may call
     * addListener or removeListener from inside invoke.
     */
    override fun onActionComplete(invocable: Invocable, result: Result?) {
        for (invoker in ArrayList(invokers)) {
            invocable.invoke(invoker, result)
        }
    }

    override fun injectUpdateListener(appSchedulingManager: UpdateListener) {

        this.appSchedulingManager = appSchedulingManager as? SchedulingManager
    }

    protected open fun onSwipeBack() {
    }

    /**
     * Sets both the app-wide default night mode and this activity's local mode to the same value.
     * AppCompat may apply the change by recreating the activity.
     */
    override fun setOrientation(mode: Int) {

        AppCompatDelegate.setDefaultNightMode(mode)

        delegate.setLocalNightMode(mode)
    }

    /**
     * The start animation is set right after startActivity, so it applies to this launch.
     */
    override fun startActivityWithTransition(intent: Intent) {
        startActivity(intent)

        overridePendingTransition(AnimResources.startEnter, AnimResources.startExit)
    }

    override fun getSchoolById(id: Long): School? {
        return background.getSchoolById(id)
    }

    protected open fun onFragmentIntent(fragmentIntent: FragmentIntent) { /* ignore */  }

    protected open fun onSwipeForward() { /* ignore */  }

    override fun openScreen(type: Int, finishCurrent: Boolean, data: Bundle?) { /* ignore */  }

    protected open fun onSwipeFinished() { /* ignore */  }

    override fun injectTokenSource(pushWrapper: PushWrapper) { /* ignore */  }

    /**
     * Returns 2 when the current configuration's night bits are UI_MODE_NIGHT_YES, and 1
     * otherwise, including when there are no resources or configuration. For example, a night-mode
     * uiMode of 0x21 masks to 0x20 and gives 2.
     */
    override fun getNavigationIndex(): Int {
        val uiMode = resources?.configuration?.uiMode ?: Configuration.UI_MODE_NIGHT_NO
        return if ((uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) 2 else 1
    }

    /**
     * Same as startActivityWithTransition but for a result. The reply comes back through
     * onActivityResult with the given request code.
     */
    override fun startActivityForResult2(intent: Intent, request: Int) {
        startActivityForResult(intent, request)

        overridePendingTransition(AnimResources.startEnter, AnimResources.startExit)
    }

    /**
     * AndroidX requires registerForActivityResult to be called before the activity reaches
     * STARTED, so subclasses must call this in onCreate or earlier. Registering the same key again
     * replaces the stored launcher.
     */
    protected fun registerActivityResult(
        activity: String,
        activityResultCallback: ActivityResultCallback<ActivityResult>
    ) {

        val launcher = registerForActivityResult(StartForResultContract(), activityResultCallback)

        activityResultLaunchers[activity] = launcher
    }

    /**
     * Packs the finished operation into a Bundle under the Result class name and hands it to
     * handleActionResult. This is done in a task posted to getHandler(), so it runs later on that
     * handler's queue rather than inside the dispatcher callback.
     */
    open fun onTaskCompleted(async: SyncOperation) {

        getHandler().post( {
            val bundle = Bundle()

            bundle.putParcelable(
                Result::class.java.name,
                async
            )

            handleActionResult(bundle)
        })
    }

    open fun onTaskProgress(async: SyncOperation, progress: Int) { /* ignore */  }

    /**
     * Reloading simply closes this screen with the close animation.
     */
    override fun reload() = closeScreen()

    open fun closeScreen() {
        finish()

        overridePendingTransition(AnimResources.closeEnter, AnimResources.closeExit)
    }

    protected fun setNavigator(navigator: Navigator?) {

        this.navigator = navigator
    }

    /**
     * Asks AccountManager to add an account of the given type, passing this activity so the system
     * can show its sign-in screens. The close animation is then applied.
     */
    open fun addAccount() {

        val accountManager = AccountManager.get(this)

        if (accountManager != null) {
            accountManager.addAccount("showmyhomework.co.uk",
                null, null, null,
                this, null, null)

            overridePendingTransition(AnimResources.closeEnter, AnimResources.closeExit)
        }
    }

    override fun injectPresenter(remoteConfigParentTaskDetailsBannerManager: Presenter) {
        this.remoteConfigParentTaskDetailsBannerManager = remoteConfigParentTaskDetailsBannerManager as? RemoteConfigParentTaskDetailsBannerManager
    }

    /**
     * Fails with IllegalStateException, naming the application, when the application does not
     * implement AppEnvironment. Every caller here depends on that check.
     */
    fun getAppComponent(): AppEnvironment {

        val app = application

        if (app !is AppEnvironment) {
            throw IllegalStateException("App ${app} has incompatible interface")
        }

        return app
    }

    override fun getSchoolPrivateInfo(schoolId: Long): SchoolPrivateInfo? {

        return background.getSchoolPrivateInfo(schoolId)
    }

    /**
     * Returns false when either manager is missing, or when the general manager is ready and the
     * overlay should not show. It returns true when it launches the general manager, or when the
     * overlay should show. onStart shows the analytics dialog only on false.
     */
    open fun handleRemoteConfigOverlay(): Boolean {

        (remoteConfigGeneralManager
            to remoteConfigOverlayManager
         ).let { (manager, overlay) ->

            if (manager == null || overlay == null) {
                return false
            }

            if (!manager.isReady()) {
                // onActivityResult checks for request code 2003 and resets the general manager
                // when it comes back.
                manager.launchForResult(this, 2003)
            } else if (overlay.shouldShow()) {

                val stream = overlay.getImageUri()
                val title = overlay.getTitle()
                val description = overlay.getDescription()
                val thumbnailUri = overlay.getPreviewUri()
                val mime = overlay.getMimeType()

                val app = application

                // The overlay is marked as shown only when showOverlay reports success. The method
                // still returns true when it fails.
                if (app is AppEnvironment && app.showOverlay(
                        this, stream, title, description, thumbnailUri?.toString(), mime)) {

                    overlay.markShown()
                }
            } else {
                return false
            }

            return true
        }
    }

    protected fun setFocusManager(focusManager: FocusRequestHandler) {
        this.focusManager = focusManager
    }

    open fun setUserInitiatedLogout(userInitiatedLogout: Boolean) {
        this.userInitiatedLogout = userInitiatedLogout
    }

    /**
     * Shows the string resource in a snackbar on this activity's content view.
     */
    override fun updateBadge(
        resId: Int,
        duration: Int
    ) {
        showSnackbar(context.getString(resId), duration)
    }

    /**
     * Subclasses return true to consume a result. handleActionResult then skips creating and
     * running the action, but still calls onActionComplete for a SyncOperation.
     */
    open fun onResultIntercepted(result: Result): Boolean {

        return false // default behaviour - do not intercept
    }

    /**
     * Null when no app update manager was injected. Otherwise the image URI is parsed when
     * present, a missing title or description becomes an empty string, and allowClose holds only
     * when 1083 is at least the manager's minimum version code.
     */
    override fun getAppUpdateOverlay(): AppUpdateOverlay? {

        return remoteConfigAppUpdateManager?.let {

            val overlay = AppUpdateOverlay()

            overlay.imageUri = it.getImageUri()?.let(Uri::parse)
            overlay.title = it.getTitle() ?: ""
            overlay.description = it.getDescription() ?: ""
            overlay.allowClose = 1083L >= it.getMinVersionCode()

            return overlay
        }
    }

    override fun finishLoading() {
    }

    override fun setLoadingState(isLoading: Boolean) { /* ignore */  }

    /**
     * Finishes the activity with the dismiss animation.
     */
    override fun dismissSnackbar() {

        finish()

        overridePendingTransition(AnimResources.dismissEnter, AnimResources.dismissExit)
    }

    /**
     * Builds the picker's fragment intent from the current user's id (0 when there is no user),
     * the tag, the hour and minute, and the range limiter. It is shown through the navigator, and
     * nothing appears when the navigator is null.
     */
    override fun showTimePicker(
        tag: String,
        hour: Int,
        minute: Int,
        timePickerType: Int,
        extraButton: Int,
        optionalStringId: Int,
        rangeLimiter: TimePickerRangeLimiter?,
        timeSelectedListener: TimePickerDialog.OnTimeSetListener?
    ) {
        val user = getCurrentUser()
        val fragmentIntent =
            TimePickerDialogFragmentIntent(TimePickerArguments(
                if (user != null) user.id.toLong() else 0L,
                tag,
                hour,
                minute,
                rangeLimiter
            ))

        getPermissions()?.navigateTo(fragmentIntent, null)
    }

    /**
     * Logs out in a fixed order. The application's logout runs first, then the flag is set for
     * non-forced calls, then onLoggedOut runs, the private preference flag is cleared, and finally
     * addAccount starts a new sign-in.
     */
    override fun setRefreshing(forced: Boolean) {

        val app = application

        if (app is AppEnvironment) {
            app.logout(this, forced)
        }

        // onActivityResult passes true for result code 3000, so that path never marks the logout
        // as started by the user.
        if (!forced) {
            setUserInitiatedLogout( true)
        }

        (app as? AppEnvironment)?.onLoggedOut(this)
        val prefs = getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

        prefs?.edit()?.putBoolean("access_login_passed", false)?.apply()

        addAccount()
    }

    /**
     * Slides the view to the left by one parent width over 500 ms. For example, a parent at x 0
     * with width 1080 animates x from 0 to -1080. The view must have a ViewGroup parent, or the
     * cast throws.
     */
    open fun animateLeft(view: View) {
        animateView(view, 500, (view.parent as ViewGroup).x, (view.parent as ViewGroup).x - (view.parent as ViewGroup).width)
    }

    open fun animateRight(view: View) {
        animateView(view, 500, (view.parent as ViewGroup).x, (view.parent as ViewGroup).x + (view.parent as ViewGroup).width)
    }

    /**
     * Animates the view's "x" property through the given values: two values give a start and an
     * end, and one value animates from the current x.
     */
    open fun animateView(view: View, duration: Long, vararg pos: Float) {
        ObjectAnimator.ofFloat(view, "x", *pos).apply {
            setDuration(duration)
            start()
            }
        }

    override fun injectFeature(remoteConfigOverlayManager: ShareItem) {
        this.remoteConfigOverlayManager = remoteConfigOverlayManager as? RemoteConfigOverlayManager
    }

    override fun injectLoader(remoteConfigParentResearchCommunityManager: LinkProvider) {
        this.remoteConfigParentResearchCommunityManager = remoteConfigParentResearchCommunityManager as? RemoteConfigParentResearchCommunityManager
    }

    /**
     * Uses the code as an action name in the ActionFactory. It runs the action with no data and
     * does nothing when the code matches no action.
     */
    override fun showMessage(errorCode: String) {
        getActions()?.createAction(errorCode)?.execute(this, null)
    }

    override fun getViewModel(): ActivityViewModel? {
        return viewModel
    }

    /**
     * The base class handles the callback first. The same bundle is then read for a Result under
     * the Result class name.
     */
    override fun onCallback(actionData: Bundle) {
        super.onCallback(actionData)

        handleActionResult(actionData)
    }

    override fun restoreState(inState: Bundle?) { /* ignore */  }

    override fun finishWithBackTransition() {
        finish()

        overridePendingTransition(AnimResources.backEnter, AnimResources.backExit)
    }

    /**
     * Removes the invoker, and for a HostFragment also removes the fragment-intent observers that
     * observeFragmentIntents registered with this activity as owner.
     */
    override fun removeListener(invoker: ActionContext) {
        invokers.remove(invoker)

        if (invoker is HostFragment) {
            invoker.getDiscussionViewModel()?.fragmentIntent()?.removeObservers(this)
        }
    }

    override fun onKeyPressed(focusable: FocusableView): Boolean {
        return focusable.isFocusLocked()
    }

    /**
     * Adding the same invoker twice stores it twice, so it would then receive each result twice.
     */
    override fun addListener(invoker: ActionContext) {
        invokers.add(invoker)

        if (invoker is HostFragment) {

            // The observation is posted to the handler, so it starts only after the current call
            // has returned.
            getHandler().post {
                observeFragmentIntents(invoker)
            }
        }
    }

    /**
     * Shows the string resource as a toast rather than changing any tab.
     */
    override fun setSelectedTab(resId: Int, duration: Int) {
        ToastPresenter().showMessage(context, context.getString(resId), duration)
    }

    /**
     * Sets the result before finishing so that the caller receives it.
     */
    override fun closeWithResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    /**
     * The unchecked cast does not check elements. A non-User entry fails with ClassCastException
     * only when it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getChildren(): List<User> {
        return background.getChildren() as List<User>
    }

    override fun getProfile(): Profile? {
        return background.getProfile()
    }

    override fun getSelectedChild(): User? {
        return background.getSelectedChild()
    }

    override fun getCurrentUser(): User? {
        return background.getUser()
    }

    override fun getUserPrivateInfo(): UserPrivateInfo? {
        return background.getUserPrivateInfo()
    }

    /**
     * Creates a new FragmentHost over supportFragmentManager on each call.
     */
    override fun getFragmentFactory(): TabsProvider {

        return FragmentHost(supportFragmentManager)
    }

    /**
     * Null when the clipboard service is not a ClipboardManager. Otherwise it wraps the system
     * clipboard.
     */
    override fun getDataSource(): ClipboardSource? {

        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        manager?: return null

        return SystemClipboardSource(manager)
    }

    /**
     * Returns whether the input method hid the keyboard. It is false when there is no
     * InputMethodManager, no focused view with a window token, or when the call throws
     * NullPointerException.
     */
    override fun hideKeyboard(): Boolean {

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        imm?.let {
            currentFocus?.windowToken?.let { token ->
                try {
                    return it.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                catch (e: NullPointerException) {}
            }
        }

        return false
    }

    override fun loadData(requestCode: Long, activityId: Int, contentSelector: ContentSelectionItem) { /* ignore */  }

    /**
     * Reports the user-initiated logout flag, which onSaveInstanceState also saves.
     */
    override fun isLoading(): Boolean {
        return userInitiatedLogout
    }

    /**
     * Like showTimePicker, it uses the current user's id or 0, the tag, the date parts and the
     * range limiter, and it shows nothing while the navigator is null.
     */
    override fun showDatePicker(
        tag: String,
        year: Int,
        month: Int,
        day: Int,
        dateRangeLimiter: DatePickerRangeLimiter?,
        dateSelectedListener: DatePickerDialog.OnDateSetListener?
    ) {
        val user = getCurrentUser()
        val component =
            DatePickerDialogFragmentIntent(DatePickerArguments(
                if (user != null) user.id.toLong() else 0L,
                tag,
                year,
                month,
                day,
                dateRangeLimiter
            ))

        getPermissions()?.navigateTo(component, null)
    }

    override fun injectRouter(remoteConfigSubsManager: Flag) {
        this.remoteConfigSubsManager = remoteConfigSubsManager as? RemoteConfigSubsManager
    }

    override fun loadAnimation(id: Int): Animation {
        return AnimationUtils.loadAnimation(this, id)
    }

    /**
     * The outgoing state bundle is read for a Result under the Result class name, as in
     * handleActionResult.
     */
    override fun onSaveState(outState: Bundle) = handleActionResult(outState)

    /**
     * The bundle entry keyed by the Result class name must be a ResultHolder whose result and its
     * result name are both non-null. Anything else is ignored.
     */
    open fun handleActionResult(data: Bundle) {
        val parcelableExtra = data.getParcelable<Parcelable?>(Result::class.java.name)
        val result = (parcelableExtra as? ResultHolder)?.result

        @Suppress("KotlinConstantConditions")
        if (parcelableExtra is ResultHolder && result != null && result.result != null) {

            if (!onResultIntercepted(result)) {

                // The result name picks the action from getActions(). An unknown name gives null,
                // and nothing runs.
                val action = getActions()?.createAction(result.result ?: "")

                if (action != null) {

                    // When both the action and the parcel support it, the parcel is given to the
                    // action as its invocable before it runs.
                    if (action is InvocableAction && parcelableExtra is Invocable) {
                        action.setInvocable(parcelableExtra as Invocable)
                    }

                    action.execute(this, parcelableExtra)
                }
            }

            // This runs even when onResultIntercepted returned true, so listeners still hear about
            // a finished SyncOperation.
            if (parcelableExtra is SyncOperation) {
                onActionComplete(parcelableExtra as Invocable, result)
            }
        }
    }

    override fun injectSync(remoteConfigAdsManager: Marker) {
        this.remoteConfigAdsManager = remoteConfigAdsManager as? RemoteConfigAdsManager
    }

    override fun injectView(remoteConfigParentTodoBannerManager: NotificationProvider) {
        this.remoteConfigParentTodoBannerManager = remoteConfigParentTodoBannerManager as? RemoteConfigParentTodoBannerManager
    }

    override fun injectSettings(remoteConfigAppUpdateManager: MediaItem) {
        this.remoteConfigAppUpdateManager = remoteConfigAppUpdateManager as? RemoteConfigAppUpdateManager
    }

    /**
     * Requests that AndroidX did not route still reach the base onActivityResult. The checks for
     * request 2003 and result 3000 below run whether or not the request was routed.
     */
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        // AndroidX's registry hands a request that a fragment or launcher started to it alone; only
        // the rest fan out to the invokers below.
        val routed = activityResultRegistry.dispatchResult(request, result, data)
        if (!routed) super.onActivityResult(request, result, data)

        // This is the code handleRemoteConfigOverlay launches with. Resetting the general manager
        // ends handling here, so invokers never see it.
        if (request == 2003) {

            remoteConfigGeneralManager?.reset()

            return
        }

        // A result code of 3000 from any request forces a logout and a new sign-in, and the
        // invokers are skipped.
        if (result == 3000) {
            setRefreshing(true)

            return
        }

        if (routed) return

        val resultRequest = ActivityResultRequest()

        resultRequest.requestCode = request
        resultRequest.resultCode = result
        resultRequest.data = data

        // This loop walks a copy, as onActionComplete does, so an invoker may call
        // addListener or removeListener here.
        for (invoker in ArrayList(invokers)) {
            resultRequest.invoke(invoker, null)
        }
    }

    /**
     * Back always finishes with the back transition. It goes through finishWithBackTransition, so
     * subclasses can override it.
     */
    override fun onBackPressed() {

        finishWithBackTransition()
    }

    override fun handleBackPressed() = onBackPressed()

    /**
     * attachAppListeners must run before the saved flag is restored and before
     * registerFocusListener, because the latter reads the lateinit focusManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        attachAppListeners()

        // Restores the flag only when a saved state exists. A missing key reads as false.
        savedInstanceState?.getBoolean("userInitiatedLogoutPerformed")?.let {
            setUserInitiatedLogout(it)
        }
        registerFocusListener()
    }

    /**
     * Writes the flag before the base class saves, under the same key that onCreate reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("userInitiatedLogoutPerformed", isLoading())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The screen that is up again (another one over it has finished) runs the operations
        // it submits, so their results come back to it.
        getAppComponent().registerActivity(this)

        supportActionBar?.let { actionBar ->
            actionBar.setTitle(null)
            actionBar.setSubtitle(null)
        }

        // The analytics dialog is a fallback, shown only when no remote config overlay was
        // handled.
        if (!handleRemoteConfigOverlay()) {
            background.getAnalytics().showDialog(this)
        }

        // Each inset listener is set only if the layout contains a view with that id. Layouts
        // without them are left unchanged.
        findViewById<View?>(IdRes.topInsetContainer)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyTopMarginInset(v, insets) }
        }

        findViewById<View?>(IdRes.statusBarSpacer)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyHeightInset(v, insets) }
        }

        findViewById<View?>(IdRes.topInsetView)?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyTopMarginInset(v, insets) }
        }

        // The saved theme mode wins. For each pair of different values among LIGHT, DARK and
        // FOLLOW_SYSTEM, the saved mode is applied. For example, applied FOLLOW_SYSTEM with saved
        // DARK applies DARK, and equal modes change nothing.
        val settings: ThemeHelper = ThemeHelper(getAppComponent())

        val globalMode = settings.getSavedThemeMode()
        val viewMode = settings.getAppliedThemeMode(this)

        when {
            ((viewMode == ThemeMode.LIGHT || viewMode == ThemeMode.FOLLOW_SYSTEM) && globalMode == ThemeMode.DARK) ->
                settings.applyThemeMode(this, ThemeMode.DARK)

            ((viewMode == ThemeMode.DARK || viewMode == ThemeMode.FOLLOW_SYSTEM) && globalMode == ThemeMode.LIGHT) ->
                settings.applyThemeMode(this, ThemeMode.LIGHT)

            ((viewMode == ThemeMode.LIGHT || viewMode == ThemeMode.DARK) && globalMode == ThemeMode.FOLLOW_SYSTEM) ->
                settings.applyThemeMode(this, ThemeMode.FOLLOW_SYSTEM)
        }

        // Runs after the theme check, so the action bar colour is set for the mode just applied.
        applyUserSettings()
    }

    override fun injectCache(remoteConfigNavigationExpansionManager: Tag) {
        this.remoteConfigNavigationExpansionManager = remoteConfigNavigationExpansionManager as? RemoteConfigNavigationExpansionManager
    }

    override fun showActionMenu(
        tag: ActionType,
        title: String?,
        topItem: String?,
        midItem: String?,
        midAction: ExecutableAction?,
        bottomItem: String?,
        bottomAction: ExecutableAction?,
        cancelItem: String?,
        cancelAction: ExecutableAction?,
        data: Bundle?
    ) {
        // Builds a three-button dialog with the given items and actions. Like navigateTo, it is
        // skipped while the remote config overlay fragment is present.
        val dialogFragment = DefaultAlertDialogFragmentLegacy.createThreeButtons(title, topItem, midItem, midAction, bottomItem, bottomAction, cancelItem, cancelAction, data)

        isDialogShown(dialogFragment, tag.name)
    }

    /**
     * Does nothing without an injected app update manager. Otherwise it passes the current time,
     * and whether requestCode is 0, to the update checker. When an update is available, it records
     * the shown time and triggers the update with this activity and requestCode; when there is
     * none, it runs the runnable if given.
     */
    override fun postDelayed2(requestCode: Int, runnable: Runnable?) {

        remoteConfigAppUpdateManager?.let { item ->

            updateScheduler?.checkForUpdate(item,
                object : UpdateChecker.UpdateResultCallback {
                    override fun onUpdateAvailable(triggerUpdateCallback: Function2<Activity, Int, Unit>) {

                        this@BaseActivity.updateScheduler?.saveShownTime(System.currentTimeMillis())

                        triggerUpdateCallback.invoke(this@BaseActivity, requestCode)
                    }

                    override fun onNoUpdate() {
                        runnable?.run()
                    }
                },
                System.currentTimeMillis(),

                requestCode == 0)
        }
    }

    override fun setAnalytics(analytics: AnalyticsTracker) {

    }

    override fun showKeyboard(view: View) {

        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            try { it.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT) } catch (_: NullPointerException) {}
        }
    }

    /**
     * Looks for the content view on the activity first, then on the window's decor view. Without
     * either, no snackbar is shown.
     */
    override fun showSnackbar(
        message: String,
        duration: Int
    ) {
        val contentId: Int = android.R.id.content
        val view: View? = findViewById<View?>(contentId) ?: window?.decorView?.findViewById<View?>(contentId)

        view?.let {

            SnackbarPresenter().showMessage(it, message, duration)
        }
    }

    override fun showFragment(navigationArguments: AlertDialogArguments) {

        getNavigator()?.navigateTo(AlertDialogFragmentIntent(navigationArguments), null)
    }

    /**
     * Despite its name, this shows the dialog. It returns true when shown, and false when a
     * fragment tagged REMOTE_CONFIG_OVERLAY is already present, so no dialog stacks on top of the
     * overlay.
     */
    override fun isDialogShown(
        dialogFragment: DialogFragment,
        tag: String
    ): Boolean {

        val fragmentManager = supportFragmentManager

        if (fragmentManager.findFragmentByTag("REMOTE_CONFIG_OVERLAY") == null) {
            dialogFragment.show(fragmentManager, tag)

            return true
        }

        return false
    }

    override fun injectNetwork(remoteConfigGeneralManager: Launcher) {
        this.remoteConfigGeneralManager = remoteConfigGeneralManager as? RemoteConfigGeneralManager
    }

    override fun getTokenData(): TokenData {
        return background.getTokenData()
    }

    /**
     * Sets the action bar background to the colour. A colour of 0 or a missing action bar leaves
     * it unchanged.
     */
    override fun setNavigationIndex(color: Int) {

        supportActionBar.let {

            if (color != 0 && it != null) {
                it.setBackgroundDrawable(ColorDrawable(color))
            }
        }
    }

    override fun getPermissions(): Navigator? {

        return navigator
    }

    override fun registerCallback(async: SyncOperation) {
        super.registerCallback(async)
    }

    override fun injectStorage(remoteConfigAppRateManager: Checkable) {
        this.remoteConfigAppRateManager = remoteConfigAppRateManager as? RemoteConfigAppRateManager
    }

    override fun injectNotifier(homeWidgetManager: HomeWidgetManager) {
        this.homeWidgetManager = homeWidgetManager
    }

    override fun injectLogger(shortcutsManager: ShortcutsManager) {
        this.shortcutsManager = shortcutsManager
    }

    /**
     * Drops null entries before handing the list to the shortcuts manager. Nothing happens while
     * no shortcuts manager has been injected.
     */
    override fun setChildren(shortcutInfos: List<*>) {
        shortcutsManager?.createShortcuts(shortcutInfos.filterNotNull())
    }
}
