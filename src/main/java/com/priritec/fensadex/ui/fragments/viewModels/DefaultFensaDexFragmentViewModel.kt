/*
 * Exposes premium description items, a user profile and a browse-classes link as LiveData, each
 * produced by a repository flow that a trigger flow starts. The triggers begin null or empty, so
 * nothing loads until retry or createBrowseClassesUrl fires. initializeRepositories must run
 * first, because each load reads the lateinit repositories and would throw if they were unset.
 * flatMapLatest cancels a running load when its trigger emits again.
 */
package com.priritec.fensadex.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import android.AppEnvironment
import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract
import app.holder.BooleanHolder
import app.holder.EmptyHolder
import io.FensaDexRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.repository3.UserSettingsRepository
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultFensaDexFragmentViewModel(
    app: AppEnvironment,
) : BaseFragmentViewModel(app),
    FensaDexFragmentContract.ViewModel {
    override var dataAccessId: Long = 0L

    private lateinit var profilesRepository: UserSettingsRepository
    private lateinit var fensaDexRepository: FensaDexRepository

    /**
     * Starts as null, and filterNotNull drops that value, so the first load waits for retry. The
     * holder's flag is not used by this stream.
     */
    private val _premiumDescriptionItems: MutableStateFlow<BooleanHolder?> =
        MutableStateFlow(null)
    override val premiumDescriptionItems =
        _premiumDescriptionItems
            .filterNotNull()
            .flatMapLatest { loadPremiumDescriptionItems() }
            .asLiveData()

    /**
     * The holder's flag is passed to loadProfile as its refresh argument.
     */
    private val _profile: MutableStateFlow<BooleanHolder?> = MutableStateFlow(null)
    override val profile =
        _profile
            .filterNotNull()
            .flatMapLatest { holder -> loadProfile(holder.flag) }
            .asLiveData()

    /**
     * This flow has no replay or buffer, so an emit while the LiveData has no active collector
     * reaches nobody and is dropped.
     */
    private val _browseClassesUrl: MutableSharedFlow<EmptyHolder?> =
        MutableSharedFlow<EmptyHolder?>()
    override val browseClassesUrl =
        this._browseClassesUrl
            .flatMapLatest { loadLinkCreation() }
            .asLiveData()

    internal fun loadLinkCreation() =
        requestRepositoryFlow(
            "satchel_classes_repository_create__url",
        ) {
            fensaDexRepository.createLink(it, false)
        }

    internal fun loadPremiumDescriptionItems() =
        fensaDexRepository.getPremiumDescriptionItems(false)

    internal fun loadProfile(refresh: Boolean) =
        requestRepositoryFlow(
            "profiles_repository_load",
        ) {
            // A null user type is sent as an empty string, and the fixed false argument does not
            // change with the refresh flag.
            profilesRepository.fetchUserSettings(
                it.user.id,
                it.user,
                it.account,
                it.server,
                false,
                it.user.type ?: "",
                refresh,
            )
        }

    override fun createBrowseClassesUrl() {
        viewModelScope.launch {
            _browseClassesUrl.emit(EmptyHolder())
        }
    }

    override fun initializeRepositories(
        profilesRepository: UserSettingsRepository,
        fensaDexRepository: FensaDexRepository,
    ) {
        this.profilesRepository = profilesRepository
        this.fensaDexRepository = fensaDexRepository
    }

    // Each new trigger value restarts the corresponding load.
    override fun retry(refresh: Boolean) {
        // Premium items are always requested with false, whatever refresh says.
        _premiumDescriptionItems.value = BooleanHolder(false)
        _profile.value = BooleanHolder(refresh)
    }
}
