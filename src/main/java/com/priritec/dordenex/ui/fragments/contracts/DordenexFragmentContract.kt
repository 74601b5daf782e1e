package com.priritec.dordenex.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import dordenex.DialogLauncher
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Contract of the screen's view model: the code names it DordenexFragmentContract.ViewModel. The file
 * DordenexFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build. Kotlin, because its view model gives the detentions as a
 * property.
 */
interface DordenexFragmentContract {
    @Keep
    interface ViewModel : FragmentViewModel {
        /**
         * Supply the loader before retry so the list has a source.
         */
        fun initializeRepositories(dordenexRepository: DialogLauncher)

        val dordenex: LiveData<RepositoryResult<List<Detention>>>

        /**
         * forceLoad fetches even when the stored list is fresh; it does not change the loading indicator.
         */
        fun retry(forceLoad: Boolean)
    }
}
