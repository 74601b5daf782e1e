package com.priritec.fensadex.ui.fragments.contracts

import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import io.FensaDexRepository
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of the FensaDex (browse classes) screen; its members are those of
 * [FensaDexFragmentContract$ViewModel], with the types its view model and presenter use (that
 * Java copy stays out: same class name).
 */
interface FensaDexFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        /**
         * The URL is not returned here; it is published through browseClassesUrl.
         */
        fun createBrowseClassesUrl()

        val browseClassesUrl: LiveData<RepositoryResult<Uri>>

        val premiumDescriptionItems: LiveData<RepositoryResult<List<Any>>>

        val profile: LiveData<RepositoryResult<Profile>>

        /**
         * Both repositories must be set before retry or before the URL is created.
         */
        fun initializeRepositories(profilesRepository: UserSettingsRepository, fensaDexRepository: FensaDexRepository)

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        fun retry(hasChanged: Boolean)
    }
}
