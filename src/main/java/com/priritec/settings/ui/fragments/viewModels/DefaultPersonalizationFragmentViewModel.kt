/*
 * Loads the signed-in user's profile together with a palette of eight colours for the
 * personalisation screen. It also sends each chosen colour back as a user settings update. Loads
 * run from a StateFlow of requests into transformLatest, so each retry cancels the fetch still
 * running. Each result is turned by mapData into a PersonalizationAggregate holding the profile
 * and a freshly built palette. Colour changes go through a MutableLiveData and switchMap. The
 * repository must be set before retry or updateProfileColor, since the lateinit field is read
 * inside both.
 */
package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.format.UserNameFormatter
import app.holder.BooleanHolder
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract
import com.priritec.settings.ui.fragments.models.data.PersonalizationAggregate
import com.priritec.settings.ui.fragments.models.data.PersonalizationItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * View model of the personalisation section: the signed-in user's profile with the colours she may
 * choose her primary colour from (the app's eight avatar colours), and each colour chosen, sent as
 * her user settings' primary colour.
 */
@Keep
internal class DefaultPersonalizationFragmentViewModel(
    app: AppEnvironment
) : BaseFragmentViewModel(app),
    PersonalizationFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    /** The fragment sets it before the first retry. */
    private lateinit var profilesRepository: UserSettingsRepository

    override fun getProfilesRepository(): UserSettingsRepository = profilesRepository

    override fun setProfilesRepository(personalizationProfileRepository: UserSettingsRepository) {
        this.profilesRepository = personalizationProfileRepository
    }

    /** Nothing loads until retry; a newer retry cancels the load still running. */
    private val requests = MutableStateFlow<BooleanHolder?>(null)
    private val personalization: LiveData<RepositoryResult<PersonalizationAggregate>> =
        requests.filterNotNull().transformLatest { request ->
            emitAll(requestRepositoryFlow("profiles_repository_load") { data ->
                profilesRepository.fetchUserSettings(
                    data.dataAccessId, data.user, data.account, data.server, false, data.user.type ?: "", request.flag
                )
            }.map { result ->
                result.mapData { profile ->
                    PersonalizationAggregate().also {
                        it.profile = profile
                        // A new palette list is built for every result, so changes made to one
                        // aggregate's items never reach the next.
                        it.personalizationItems = palette()
                    }
                }
            })
        }.asLiveData()

    /** Each colour sent replaces the one observed before it. */
    private val colours = MutableLiveData<ColourUpdate>()
    @Suppress("UNCHECKED_CAST")
    private val observableUpdateProfile: LiveData<RepositoryResult<Profile>> = colours.switchMap { update ->
        requestRepositoryLiveData("profiles_repository_update_settings") { data ->
            profilesRepository.updateUserSettings(
                update.profileId, data.user, data.account, data.server, false, null, null, update.colour
            ) as LiveData<RepositoryResult<Profile>>
        }
    }

    override fun getPersonalization(): LiveData<RepositoryResult<PersonalizationAggregate>> = personalization

    override fun getObservableUpdateProfile(): LiveData<RepositoryResult<Profile>> = observableUpdateProfile

    override fun retry(hasChanged: Boolean) {
        requests.value = BooleanHolder(hasChanged)
    }

    override fun updateProfileColor(profileId: Long, themeColour: String) {
        colours.value = ColourUpdate(profileId, themeColour)
    }

    /**
     * Builds eight items, with ids 1 to 8 and the avatar colour of index 0 to 7. Index 0 gives id
     * 1 and getAvatarColor(0); index 7 gives id 8 and getAvatarColor(7).
     */
    private fun palette(): MutableList<PersonalizationItem> {
        val formatter = UserNameFormatter()
        return (0 until 8).mapTo(ArrayList()) { index ->
            PersonalizationItem().also {
                it.id = index + 1L
                it.colorInt = formatter.getAvatarColor(index)
            }
        }
    }

    private class ColourUpdate(val profileId: Long, val colour: String)
}
