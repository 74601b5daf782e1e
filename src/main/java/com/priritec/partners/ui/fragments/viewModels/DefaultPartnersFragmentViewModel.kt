/*
 * Exposes the partners list as LiveData that reads nothing until retry posts its first request.
 * Because the flow uses transformLatest, a new request cancels any load still in progress.
 * initializeRepositories must be called before a request reaches an active observer, because the
 * lateinit repository is read when loading starts.
 */
package com.priritec.partners.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.priritec.partners.ui.fragments.contracts.PartnersFragmentContract
import app.holder.BooleanHolder as RetryRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import mm.PartnersRepository
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import android.AppEnvironment as App

@Keep
class DefaultPartnersFragmentViewModel(app: App) : BaseFragmentViewModel(app),
    PartnersFragmentContract.ViewModel {
    override var dataAccessId = 0L

    /**
     * Starts as null, and filterNotNull holds that back, so nothing loads until retry sets a
     * value.
     */
    private val _partners = MutableStateFlow<RetryRequest?>(null)

    // Every retry request restarts loading of the partner items
    override val partners = _partners.filterNotNull()
        .transformLatest { emitAll(loadPartnersItems()) }
        .asLiveData()

    private fun loadPartnersItems() = partnersRepository.fetchItems(ignoreExpiryRequested)

    /**
     * Volatile so that a value written by retry is visible to a load running on another thread.
     */
    @Volatile
    private var ignoreExpiryRequested = false

    private lateinit var partnersRepository: PartnersRepository

    override fun initializeRepositories(
        partnersRepository: PartnersRepository
    ) {
        this.partnersRepository = partnersRepository
    }

    override fun retry(ignoreExpiry: Boolean) {
        // The ignoreExpiry flag is kept so that loading passes it to fetchItems.
        ignoreExpiryRequested = ignoreExpiry
        _partners.value = RetryRequest(ignoreExpiry)
    }
}
