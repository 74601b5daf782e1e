package com.priritec.dordenex.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import dordenex.DialogLauncher
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Contract of the screen's view model: the code names it DetentionDetailsFragmentContract.ViewModel. The file
 * DetentionDetailsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build. Kotlin, because its view model gives the detention as a
 * property.
 */
interface DetentionDetailsFragmentContract {
    @Keep
    interface ViewModel : FragmentViewModel {
        /**
         * Supply the loader before calling retry or observing detention.
         */
        fun initializeRepositories(dordenexRepository: DialogLauncher)

        val detention: LiveData<RepositoryResult<Detention>>

        /**
         * detentionId picks the record to reload; showProgress only toggles the loading indicator.
         */
        fun retry(value: Long, forceLoad: Boolean)
    }
}
