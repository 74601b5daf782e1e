/*
 * Exposes one premium item and the user's settings profile as LiveData for a details screen. Both
 * streams stay idle until retry() puts a non-null holder into their state flows. transformLatest
 * then cancels any load still running and collects the new one, and asLiveData passes its values
 * to observers. The item is loaded from a PremiumItemListFactory by id. The profile comes from the
 * UserSettingsRepository handed in through initializeRepositories.
 */
package com.priritec.premium.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.asLiveData
import app.MainApplication
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsFragmentContract
import factory.PremiumItemListFactory
import app.holder.BooleanHolder
import app.holder.ValueFlagHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import app.repository3.UserSettingsRepository
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultPremiumDetailsFragmentViewModel(app: MainApplication) : BaseFragmentViewModel(app), PremiumDetailsFragmentContract.ViewModel {

    /**
     * Reading this before initializeRepositories sets it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profilesRepository: UserSettingsRepository

    // retry() pushes a new value here to restart loading
    private val _premiumItem = MutableStateFlow<ValueFlagHolder?>(null)

    /**
     * The cast holds because retry() only stores a Long as the value; for example, retry(42L,
     * true) loads item 42.
     */
    override val premiumItem = _premiumItem.filterNotNull().transformLatest { premiumItemDataSpecifier ->
        emitAll(loadPremiumItem(premiumItemDataSpecifier.value as Long))
    }.asLiveData()

    override var dataAccessId: Long = 0L

    private val _profile = MutableStateFlow<BooleanHolder?>(null)

    override val profile = _profile.filterNotNull().transformLatest { profileDataSpecifier ->
        emitAll(loadProfile(profileDataSpecifier.flag))
    }.asLiveData()

    private val premiumItemListFactory = PremiumItemListFactory()
    private fun loadPremiumItem(premiumItemId: Long) = premiumItemListFactory.loadPremiumItem(premiumItemId)
    /**
     * refreshData goes to fetchUserSettings as its last argument, and the other request fields
     * come from the lambda's parameter.
     */
    private fun loadProfile(refreshData: Boolean) = requestRepositoryFlow("profiles_repository_load", { requestData -> profilesRepository.fetchUserSettings(requestData.dataAccessId, requestData.user, requestData.account, requestData.server, false, UserType.PARENT.code, refreshData) })

    override fun initializeRepositories(profilesRepository: UserSettingsRepository) {
        this.profilesRepository = profilesRepository
    }

    override fun retry(number: Long, refreshData: Boolean) {
        _premiumItem.value = ValueFlagHolder(number, refreshData)
        _profile.value = BooleanHolder(refreshData)
    }
}
