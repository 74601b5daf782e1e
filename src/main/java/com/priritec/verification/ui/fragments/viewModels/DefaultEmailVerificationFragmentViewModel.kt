/*
 * Holds the email verification screen's profile and send-email requests as flows exposed as
 * LiveData. Each public trigger pushes a holder into a private flow. transformLatest then turns
 * that holder into a repository request through requestRepositoryFlow, cancelling any request
 * still running from an earlier trigger. initializeRepositories must run before any of these flows
 * are collected, because both repositories are lateinit.
 */
package com.priritec.verification.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract
import app.verification.VerificationRepository as EmailVerificationRepositorySource
import android.AppEnvironment
import flows.delayEach
import app.holder.BooleanHolder
import app.holder.EmptyHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import app.repository3.ProfileRepository as ProfileRepositorySource
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultEmailVerificationFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), EmailVerificationFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    private lateinit var profilesRepository: ProfileRepositorySource
    private lateinit var emailVerificationRepository: EmailVerificationRepositorySource

    private val _profile: MutableStateFlow<BooleanHolder?> = MutableStateFlow(null)
    /**
     * Destructures the request data into user, account and server and ignores the fourth
     * component; a null user type is sent as an empty string, and refresh comes from the
     * triggering holder.
     */
    private fun loadProfile(refresh: Boolean) =
        requestRepositoryFlow(identifier = "profiles_repository_load") { (user, account, server, _) ->
            profilesRepository.fetchUserSettings(user.id,
                                                 user,
                                                 account,
                                                 server,
                                                 false,
                                                 user.type.orEmpty(),
                                                 refresh)
        }

    /**
     * The initial null is dropped by filterNotNull, so no profile load happens until retry sets a
     * value, and a new collector receives the latest value again.
     */
    override val profile =
        _profile.filterNotNull()
            .transformLatest { emitAll(loadProfile(refresh = it.flag)) }
            .asLiveData()

    private val _profileUpdate = MutableSharedFlow<BooleanHolder>()
    /**
     * The shared flow has no replay or buffer, so an update emitted while the LiveData has no
     * active observer is dropped rather than queued.
     */
    override val profileUpdate = _profileUpdate
        .filterNotNull()
        .transformLatest { emitAll(loadProfile(refresh = it.flag)) }
        .asLiveData()

    private fun sendEmail() =
        requestRepositoryFlow(identifier = "verification_repository_create") { requestData ->
            emailVerificationRepository.verify(requestData, false)
        }

    /**
     * Events emitted with no collector are lost. With RESEND_DELAY_MILLIS of 10 * 1000, a send
     * starts ten seconds after its trigger, and a newer request cancels a send still in progress.
     */
    private val _sendEmailEvent = MutableSharedFlow<EmptyHolder>()

    // Each send request is delayed before it reaches the repository
    override val sendEmailEvent = _sendEmailEvent
        .filterNotNull()
        .delayEach(RESEND_DELAY_MILLIS)
        .transformLatest { emitAll(sendEmail()) }
        .asLiveData()

    override fun initializeRepositories(profilesRepository: ProfileRepositorySource,
                                        emailVerificationRepository: EmailVerificationRepositorySource) {
        this.profilesRepository = profilesRepository
        this.emailVerificationRepository = emailVerificationRepository
    }

    override fun retry(refresh: Boolean) {
        // Each call replaces the state value, and its flag becomes the refresh argument of
        // loadProfile.
        _profile.value = BooleanHolder(refresh)
    }

    override fun retryProfileUpdate() {
        viewModelScope.launch {
            // Always asks for a refreshed load.
            _profileUpdate.emit(BooleanHolder(true))
        }
    }

    override fun retrySendEmail() {
        viewModelScope.launch {
            _sendEmailEvent.emit(EmptyHolder())
        }
    }

    companion object {
        const val RESEND_DELAY_MILLIS: Long = 10 * 1000
    }
}
