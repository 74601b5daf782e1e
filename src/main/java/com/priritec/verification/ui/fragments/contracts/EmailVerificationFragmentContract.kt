package com.priritec.verification.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.ProfileRepository
import app.repository3.RepositoryResult
import app.verification.VerificationRepository
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of the email verification screen; its members are those of
 * [EmailVerificationFragmentContract$ViewModel], with the types its view model and presenter use.
 */
interface EmailVerificationFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        val profileUpdate: LiveData<RepositoryResult<Profile>>

        val sendEmailEvent: LiveData<RepositoryResult<Any?>>

        val profile: LiveData<RepositoryResult<Profile>>

        fun retry(refresh: Boolean)

        /**
         * Both repositories are supplied together in one call; set them before any retry methods run.
         */
        fun initializeRepositories(profilesRepository: ProfileRepository, emailVerificationRepository: VerificationRepository)

        /**
         * Repeats only the profile update, without reloading the profile or resending the email.
         */
        fun retryProfileUpdate()

        /**
         * Repeats only the send-email request, leaving the profile data as it is.
         */
        fun retrySendEmail()
    }
}
