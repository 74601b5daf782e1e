/*
 * Loads one detention record for a details screen and exposes it as LiveData. retry publishes an
 * id and a force-load flag into a StateFlow. Each non-null value starts a repository load through
 * requestRepositoryFlow, and flatMapLatest drops the previous load's flow when a newer request
 * arrives. The repository is lateinit, so initializeRepositories must be called before a load
 * runs.
 */
package com.priritec.dordenex.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.repository3.RepositoryResult
import dordenex.DialogLauncher
import app.holder.ValueFlagHolder
import com.priritec.dordenex.ui.fragments.contracts.DetentionDetailsFragmentContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultDetentionDetailsFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    DetentionDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    private lateinit var dordenexRepository: DialogLauncher

    private val _detention = MutableStateFlow<ValueFlagHolder?>(null)
    @Suppress("UNCHECKED_CAST")
    override val detention = _detention
        .filterNotNull()
        .flatMapLatest {
            // The cast holds because retry, the only writer of _detention, always stores a Long.
            loadDetention(it.value as Long, it.isFlag)
        }
        .asLiveData() as LiveData<RepositoryResult<Detention>>

    private fun loadDetention(value: Long, flag: Boolean) =
        requestRepositoryFlow("kudos_reasons_repository_load") {
            dordenexRepository.loadDetention(
                it,
                flag = false,
                id = value,
                userId = it.dataAccessId.takeIf { _ -> it.user.reducedType != UserType.EMPLOYEE },
                forceLoad = flag
            )
        }

    override fun initializeRepositories(
        dordenexRepository: DialogLauncher
    ) {
        this.dordenexRepository = dordenexRepository
    }

    override fun retry(value: Long, forceLoad: Boolean) {
        _detention.value = ValueFlagHolder(value, forceLoad)
    }
}
