/*
 * Declares the premium fragment's ViewModel: it takes a data access id and a contents repository,
 * exposes the item list as LiveData wrapped in Resource, and supports forced retries.
 */
package com.priritec.premium.ui.fragments.contracts

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import uk.co.pelrevan.android.repositories.PremiumContentsRepository
import uk.co.pelrevan.android.repositories.Resource
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

interface PremiumFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {
        var dataAccessId: Long
        var premiumContentsRepository: PremiumContentsRepository

        val dataSet: LiveData<Resource<MutableList<PremiumItem>>>

        fun retry(
            force: Boolean
        )
    }
}
