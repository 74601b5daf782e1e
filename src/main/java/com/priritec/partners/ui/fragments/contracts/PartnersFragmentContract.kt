package com.priritec.partners.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import mm.PartnersRepository
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
interface PartnersFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {
        //region Initialisation
        fun initializeRepositories(partnersRepository: PartnersRepository)
        //endregion

        val partners: LiveData<RepositoryResult<List<PartnersItem>>>

        fun retry(forceRefresh: Boolean)
    }
}
