package uk.co.pelrevan.android.ui.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository3.NotificationItemRepository
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import app.repository3.SchoolPrivateInfoRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.contracts.MainContract
import uk.co.pelrevan.android.ui.fragments.fallback.FallbackAction

/**
 * The main screen's view model: the signed-in parent's children and the selected child, the
 * unread notifications count, marking notification items read, and the commands the main screen
 * follows (settings invalidated, fallback). The activity hands it the repositories it loads with.
 */
@Keep
class DefaultMainActivityViewModel(app: AppEnvironment) : BaseActivityViewModel(app), MainContract.ViewModel {

    private var profilesRepository: ProfileRepository? = null
    private var schoolPrivateInfosRepository: SchoolPrivateInfoRepository? = null
    private var notificationItemsRepository: NotificationItemRepository? = null

    private val children = MutableLiveData<RepositoryResult<List<Profile>>>()
    private val selectedChild = MutableLiveData<RepositoryResult<Profile>>()
    private val unreadNotificationsCount = MutableLiveData<RepositoryResult<Int>>()
    private val saveNotificationItems = MutableLiveData<RepositoryResult<Any?>>()
    private val invalidateSettingsCommand = CommandLiveData<Boolean>()
    private val fallbackCommand = CommandLiveData<FallbackAction>()

    private var unreadCountJob: Job? = null

    override fun setProfilesRepository(repository: ProfileRepository) {
        profilesRepository = repository
    }

    override fun setSchoolPrivateInfosRepository(repository: SchoolPrivateInfoRepository) {
        schoolPrivateInfosRepository = repository
    }

    override fun setNotificationItemsRepository(repository: NotificationItemRepository) {
        notificationItemsRepository = repository
    }

    /**
     * The children stored for the signed-in parent, as profiles; read again on each call.
     */
    override fun getChildren(): LiveData<RepositoryResult<List<Profile>>> {
        val users = app.background.children?.filterIsInstance<User>()
        if (users != null) {
            children.value = RepositoryResult.success(data = users.map { user ->
                Profile().also { it.consume(user) }
            })
        }
        return children
    }

    /**
     * The stored selected child, as a profile; read again on each call.
     */
    override fun getSelectedChild(): LiveData<RepositoryResult<Profile>> {
        app.background.selectedChild?.let { user ->
            selectedChild.value = RepositoryResult.success(data = Profile().also { it.consume(user) })
        }
        return selectedChild
    }

    /**
     * Stores the child as the selected one (as the route handlers do) and marks its feeds for
     * refreshing.
     */
    override fun changeChild(child: Profile) {
        val user = User()
        user.consume(child)

        app.background.preferences.edit {
            putString("child", user.toJson())
            putBoolean("access_workset_autorefresh", true)
            putBoolean("notification_centre_autorefresh", true)
            putBoolean("access_announcements_autorefresh", true)
        }
        selectedChild.value = RepositoryResult.success(data = child)
    }

    /**
     * Loads the signed-in user's unread count again; a later call replaces an earlier load. Does
     * nothing while nobody is signed in or before the repository is set.
     */
    override fun retryUnreadNotificationsCount(callAlertsEnabled: Boolean, forceUpdate: Boolean) {
        val repository = notificationItemsRepository ?: return
        val context = app.background
        val user = context.user ?: return
        val account = context.account ?: return

        unreadCountJob?.cancel()
        unreadCountJob = viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val counts = repository.clearNotifications(
                user.id, user, account, context.server, false, callAlertsEnabled, forceUpdate
            ) as Flow<RepositoryResult<Int>>
            counts.collect { unreadNotificationsCount.postValue(it) }
        }
    }

    override fun getUnreadNotificationsCount(): LiveData<RepositoryResult<Int>> = unreadNotificationsCount

    /**
     * Marks the notification items of the data access id read on the server; the outcome is
     * posted to getObservableSaveNotificationItems.
     */
    override fun markNotificationItems(uid: Long, showSelected: Boolean) {
        val repository = notificationItemsRepository ?: return
        val context = app.background
        val user = context.user ?: return
        val account = context.account ?: return

        saveNotificationItems.value = RepositoryResult.loading(null)
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val results = repository.observeNotificationsPage(
                uid, user, account, context.server, false, showSelected
            ) as Flow<RepositoryResult<Any?>>
            results.collect { saveNotificationItems.postValue(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getObservableSaveNotificationItems(): LiveData<RepositoryResult<Any>> =
        saveNotificationItems as LiveData<RepositoryResult<Any>>

    override fun getInvalidateSettingsCommand(): LiveData<*> = invalidateSettingsCommand

    override fun markSettingsInvalidated() {
        invalidateSettingsCommand.send(true)
    }

    override fun fallback() {
        fallback(null)
    }

    override fun fallback(fallbackAction: FallbackAction?) {
        fallbackCommand.send(fallbackAction)
    }

    override fun getFallbackCommand(): LiveData<FallbackAction> = fallbackCommand
}
