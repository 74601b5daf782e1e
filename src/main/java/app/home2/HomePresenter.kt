/*
 * Presenter for the home screen. It caches the data the view model publishes through LiveData: app
 * and explore feature accesses, profile, selected child and notification status. It decides
 * whether to subscribe to notifications and saves and restores its cache through a Bundle. From
 * the cache it builds the dashboard state shown by the view. setView and bindViewModel must come
 * before initialize, because observers are registered only once and are skipped when either one is
 * null.
 */
package app.home2

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import app.home.HomePresenterContract
import app.home.HomeView
import app.profiles.parcel.AppFeatureAssess
import app.repository3.RepositoryResult
import app.state.ValueDelegate
import com.priritec.home.data.models.NotificationsStatus
import com.priritec.home.ui.fragments.contracts.HomeFragmentContract
import dashboard.state.DashboardStateFactory
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent

class HomePresenter : HomePresenterContract {
	private var viewContract: HomeView? = null
	private var viewModel: HomeFragmentContract.ViewModel? = null
	private var deepLinkFragmentIntent: JetpackFragmentIntent? = null
	private var ready = false
	/**
	 * Set only through setRefreshing. The notification observer reads it to choose between
	 * subscribing and showing the empty state.
	 */
	var canSubscribe: Boolean = false
		private set
	/**
	 * Both ids are pushed into the view model on reload and kept across saveState and
	 * restoreState.
	 */
	override var dataAccessId: Long = 0
	private var featureAccessId: Long = 0

	override fun getFeatureAccessId() = featureAccessId

	override fun setFeatureAccessId(featureAccessId: Long) {
		this.featureAccessId = featureAccessId
	}

	//region Live Data Observers
	private fun observeAppFeatureAccesses() {
		// Only SUCCESS results with non-null data replace the cached list. Any other status leaves
		// the previous value in place.
		val appFeatureAccessObserver: Observer<RepositoryResult<List<AppFeatureAssess>>> =
			Observer { result -> if (result.status == RepositoryResult.Status.SUCCESS) result.data?.let { appFeatureAccesses = it } }

		// The view serves as the lifecycle owner, so the observation follows the view's lifecycle.
		viewContract?.let { viewContract ->
			viewModel?.appFeatureAccesses
				?.observe(viewContract, appFeatureAccessObserver)
		}
	}

	private fun observeExploreFeatureAccesses() {
		val appFeatureAccessObserver: Observer<RepositoryResult<List<AppFeatureAssess>>> =
			Observer { result -> if (result.status == RepositoryResult.Status.SUCCESS) result.data?.let { exploreFeatureAccesses = it } }

		viewContract?.let { view ->
			viewModel?.exploreFeatureAccesses
				?.observe(view, appFeatureAccessObserver)
		}
	}

	/**
	 * Order of checks: an existing subscription (non-zero subscribedAtMillis) stops here.
	 * Otherwise it subscribes when canSubscribe is true, or shows the empty state when permission
	 * was never denied. Example: subscribedAtMillis 0, canSubscribe false and a non-zero
	 * permissionDeniedAtMillis lead to no action.
	 */
	private fun observeNotificationsStatus() {
		viewContract?.let { view ->
			val notificationStatusObserver: Observer<RepositoryResult<NotificationsStatus>> =
				Observer { result ->
					if (result.status == RepositoryResult.Status.SUCCESS) {
						result.data?.let { notificationsStatus ->
							if (notificationsStatus.subscribedAtMillis != 0L) return@Observer
							if (canSubscribe) viewModel?.subscribeOnNotifications()
							else if (notificationsStatus.permissionDeniedAtMillis == 0L) view.showEmptyState()
						}
					}
				}

			viewModel?.notificationsStatus
				?.observe(view, notificationStatusObserver)
		}
	}


	private fun observeProfile() {
		val profileObserver: Observer<RepositoryResult<Profile>> =
			Observer { result -> if (result.status == RepositoryResult.Status.SUCCESS) result.data?.let { profile = it } }

		viewContract?.let { viewContract ->
			viewModel?.profile
				?.observe(viewContract, profileObserver)
		}
	}

	/**
	 * Unlike the other observers, this one stores every emission, null included, so clearing the
	 * child in the view model clears it here.
	 */
	private fun observeSelectedChild() {
		val selectedChildObserver: Observer<User?> =
			Observer { childUser -> selectedChild = childUser }

		viewContract?.let { viewContract ->
			viewModel?.selectedChild
				?.observe(viewContract, selectedChildObserver)
		}
	}
	//endregion

	//region Properties
	private var profile: Profile? by ValueDelegate()
	private var appFeatureAccesses: List<AppFeatureAssess>? by ValueDelegate()
	private var exploreFeatureAccesses: List<AppFeatureAssess>? by ValueDelegate()
	private var selectedChild: User? by ValueDelegate()
	//endregion

	private val initializer by lazy {
		// The lazy block runs these registrations on the first read only. Later calls to
		// initialize do not add duplicate observers, and they do not retry if the view or view
		// model was missing the first time.
		observeAppFeatureAccesses()
		observeExploreFeatureAccesses()
		observeProfile()
		observeSelectedChild()
		observeNotificationsStatus()
	}

	/**
	 * The flag set here decides whether the notification observer subscribes.
	 */
	override fun setRefreshing(isRefreshing: Boolean) {
		this.canSubscribe = isRefreshing
	}

	override fun initialize() {
		ensureInitialized()
		// Set only after the observers are registered, so isReady is true only after initialize.
		ready = true
	}

	private fun ensureInitialized() {
		initializer
	}

	override fun restoreState(bundle: Bundle?) {
		if (bundle != null) {
			// Class-typed bundle getters are only available from API 33
			appFeatureAccesses = if (Build.VERSION.SDK_INT >= 33) {
				bundle.getParcelableArrayList("app_features", AppFeatureAssess::class.java)
			} else {
				bundle.getParcelableArrayList<AppFeatureAssess>("app_features")
			}
			// getLong gives 0 when the key is absent, which is the same as the field's default.
			dataAccessId = bundle.getLong("data_access_id")
			featureAccessId = bundle.getLong("feature_access_id")

			exploreFeatureAccesses = if (Build.VERSION.SDK_INT >= 33) {
				bundle.getParcelableArrayList("explore_features", AppFeatureAssess::class.java)
			} else {
				bundle.getParcelableArrayList<AppFeatureAssess>("explore_features")
			}
			profile = if (Build.VERSION.SDK_INT >= 33) {
				bundle.getParcelable("profile", Profile::class.java)
			} else {
				// The as? cast turns a stored value of another type into null instead of throwing.
				bundle.getParcelable<Parcelable>("profile") as? Profile
			}
			selectedChild = if (Build.VERSION.SDK_INT >= 33) {
				bundle.getParcelable("selected_child", User::class.java)
			} else {
				bundle.getParcelable<Parcelable>("selected_child") as? User
			}
			// The restored deep-link intent goes through navigateToJetpack, which only stores it
			// for getJetpackIntent.
			navigateToJetpack(
				if (Build.VERSION.SDK_INT >= 33) {
					bundle.getParcelable("deepLinkFragmentIntent", JetpackFragmentIntent::class.java)
				} else {
					bundle.getParcelable<Parcelable>("deepLinkFragmentIntent") as? JetpackFragmentIntent
				}
			)
		}
	}

	override fun isReady(): Boolean = ready

	override fun setView(viewContract: HomeView) {
		this.viewContract = viewContract
	}

	override fun reload() {
		viewModel?.dataAccessId = dataAccessId
		viewModel?.featureAccessId = featureAccessId
		// The ids are copied into the view model before retry so that the reload uses the
		// presenter's current values.
		viewModel?.retry(false)
	}

	override fun saveState(outState: Bundle) {
		// The list is copied into an ArrayList because putParcelableArrayList takes that type. A
		// null list is stored as null. The keys must match those read in restoreState.
		outState.putParcelableArrayList("app_features", appFeatureAccesses?.let {
			ArrayList(
				it
			)
		})
		outState.putLong("data_access_id", dataAccessId)
		outState.putLong("feature_access_id", featureAccessId)

		outState.putParcelableArrayList("explore_features", exploreFeatureAccesses?.let {
			ArrayList(
				it
			)
		})
		outState.putParcelable("profile", profile)
		outState.putParcelable("selected_child", selectedChild)
		outState.putParcelable("deepLinkFragmentIntent", getJetpackIntent())
	}

	override fun bindViewModel(viewModelContract: HomeFragmentContract.ViewModel) {
		this.viewModel = viewModelContract
	}

	override fun navigateToJetpack(jetpackFragmentIntent: JetpackFragmentIntent?) {
		this.deepLinkFragmentIntent = jetpackFragmentIntent
	}

	override fun getJetpackIntent(): JetpackFragmentIntent? {
		return deepLinkFragmentIntent
	}

	override fun showDashboard() {
		// Nothing is shown until app features and a profile are cached. Missing explore features
		// count as an empty list, and the selected child may be null.
		val appFeatures = appFeatureAccesses ?: return
		val exploreFeatures = exploreFeatureAccesses ?: emptyList()
		val currentProfile = profile ?: return

		val state = DashboardStateFactory.buildDashboardState(
			featureAccessId, currentProfile, selectedChild,
			appFeatures, exploreFeatures,
		)
		// A null state from the factory returns without calling the view.
		viewContract?.showSheet(state ?: return)
	}

}
