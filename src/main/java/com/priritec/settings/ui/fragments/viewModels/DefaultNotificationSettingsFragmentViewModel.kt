/*
 * Loads the signed-in user's profile and a notification preference record for the notification
 * settings screen, and sends switch changes back. The profile comes from a StateFlow of requests
 * through transformLatest. The preference record and the updates each go through a MutableLiveData
 * and switchMap. In all three, a newer request replaces the one still observed. Nothing loads
 * until a retry sets a request, and both lateinit repositories must be set before then. An update
 * copies the items, sends them as one key-to-enabled map, and marks the copies completed or failed
 * as the result arrives.
 */
package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.data.factories.UserAccountLiveDataFactory
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract
import com.priritec.settings.ui.fragments.models.data.NotificationSettingsItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.models.NotificationPreference
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the notification settings section: the signed-in user's profile, the notification
 * preference record it names, and the switches sent to that record.
 */
@Keep
internal class DefaultNotificationSettingsFragmentViewModel(
    app: AppEnvironment
) : BaseFragmentViewModel(app),
    NotificationSettingsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /** The fragment sets both before the first retry. */
    private lateinit var profilesRepository: UserSettingsRepository
    /**
     * Both repositories are read only inside the request blocks, so their setters must run before
     * the first request or update, not before construction.
     */
    private lateinit var notificationPreferencesRepository: UserAccountLiveDataFactory

    override fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    override fun setProfilesRepository(notificationSettingsProfileRepository: UserSettingsRepository) {
        this.profilesRepository = notificationSettingsProfileRepository
    }

    override fun getNotificationPreferencesRepository(): UserAccountLiveDataFactory = notificationPreferencesRepository

    override fun setNotificationPreferencesRepository(notificationPreferencesRepository: UserAccountLiveDataFactory) {
        this.notificationPreferencesRepository = notificationPreferencesRepository
    }

    /**
     * Starts at null, which filterNotNull skips, so the profile has no value until the first
     * retryProfile. Request is a plain class without equals, so two retries with the same
     * arguments are still distinct values. Each one reaches transformLatest, which cancels the
     * fetch still running.
     */
    private val profileRequests = MutableStateFlow<Request?>(null)
    private val profile = profileRequests.filterNotNull().transformLatest { request ->
        emitAll(requestRepositoryFlow("profiles_repository_load") { data ->
            profilesRepository.fetchUserSettings(
                data.dataAccessId, data.user, data.account, data.server, false, data.user.type ?: "", request.hasChanged
            )
        })
    }.asLiveData()

    /**
     * Has no initial value, so switchMap produces nothing until retryNotificationPreference. The
     * request's id goes to loadPreference as the record to load.
     */
    private val preferenceRequests = MutableLiveData<Request>()
    @Suppress("UNCHECKED_CAST")
    private val notificationPreference: LiveData<RepositoryResult<NotificationPreference>> = preferenceRequests.switchMap { request ->
        requestRepositoryLiveData("notification_settings_repository_load") { data ->
            notificationPreferencesRepository.loadPreference(
                data.dataAccessId, data.user, data.account, data.server, false, request.id, request.hasChanged
            ) as LiveData<RepositoryResult<NotificationPreference>>
        }
    }

    /**
     * Each new Update makes switchMap stop observing the previous send. Only the newest send
     * reports through getObservableUpdateNotificationSettings.
     */
    private val updates = MutableLiveData<Update>()
    private val observableUpdateNotificationSettings: LiveData<RepositoryResult<List<NotificationSettingsItem>>> =
        updates.switchMap { update -> sendUpdate(update) }

    override fun getProfile(): LiveData<RepositoryResult<Profile>> = profile

    override fun getNotificationPreference(): LiveData<RepositoryResult<NotificationPreference>> = notificationPreference

    override fun getObservableUpdateNotificationSettings(): LiveData<RepositoryResult<List<NotificationSettingsItem>>> =
        observableUpdateNotificationSettings

    override fun retryProfile(profileId: Long, hasChanged: Boolean) {
        profileRequests.value = Request(profileId, hasChanged)
    }

    override fun retryNotificationPreference(profileId: Long, hasChanged: Boolean) {
        preferenceRequests.value = Request(profileId, hasChanged)
    }

    /**
     * Each item is copied with only its key and enabled flag. The completed and failed flags that
     * sendUpdate sets therefore land on the copies, never on the caller's items. The userId
     * becomes the Update's preferenceId.
     */
    override fun updateNotificationPreferences(profileId: Long, userId: Long, notificationItems: List<NotificationSettingsItem>) {
        updates.value = Update(userId, notificationItems.map { item ->
            NotificationSettingsItem().also { copy ->
                copy.preferenceKey = item.preferenceKey
                copy.isEnabled = item.isEnabled
            }
        })
    }

    /**
     * The items go out as one change of their keys; the result carries them, still pending while
     * loading, then completed (and failed when the server refused them).
     */
    @Suppress("UNCHECKED_CAST")
    private fun sendUpdate(update: Update): LiveData<RepositoryResult<List<NotificationSettingsItem>>> {
        // The items become one map from preference key to enabled flag. If two items share a key,
        // only the last one's flag stays in the map.
        val sent = requestRepositoryLiveData("notification_settings_repository_update") { data ->
            notificationPreferencesRepository.updatePreference(
                data.dataAccessId, data.user, data.account, data.server, false, update.preferenceId,
                update.items.associate { it.preferenceKey to it.isEnabled }
            ) as LiveData<RepositoryResult<Any?>>
        }
        val result = MediatorLiveData<RepositoryResult<List<NotificationSettingsItem>>>()
        // Every result of the send, including loading ones, resets the flags on all items. LOADING
        // gives completed false and failed false, SUCCESS gives true and false, and ERROR gives
        // true and true.
        result.addSource(sent) { sentResult ->
            val done = sentResult.status != RepositoryResult.Status.LOADING
            val failed = sentResult.status == RepositoryResult.Status.ERROR
            update.items.forEach {
                it.isCompleted = done
                it.isFailed = failed
            }
            // mapData swaps the server's data for the items list. Each emission hands observers
            // the same list, carrying the flags just set.
            result.value = sentResult.mapData { update.items }
        }
        return result
    }

    private class Request(val id: Long, val hasChanged: Boolean)

    private class Update(val preferenceId: Long, val items: List<NotificationSettingsItem>)
}
