package com.priritec.premium.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
interface PremiumDetailsListFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        /**
         * Returns a plain PremiumItem rather than LiveData, so the caller gets a result straight away
         * instead of observing it.
         */
        fun getPremiumItem(id: Long): PremiumItem?

        val premiumItems: LiveData<RepositoryResult<List<PremiumItem>>>

        val profile: LiveData<RepositoryResult<Profile>>

        /**
         * Must run before retry, since retry loads through the repository given here.
         */
        fun initializeRepositories(profilesRepository: UserSettingsRepository)

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        fun retry(hasChanged: Boolean)
    }
}
