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
interface PremiumDetailsFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        val premiumItem: LiveData<RepositoryResult<PremiumItem>>

        val profile: LiveData<RepositoryResult<Profile>>

        /**
         * Must run before retry, since retry loads through the repository given here.
         */
        fun initializeRepositories(profilesRepository: UserSettingsRepository)

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param cardId     The id of a card being viewed
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        fun retry(cardId: Long, hasChanged: Boolean)
    }
}
