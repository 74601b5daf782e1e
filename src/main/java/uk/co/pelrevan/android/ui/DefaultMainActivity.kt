/*
 * Hosts the main screen. In onCreate it wires up the view model, the presenter, the navigator and
 * the result handlers, and on each start it uses the stored login flags and the token's user type
 * to choose between restoring saved screen state, building it through a route handler, or falling
 * back to adding an account. A single HomeViewState object, returned by getToolbarController,
 * holds the shared flags (busy, hidden, visible, pending account, saved arguments) that the
 * lifecycle callbacks read and change. Swipe callbacks step between the children listed by that
 * state or open a bottom sheet to pick one, provided the current screen supports that child.
 */
package uk.co.pelrevan.android.ui

import app.json.adapters.TokenDataAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.resources2.AttrIds
import bottomsheet.ProfileBottomSheet
import helpers.DefaultSharedHelperState
import helpers.SharedHelperState
import ui.view.HomeView
import ui.view.HomeViewState
import app.lifecycle.MainView as DefaultHomeView
import json.JsonBuilder
import app.logging.LoggerHolder
import app.base2.MainView
import app.navigation5.AppNavigator
import app.savedstate.MainPresenter
import app.repository3.NotificationItemRepository
import app.repository3.ProfileRepository
import app.repository3.SchoolPrivateInfoRepository
import requests.ResultRequestHandler
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.route.handlers.BaseRouteHandler
import app.route.handlers.ChildRouteHandler
import app.route.handlers.DraftRouteHandler
import app.route.handlers.WorksetRouteHandler
import destinations.Account2 as Screen
import selection.users.ContentSelectionItem
import app.navigation2.BottomSheetArgs
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.push.SystemDialogDismisser
import uk.co.pelrevan.android.ui.actions.ActionFactory
import uk.co.pelrevan.android.ui.actions.ActionRegistry
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.contracts.MainContract
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModelFactory
import uk.co.pelrevan.android.ui.viewModels.DefaultMainActivityViewModel
import utils.ActivityContracts
import app.format.UserNameFormatter
import app.format.resolveColor

class DefaultMainActivity : BaseActivity(), MainView {

    companion object

    /**
     * Set only in initViewModel, which onCreate runs first; reading it earlier throws because the
     * property is lateinit.
     */
    @get:JvmName("mainViewModel")
    private lateinit var viewModel: MainContract.ViewModel

    override fun getViewModel(): MainContract.ViewModel = viewModel

    /**
     * Created in initDependencies; until then getActions returns null.
     */
    private var actionHandler: ActionFactory? = null
    /**
     * Built in initDependencies from the app component and may stay null, so every use goes
     * through a safe call. It is released in setRefreshing, gets onDestroy in onStart and
     * dismissPending in onStop.
     */
    private var lifecycleHelper: ResultRequestHandler? = null

    /**
     * The one state object handed out by getToolbarController. It is created with the activity, so
     * it already exists when initViewModel binds it to the view model.
     */
    private val mainState: HomeViewState = MainPresenter()
    private var sharedHelper: SharedHelperState? = null
    /**
     * Set by initPresenter through setPresenter and returned by getMenuController; while it is
     * null, every menu-controller call is skipped.
     */
    private var homeView: HomeView? = null

    /**
     * Must run after initPresenter, because the navigator reaches the menu controller only if the
     * presenter already exists.
     */
    private fun initDependencies() {
        val navigator = AppNavigator(this)
        getMenuController()?.setCallback(navigator)
        setNavigator(navigator)

        // Results from this launcher go to handleActivityResult.
        registerActivityResult(ActivityContracts.startForResult()) {
            handleActivityResult(it)
        }

        actionHandler = ActionRegistry()
        lifecycleHelper = getAppComponent().createResultRequestHandler(this).also {
            it?.setResultListener(DefaultMainActivityListener())
        }
        sharedHelper = DefaultSharedHelperState(this)

        // The active user is set only when the token JSON stored under the TokenData class name is
        // present, the access-login flag is true, and the JSON parses to a non-null token.
        val preferences: SharedPreferences? =
            getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

        val savedCredentials: String? = preferences?.getString(TokenData::class.java.name, null)
        val accessLoginPassed: Boolean? =
            preferences?.getBoolean("access_login_passed", false)

        if (savedCredentials != null && accessLoginPassed ?: false) {
            // The adapter is registered before build so the stored JSON is read through
            // TokenDataAdapter.
            val builder = JsonBuilder()
            builder.registerAdapter(TokenData::class.java, TokenDataAdapter())

            val tokenData =
                builder.build().fromJson(savedCredentials, TokenData::class.java)

            if (tokenData != null) {
                // The user id becomes the active user's string key, for example 42 becomes "42".
                getAppComponent().setActiveUser(tokenData.userId.toString())
            }
        }
    }

    /**
     * Runs first in onCreate, before super.onCreate, so viewModel is set before anything reads it
     * and the toolbar state is bound to it.
     */
    private fun initViewModel() {
        val factory: ViewModelProvider.Factory = ActivityViewModelFactory(getAppComponent())
        val provider = ViewModelProvider(this, factory)

        // The lookup is keyed by the contract's class name, so the provider returns the same
        // instance from this activity's ViewModelStore, for example after rotation. The
        // repositories are still set again on every call.
        viewModel = provider.get(
            MainContract.ViewModel::class.java.name,
            DefaultMainActivityViewModel::class.java
        ) as MainContract.ViewModel

        viewModel.setProfilesRepository(ProfileRepository(getAppComponent()))
        viewModel.setSchoolPrivateInfosRepository(
            SchoolPrivateInfoRepository(
                getAppComponent()
            )
        )
        viewModel.setNotificationItemsRepository(
            NotificationItemRepository(
                getAppComponent()
            )
        )
        getToolbarController().bind(viewModel)
    }


    /**
     * Only result code 3001 is acted on; every other result from the launcher is ignored.
     */
    private fun handleActivityResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == 3001) {
            viewModel.markSettingsInvalidated()
        }

    }


    /**
     * Hides the toolbar state and starts adding an account; onStart posts this when the login flag
     * is not set.
     */
    private fun onSignInAborted() {
        getToolbarController().setVisible(false)
        addAccount()
    }


    /**
     * Selects the child after the current one, with no wrap-around. For ids [5, 7, 9] with 7
     * selected the result is 9, while 9 selected gives null and nothing changes. With no selection
     * the first child is used. The change happens only when the current screen is a
     * JetpackFragmentIntent that supports the chosen profile and its school private info.
     */
    private fun changeToNextChild() {
        val choices = getToolbarController().getChildren()
        val selectedChild = getToolbarController().getSelectedChild()

        if (choices != null) {
            var toReturn: Profile?
            val toForced: Screen? = getPermissions()?.getScreen()
            var parcel: JetpackFragmentIntent? = null

            if (selectedChild != null) {
                // Pick the child that follows the selected one.
                var foundCurrent = false
                toReturn = null
                for (zChild in choices) {
                    if (foundCurrent) {
                        toReturn = zChild
                        break
                    }
                    // The selected child's id is widened to Long to compare with the list entries.
                    if (zChild.id == selectedChild.id.toLong()) {
                        foundCurrent = true
                    }
                }
            } else {
                toReturn = choices.firstOrNull()
            }

            // Any other kind of screen leaves parcel null, which blocks the change below.
            if (toForced is JetpackFragmentIntent) parcel = toForced as JetpackFragmentIntent?
            if (toReturn != null) {
                val roll = getSchoolPrivateInfo(toReturn.id)
                if (parcel != null && parcel.isSupportedForProfile(toReturn, roll)) {
                    viewModel.changeChild(toReturn)
                }
            }
        }
    }

    /**
     * Mirrors changeToNextChild but walks from the end. For ids [5, 7, 9] with 7 selected, index 2
     * does not match, index 1 matches and the index drops to 0, so the next pass returns 5. With 5
     * selected the index reaches -1 and the result stays null. With no selection the last child is
     * taken.
     */
    private fun changeToPreviousChild() {
        val choices = getToolbarController().getChildren()
        val selectedChild = getToolbarController().getSelectedChild()

        if (choices != null) {
            var toReturn: Profile?
            val toForced: Screen? = getPermissions()?.getScreen()
            var parcel: JetpackFragmentIntent? = null

            if (selectedChild != null) {
                // Walk backwards and pick the child before the selected one.
                var foundCurrent = false
                toReturn = null
                var currentIndex = choices?.size?.minus(1) ?: -1
                while (currentIndex >= 0) {
                    if (foundCurrent) {
                        // The post-decrement has no effect on the result because the loop ends
                        // straight after.
                        toReturn = choices?.get(currentIndex--)
                        break
                    }
                    if (choices?.get(currentIndex)!!.id == selectedChild.id.toLong()) {
                        foundCurrent = true
                    }
                    currentIndex--
                }
            } else {
                toReturn = choices.lastOrNull()
            }

            if (toForced is JetpackFragmentIntent) parcel = toForced as JetpackFragmentIntent?
            if (toReturn != null) {
                val roll = getSchoolPrivateInfo(toReturn.id)
                if (parcel != null && parcel.isSupportedForProfile(toReturn, roll)) {
                    viewModel.changeChild(toReturn)
                }
            }
        }
    }

    /**
     * Maps the token's user type, ignoring case, to a route handler: employee to
     * DraftRouteHandler, student to WorksetRouteHandler, parent to ChildRouteHandler. A null
     * token, a null type or any other code gives null, and onStart then skips the route-handler
     * restore.
     */
    private fun createUserTypeHandler(tokenData: TokenData?): BaseRouteHandler? {
        val userType: String? = tokenData?.userType
        return if (userType != null) {
            if (userType.equals(UserType.EMPLOYEE.code, ignoreCase = true)) {
                DraftRouteHandler()
            } else if (userType.equals(UserType.STUDENT.code, ignoreCase = true)) {
                WorksetRouteHandler()
            } else if (userType.equals(UserType.PARENT.code, ignoreCase = true)) {
                ChildRouteHandler()
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Builds one bottom-sheet entry per child and opens the sheet through the navigator; with no
     * children nothing is shown. Each entry carries the ALERT_SELECT_CHILD tag that restoreState
     * later matches.
     */
    private fun showChildSelector() {
        val children = getToolbarController().getChildren()
        val selectedChild = getToolbarController().getSelectedChild()
        val items = ArrayList<BaseBottomSheetItem>()

        if (children != null) {
            val current: Screen? = getPermissions()?.getScreen()
            var parcel: JetpackFragmentIntent? = null
            // Increments once per child, so the avatar keys get indexes 0, 1, 2 and so on in list
            // order.
            var counter = 0

            if (current is JetpackFragmentIntent) parcel = current
            for (child in children) {
                val roll = getSchoolPrivateInfo(child.id)
                val profile = Profile()
                val formatter = UserNameFormatter()

                // The child passes through a new User into a new Profile, whose avatar is then
                // replaced by the formatted key parsed as a Uri.
                profile.consume(User().also { it.consume(child) })
                profile.userAvatar = Uri.parse(
                    formatter.getAvatarKey(
                        child.userAvatar,
                        child.userForename,
                        child.userSurname,
                        counter++
                    )
                )

                val sheetItem: BaseBottomSheetItem = ProfileBottomSheet(
                    profile,
                    "ALERT_SELECT_CHILD"
                )

                // Checked marks the selected child. Enabled requires the current screen to be a
                // JetpackFragmentIntent that supports this child, so any other screen disables
                // every entry.
                sheetItem.isChecked = (selectedChild != null && child.id == selectedChild.id.toLong())
                sheetItem.isEnabled =
                    parcel?.isSupportedForProfile(child, roll) ?: false

                items.add(sheetItem)
            }
        }

        if (items.isNotEmpty()) {
            // The sheet is titled with the selectChild string and scoped by the toolbar state's
            // data access id.
            val screen = BottomSheetFragmentIntent(
                BottomSheetArgs(
                    getToolbarController().getDataAccessId(),
                    getString(StringIds.selectChild),
                    items
                )
            )

            getPermissions()?.navigateTo(screen, null)
        }
    }

    /**
     * Acts only when the launching intent's extras set should_update_notification_tray; the
     * notification_action_id extra, which may be null, is passed to the dismisser.
     */
    private fun handleNotificationIntent() {
        val notificationIntent = intent
        val alpha = if (notificationIntent != null)
            notificationIntent.extras else null

        if (alpha != null && alpha.getBoolean("should_update_notification_tray")) {
            val beta = intent
            val gamma = if (beta != null) beta.extras else null
            val action = if (gamma != null) gamma.getString("notification_action_id") else null
            val dismisser = SystemDialogDismisser()
            dismisser.dismissNotification(getContext(), action)
        }
    }

    override fun applyUserSettings() {
    }

    /**
     * The indicator toggles the action bar's home-as-up arrow; without an action bar it does
     * nothing.
     */
    override fun getIndicatorController(): MainView.IndicatorController =
        MainView.IndicatorController { visible -> supportActionBar?.setDisplayHomeAsUpEnabled(visible) }

    override fun setNavigationEnabled(enabled: Boolean) {
        supportActionBar?.setHomeButtonEnabled(enabled)
    }

    override fun setToolbarTitle(title: String?, subtitle: String?, expanded: Boolean) {
        supportActionBar?.title = title
        supportActionBar?.subtitle = subtitle
    }


    override fun hideProgress() {
        getMenuController()?.hideProgress()
    }

    override fun getActions(): ActionFactory? {
        return actionHandler
    }

    /**
     * Swipe back opens the child picker instead of changing child directly, while swipe forward
     * and swipe finished step to the next and the previous child.
     */
    override fun onSwipeBack() {
        showChildSelector()
    }

    override fun onSwipeForward() {
        changeToNextChild()
    }

    override fun openScreen(targetId: Int, blackRedirect: Boolean, arguments: Bundle?) {
        getMenuController()?.showTab(targetId, blackRedirect, arguments)
    }

    override fun onSwipeFinished() {
        changeToPreviousChild()
    }


    /**
     * Marks the toolbar state as refreshing before the base class starts adding the account.
     */
    override fun addAccount() {
        getToolbarController().setRefreshing(true)
        super.addAccount()
    }

    override fun getToolbarController(): HomeViewState {
        return mainState
    }

    override fun finishLoading() {
        getMenuController()?.refreshContent()
    }

    /**
     * While the toolbar state is busy, the whole call is ignored, including the base call.
     * Otherwise it releases the request handler, resets the shared helper and calls
     * canNavigateBack repeatedly until it returns false, then passes the flag on.
     */
    override fun setRefreshing(loading: Boolean) {
        if (!getToolbarController().isBusy()) {
            lifecycleHelper?.release()
            sharedHelper?.reset()
            val nav = getPermissions()
            var nextResult = false
            if (nav != null) {
                // Go back until the navigator reports nothing left.
                do {
                    nextResult = nav.canNavigateBack()
                } while (nextResult)
            }
            super.setRefreshing(loading)
        }
    }

    override fun getMenuController(): HomeView? {
        return homeView
    }

    /**
     * Runs after super.onCreate and before initDependencies. The presenter is shown, attached to
     * the toolbar state and stored as the menu controller that initDependencies then gives the
     * navigator to.
     */
    protected fun initPresenter() {
        val iPresenter = DefaultHomeView(this)
        iPresenter.onShow()

        getToolbarController().attach(iPresenter)
        setPresenter(iPresenter)
    }

    /**
     * Rewires the ConstraintLayout constraints between the content and the toolbar; views that are
     * missing or not in a ConstraintLayout are skipped through the null checks. In both cases the
     * toolbar's parent loses its background and elevation, and the toolbar background view gets
     * the theme's toolbar color.
     */
    override fun setLoadingState(loading: Boolean) {
        val containerAlpha: View? = findViewById(IdRes.content)
        val relAlpha: ViewGroup.LayoutParams? = containerAlpha?.layoutParams
        var constraintLayout: ConstraintLayout.LayoutParams? = null
        if (relAlpha is ConstraintLayout.LayoutParams) {
            constraintLayout = relAlpha as ConstraintLayout.LayoutParams
        }
        val toolbarBeta: View? = findViewById(IdRes.toolbar)
        var toolbar: Toolbar? = null
        if (toolbarBeta is Toolbar) {
            toolbar = toolbarBeta as Toolbar
        }
        val toolbarGamma: View? = findViewById(IdRes.toolbarBackground)
        val rel: ViewGroup.LayoutParams? = (if (toolbar != null) {
            toolbar.parent
        } else {
            null
        }).let { it as? View }?.layoutParams
        var toolbarRel: ConstraintLayout.LayoutParams? = null
        if (rel is ConstraintLayout.LayoutParams) {
            toolbarRel = rel as ConstraintLayout.LayoutParams
        }
        val containerToolbar = if (toolbar != null) {
            toolbar.parent
        } else {
            null
        }.let { it as? View }
        if (containerToolbar != null) {
            containerToolbar.background = null
            androidx.core.view.ViewCompat.setElevation(containerToolbar, 0f)
            val support = supportActionBar
            support?.elevation = 0f
        }
        // Loading: the content sits below contentAnchor, the toolbar container's bottom is tied to
        // the content's top, and the toolbar itself is colored.
        if (loading) {
            constraintLayout?.topToBottom = IdRes.contentAnchor
            // -1 equals ConstraintLayout.LayoutParams.UNSET and clears that constraint.
            constraintLayout?.topToTop = -1
            toolbarRel?.bottomToTop = IdRes.content
            if (toolbar != null) {
                toolbar.setBackgroundColor(
                    resolveColor(
                        getContext().theme, getContext(), AttrIds.toolbarColor
                    )
                )
            }
            if (toolbarGamma != null) {
                toolbarGamma.setBackgroundColor(
                    resolveColor(
                        getContext().theme, getContext(), AttrIds.toolbarColor
                    )
                )
            }
        } else {
            // Not loading: the content is pinned to contentTopGuide, the toolbar container's
            // bottom constraint is cleared and the toolbar loses its own background.
            constraintLayout?.topToBottom = -1
            constraintLayout?.topToTop = IdRes.contentTopGuide
            toolbarRel?.bottomToTop = -1
            toolbar?.background = null
            if (toolbarGamma != null) {
                toolbarGamma.setBackgroundColor(
                    resolveColor(
                        getContext().theme, getContext(), AttrIds.toolbarColor
                    )
                )
            }
        }
    }

    /**
     * The child changes only when the bundle carries the ALERT_SELECT_CHILD tag under the
     * ActionType class name, as the child picker sets it, and a Profile parcelable under the
     * Profile class name. Anything else is ignored.
     */
    override fun restoreState(settings: Bundle?) {
        val clue = settings?.getString(ActionType::class.java.name)
        if (clue != null && clue.equals("ALERT_SELECT_CHILD", ignoreCase = true)) {
            val data = settings?.getParcelable<Parcelable>(Profile::class.java.name)
            var toReturn: Profile? = null
            if (data is Profile) {
                toReturn = data
            }
            if (toReturn != null) {
                viewModel.changeChild(toReturn)
            }
        }
    }

    fun setPresenter(value: HomeView?) {
        homeView = value
    }

    /**
     * Forwards to the presenter; before initPresenter runs, the call is dropped.
     */
    override fun loadData(collectionIds: Long, dataAccessId: Int, item: ContentSelectionItem) {
        getMenuController()?.openItem(
            collectionIds, dataAccessId, item
        )
    }

    /**
     * Request code 2008 is the code that onStart posts. When the toolbar state reports online,
     * this hides the toolbar and starts adding an account.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2008 && getToolbarController().isOnline()) {
            getToolbarController().setVisible(false)
            addAccount()

        }
    }

    /**
     * Routes through the dispatcher so that registered callbacks handle back first; the home
     * button in onOptionsItemSelected also ends up here.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    /** Back that no screen takes leaves as any screen does (finishes), outside the dispatcher. */
    override fun handleBackPressed() = finishWithBackTransition()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (getMenuController() != null) {
            getMenuController()?.applyConfiguration(newConfig)
        }
    }

    /**
     * A bundle without a class loader gets this class's loader so that Parcelables saved in it can
     * be read back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.classLoader == null) {
            savedInstanceState.classLoader = DefaultMainActivity::class.java.classLoader
        }
        // Order matters: initViewModel runs before super.onCreate, initPresenter before
        // initDependencies, and the saved state is restored into the toolbar state last.
        initViewModel()
        super.onCreate(savedInstanceState)
        initPresenter()
        initDependencies()
        handleNotificationIntent()
        getToolbarController().restoreState(savedInstanceState)
    }


    /**
     * Releases the toolbar state once a layout pass finds it empty.
     */
    override fun onGlobalLayout() {
        super.onGlobalLayout()
        if (getToolbarController().isEmpty()) {
            getToolbarController().release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar state stays hidden while the activity is resumed and is unhidden again in
     * onSaveInstanceState and onStop; release runs here only once the layout is ready.
     */
    override fun onResume() {
        super.onResume()
        getToolbarController().setHidden(true)

        if (isLayoutReady()) {
            getToolbarController().release()
        }
    }


    /**
     * Unhides the toolbar state before it writes itself into the bundle, ahead of the base save.
     */
    override fun onSaveInstanceState(beta: Bundle) {
        getToolbarController().setHidden(false)
        getToolbarController().saveState(beta)
        super.onSaveInstanceState(beta)
    }

    /**
     * Decides the screen state on each start. When the login flag is set, it builds a route
     * handler for the user type. If the navigator already has a screen, state is rebuilt only
     * while busy; otherwise the saved arguments are restored unless sign-in was pending. Without
     * the flag and when not busy, the toolbar is shown and onSignInAborted is posted.
     */
    override fun onStart() {
        super.onStart()
        lifecycleHelper?.onDestroy()
        var accessLoginPassed = false
        // The stored login flag only counts once the consistency flag is set.
        val consistentLogin: Boolean =
            getBackground().preferences.getBoolean("consistency_132", false)
        if (consistentLogin) {
            accessLoginPassed =
                getBackground().preferences.getBoolean("access_login_passed", false)
        }

        val factory = LoggerHolder.LoggerFactory

        factory.getLogger().debug(
            "DefaultMainActivity",
            java.lang.StringBuilder().append("Access login passed: ")
                .append(accessLoginPassed).toString()
        )

        if (accessLoginPassed) {
            postDelayed2(2008, null)
            val routeHandler = createUserTypeHandler(getTokenData())

            factory.getLogger().debug(
                "DefaultMainActivity",
                java.lang.StringBuilder().append("Saved state present: ").append(
                    getToolbarController().getSavedArguments() != null
                ).toString()
            )

            factory.getLogger().debug(
                "DefaultMainActivity",
                java.lang.StringBuilder().append("Sign in requested: ")
                    .append(getToolbarController().isBusy()).toString()
            )

            if (getPermissions()?.getScreen() != null) {
                if (getToolbarController().isBusy()) {
                    getToolbarController().setRefreshing(false)
                    val state = getToolbarController().getSavedArguments()
                    state?.putBoolean("signInRequested", false)
                    getToolbarController().setEnabled(true)
                    if (routeHandler != null) {
                        val iState = routeHandler.extractBundle(this)
                        getToolbarController().restoreState(iState)
                        routeHandler.handleActivityCreated(this)
                    }
                }
            } else {
                // For example, saved arguments with signInRequested false and no busy state are
                // restored as they are. signInRequested true or a busy state takes the else
                // branch, which clears the flag and sets screenBusy so the pending account is
                // dropped.
                val state = getToolbarController().getSavedArguments()
                if (state != null && !state.getBoolean("signInRequested") && !getToolbarController().isBusy()) {
                    getToolbarController().restoreState(state)
                } else {
                    val screenBusy = (state != null && state.getBoolean("signInRequested")) ||
                            getToolbarController().isBusy()

                    getToolbarController().setRefreshing(false)
                    state?.putBoolean("signInRequested", false)
                    getToolbarController().setEnabled(true)
                    if (routeHandler != null) {
                        val iState = routeHandler.extractBundle(this)
                        getToolbarController().restoreState(iState)
                        if (screenBusy) {
                            getToolbarController().setAccount(null)
                        }
                        routeHandler.handleActivityCreated(this)
                    }
                }
            }
        } else if (!getToolbarController().isBusy()) {
            getToolbarController().setVisible(true)
            postDelayed2(2008, Runnable { onSignInAborted() })
        }

        // Loading is on only for an employee profile with school call alerts enabled; a null
        // profile gives false.
        getToolbarController().setLoading(
            getProfile()?.reducedUserType == UserType.EMPLOYEE && (getProfile() != null && getProfile()!!.isSchoolCallAlertsEnabled)
        )

        // A pending account left in the toolbar state is navigated to once and then cleared, so
        // the next start does not repeat it.
        val account = getToolbarController().getAccount()
        if (account != null) {
            getNavigator()?.navigateTo(account, null)
            getToolbarController().setAccount(null)
        }
    }

    /**
     * Unhides the toolbar state and dismisses pending requests before the base stop.
     */
    override fun onStop() {
        getToolbarController().setHidden(false)
        lifecycleHelper?.dismissPending()
        super.onStop()
    }
}
