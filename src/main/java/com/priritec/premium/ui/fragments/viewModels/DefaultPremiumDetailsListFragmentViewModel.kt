/*
 * Backs a list screen by exposing the full premium item list and the user's settings profile as
 * LiveData. getPremiumItem looks up single items from the same factory on demand. Neither stream
 * loads until retry() sets its state flow, and transformLatest cancels an unfinished load whenever
 * a newer request arrives. The profile lambda reads the lateinit repository, so
 * initializeRepositories must run before it.
 */
package com.priritec.premium.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import app.MainApplication
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsListFragmentContract
import factory.PremiumItemListFactory
import app.holder.BooleanHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import app.repository3.UserSettingsRepository
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultPremiumDetailsListFragmentViewModel(app: MainApplication) : BaseFragmentViewModel(app), PremiumDetailsListFragmentContract.ViewModel {

    /**
     * Reading this before initializeRepositories sets it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profilesRepository: UserSettingsRepository

    override var dataAccessId: Long = 0L

    // retry() pushes a new value here to restart loading
    private val _premiumItems = MutableStateFlow<BooleanHolder?>(null)

    override val premiumItems = _premiumItems.filterNotNull().transformLatest { premiumItemListDataSpecifier ->
        emitAll(loadPremiumItemList())
    }.asLiveData()

    private val _profile = MutableStateFlow<BooleanHolder?>(null)

    override val profile = _profile.filterNotNull().transformLatest { profileDataSpecifier ->
        emitAll(loadProfile(profileDataSpecifier.flag))
    }.asLiveData()

    private val premiumItemListFactory = PremiumItemListFactory()
    private fun loadPremiumItemList() = premiumItemListFactory.loadPremiumItemList()
    /**
     * This is a direct call to the factory, so it does not wait for retry() or go through either
     * flow.
     */
    override fun getPremiumItem(premiumItemId: Long) = premiumItemListFactory.getPremiumItem(premiumItemId)
    private fun loadProfile(refreshData: Boolean) = requestRepositoryFlow("profiles_repository_load", { userData -> profilesRepository.fetchUserSettings(userData.dataAccessId, userData.user, userData.account, userData.server, false, UserType.PARENT.code, refreshData) })

    override fun initializeRepositories(profilesRepository: UserSettingsRepository) {
        this.profilesRepository = profilesRepository
    }

    /**
     * Both flows get a fresh holder, so the list and the profile restart together.
     */
    override fun retry(refreshData: Boolean) {
        _premiumItems.value = BooleanHolder(refreshData)
        _profile.value = BooleanHolder(refreshData)
    }
}
