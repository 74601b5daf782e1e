/*
 * Exposes home screen data to a fragment as LiveData: the user's profile, two lists of feature
 * tiles, the notification status and the selected child. Each stream is driven by a nullable
 * trigger StateFlow. retry puts a value in each trigger, and transformLatest restarts the matching
 * load, cancelling any load still running. Feature tiles come from chaining a profile load into a
 * school private info load, then passing both to a tile factory. The repositories are lateinit, so
 * initializeRepositories must run before retry or subscribeOnNotifications.
 */
package com.priritec.home.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.priritec.home.ui.fragments.contracts.HomeFragmentContract
import android.AppEnvironment
import app.profiles.parcel.AppFeatureAssess
import app.holder.BooleanHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import app.notifications2.NotificationStatusRepository
import app.prefs.AppPrefs
import app.prefs.stringFlow
import app.repository3.RepositoryResult
import app.repository3.ServerSettingsRepository
import app.repository3.UserSettingsRepository
import app.profile2.HomeTileFactory
import app.profile2.LimitedTileFactory
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

@Keep
internal class DefaultHomeFragmentViewModel(
    private val app: AppEnvironment
) : BaseFragmentViewModel(app),
    HomeFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /**
     * Access id used by loadAppFeatureAccesses for both its profile and school private info
     * requests; the explore list and the plain profile use the request data's dataAccessId
     * instead.
     */
    private var featureAccessId: Long = 0L

    override fun getFeatureAccessId() = featureAccessId

    override fun setFeatureAccessId(featureAccessId: Long) {
        this.featureAccessId = featureAccessId
    }

    private val _selectedChild: Flow<String?> = AppPrefs.preferences().stringFlow("child")

    /**
     * Null until retry runs, and filterNotNull keeps the derived LiveData idle until then; the
     * holder's flag is read back as the force-refresh argument.
     */
    private val _profile = MutableStateFlow<BooleanHolder?>(null)
    private val _appFeatureAccesses = MutableStateFlow<BooleanHolder?>(null)
    private val _exploreFeatureAccesses = MutableStateFlow<BooleanHolder?>(null)
    private val _notificationsStatusRequest = MutableStateFlow<BooleanHolder?>(null)

    private val profile = _profile.filterNotNull().transformLatest {
        emitAll(loadProfile(it.flag))
    }.asLiveData()

    /**
     * Re-reads the selected child whenever the "child" preference changes; the preference value
     * itself is only a signal and is not passed on.
     */
    private val selectedChild = _selectedChild.transformLatest {
        emitAll(loadSelectedChild())
    }.asLiveData()

    private val appFeatureAccesses = _appFeatureAccesses.filterNotNull().transformLatest {
        emitAll(loadAppFeatureAccesses(it.flag))
    }.asLiveData()

    /**
     * Keyed on the same trigger as appFeatureAccesses, so both lists reload together from one
     * retry.
     */
    private val exploreFeatureAccesses = _appFeatureAccesses.filterNotNull().transformLatest {
        emitAll(loadExploreFeatureAccesses(it.flag))
    }.asLiveData()

    private val notificationsStatus = _notificationsStatusRequest.filterNotNull().transformLatest {
        emitAll(loadNotificationsStatus())
    }.asLiveData()

    override fun getProfile() = profile

    override fun getSelectedChild() = selectedChild

    override fun getAppFeatureAccesses() = appFeatureAccesses

    override fun getExploreFeatureAccesses() = exploreFeatureAccesses

    override fun getNotificationsStatus() = notificationsStatus

    /**
     * Receives each result from the repository call made in subscribeOnNotifications.
     */
    private val observableSubscribeOnNotifications = SingleLiveEvent()

    private lateinit var profilesRepository: UserSettingsRepository
    private lateinit var schoolPrivateInfosRepository: ServerSettingsRepository
    private lateinit var notificationStatusRepository: NotificationStatusRepository

    /**
     * Must run before any trigger fires, since the load functions read these lateinit fields and
     * throw if they are still unset.
     */
    override fun initializeRepositories(
        schoolPrivateInfosRepository: ServerSettingsRepository,
        profilesRepository: UserSettingsRepository,
        notificationStatusRepository: NotificationStatusRepository
    ) {
        this.schoolPrivateInfosRepository = schoolPrivateInfosRepository
        this.profilesRepository = profilesRepository
        this.notificationStatusRepository = notificationStatusRepository
    }

    /**
     * Each call assigns new holder objects. A StateFlow only emits a value unequal to its current
     * one, and each emission reruns the load under transformLatest.
     */
    override fun retry(forceRefresh: Boolean) {
        _appFeatureAccesses.value = BooleanHolder(forceRefresh)
        _exploreFeatureAccesses.value = BooleanHolder(forceRefresh)
        _profile.value = BooleanHolder(forceRefresh)
        _notificationsStatusRequest.value = BooleanHolder(forceRefresh)
    }

    /**
     * Keeps only the AppFeatureAssess elements from whatever the factory builds; profile and
     * school info default to null.
     */
    private fun createAppFeatureAssesses(
        featureAccessId: Long,
        profile: Profile? = null,
        schoolPrivateInfo: SchoolPrivateInfo? = null,
     ): List<AppFeatureAssess> = HomeTileFactory.buildTiles(
        app,
        featureAccessId,

        profile,
        schoolPrivateInfo
    ).filterIsInstance<AppFeatureAssess>()

    private fun createExploreFeatureAssesses(
        featureAccessId: Long,
        profile: Profile? = null
    ): List<AppFeatureAssess>  = LimitedTileFactory.buildLimitedTiles(
        app,
        featureAccessId,
        profile
    ).filterIsInstance<AppFeatureAssess>()

    private fun loadAppFeatureAccesses(
        forceRefresh: Boolean
    ): Flow<RepositoryResult<List<AppFeatureAssess?>?>> =
        requestRepositoryFlow("profiles_repository_load") { data ->
            // Parent accounts load the student profile type
            val profileType = data.user.getReducedType()
                .let { if (it == UserType.PARENT) UserType.STUDENT.code else it?.code }

            loadProfile(
                forceRefresh = forceRefresh,
                profileType = profileType,
                featureAccessId = featureAccessId
            )
            .transformLatest { result ->
                emitAll(result.data?.let { profile ->
                    loadSchoolPrivateInfo(
                        featureAccessId = featureAccessId,
                        requestData = data,
                        schoolPrivateInfoId = profile.schoolPrivateInfoId,
                        forceRefresh = forceRefresh
                    ).map { result ->
                        result.mapData {
                            createAppFeatureAssesses(
                                featureAccessId = featureAccessId,
                                profile = profile,
                                schoolPrivateInfo = it
                            )
                        }
                    }
                } ?: flow { emit(RepositoryResult.error<List<AppFeatureAssess>>("profiles_repository_load")) })
            }
        }

    private fun loadExploreFeatureAccesses(
        forceRefresh: Boolean
    ): Flow<RepositoryResult<List<AppFeatureAssess?>?>> =
        requestRepositoryFlow("profiles_repository_load") { data ->
            loadProfile(
                forceRefresh = forceRefresh,
                profileType = data.user.getReducedType()?.code
            ).map { result ->
                result.mapData { profile ->
                    profile?.let {
                        createExploreFeatureAssesses(
                            featureAccessId = data.dataAccessId,
                            profile = profile
                        )
                    } ?: emptyList()
                }
            }
        }

    override fun subscribeOnNotifications() {
        getUserRequestData()?.let {
            val call = notificationStatusRepository.observeNotificationsStatus(
                it.user,
                it.account,
                it.server,
                false
            )

            // The observer detaches itself once the status is SUCCESS or ERROR, so observeForever
            // does not keep it after the request ends. Other statuses are forwarded and it stays
            // attached. Nothing is observed when there is no user request data.
            call.observeForever(object : Observer<RepositoryResult<Any?>> {
                override fun onChanged(result: RepositoryResult<Any?>) {
                    observableSubscribeOnNotifications.setValue(result)

                    if (result.status === RepositoryResult.Status.SUCCESS || result.status === RepositoryResult.Status.ERROR) {
                        call.removeObserver(this)
                    }
                }
            })
        }
    }
    private fun loadNotificationsStatus() = notificationStatusRepository.notificationsStatusFlow()

    /**
     * Both ids fall back to the request data: featureAccessId falls back to dataAccessId, and
     * profileType falls back to the user's type, then to an empty string.
     */
    private fun loadProfile(
        forceRefresh: Boolean,
        profileType: String? = null,
        featureAccessId: Long? = null
    ) = requestRepositoryFlow("profiles_repository_load") { data ->
        profilesRepository.fetchUserSettings(
            featureAccessId ?: data.dataAccessId,
            data.user,
            data.account,
            data.server,
            false,
            profileType ?: data.user.type ?: "",
            forceRefresh
        )
    }
    /**
     * The cast types the repository flow as SchoolPrivateInfo results, so mapData in
     * loadAppFeatureAccesses can pass them to the tile factory.
     */
    private fun loadSchoolPrivateInfo(
        featureAccessId: Long,
        requestData: UserRequestData,
        schoolPrivateInfoId: Long,
        forceRefresh: Boolean
    ) = schoolPrivateInfosRepository.loadSettings(
        featureAccessId,

        requestData,
        false,
        schoolPrivateInfoId,
        forceRefresh
    ) as Flow<RepositoryResult<SchoolPrivateInfo?>>

    /**
     * Reads the selected child once per collection on the IO dispatcher, which keeps the
     * background lookup off the main thread.
     */
    private fun loadSelectedChild(): Flow<User?> = flow {
        emit(app.background.getSelectedChild())
    }.flowOn(Dispatchers.IO)
}
