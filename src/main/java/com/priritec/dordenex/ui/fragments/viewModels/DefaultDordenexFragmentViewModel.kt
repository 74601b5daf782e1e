/*
 * Loads the current user's detentions in a window around today and exposes them as LiveData. retry
 * pushes a force-load flag into a StateFlow. Each non-null value starts a repository request
 * through requestRepositoryFlow, and flatMapLatest switches to the newest request's flow. The
 * repository is lateinit, so initializeRepositories must run before any load is triggered.
 */
package com.priritec.dordenex.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.repository3.RepositoryResult
import dordenex.DialogLauncher
import app.format.DateFormats
import app.holder.BooleanHolder
import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import java.util.Date
import java.util.TimeZone

@Keep
class DefaultDordenexFragmentViewModel(app: AppEnvironment) : BaseFragmentViewModel(app),
    DordenexFragmentContract.ViewModel {

    companion object {
        /**
         * This caps each load at 1000 entries. With the offset fixed at 0, only the first page is
         * ever requested.
         */
        const val DORDENEX_LIMIT = 1000
    }

    override var dataAccessId: Long = 0L

    private lateinit var dordenexRepository: DialogLauncher

    private val _dordenex = MutableStateFlow<BooleanHolder?>(null)
    @Suppress("UNCHECKED_CAST")
    override val dordenex = _dordenex
        .filterNotNull()
        .flatMapLatest {
            loadDordenex(it.flag)
        }
        .asLiveData() as LiveData<RepositoryResult<List<Detention>>>

    /**
     * PARENT users send their id as userId and EMPLOYEE users send it as staffId; any other user
     * type sends both as null. startDate goes through getDayStart in GMT, but endDate is not
     * rounded. So a request at 15:00 asks for the start of yesterday up to 15:00 tomorrow.
     */
    private fun loadDordenex(forceLoad: Boolean) =
        requestRepositoryFlow("kudos_reasons_repository_load") {
            // Dordenex from one day back to one day ahead
            dordenexRepository.loadDordenex(
                it,
                flag = false,
                userId = it.dataAccessId.takeIf { _ -> it.user.reducedType == UserType.PARENT },
                staffId = it.dataAccessId.takeIf { _ -> it.user.reducedType == UserType.EMPLOYEE },
                startDate = DateFormats.formats.getDayStart(
                    DateFormats.formats.shiftDays(Date(), -1),
                    TimeZone.getTimeZone("GMT")
                ),
                endDate = DateFormats.formats.shiftDays(Date(), 1),
                limit = DORDENEX_LIMIT,
                offset = 0,
                forceLoad = forceLoad
            )
        }

    override fun initializeRepositories(
        dordenexRepository: DialogLauncher
    ) {
        this.dordenexRepository = dordenexRepository
    }

    override fun retry(forceLoad: Boolean) {
        _dordenex.value = BooleanHolder(forceLoad)
    }
}
