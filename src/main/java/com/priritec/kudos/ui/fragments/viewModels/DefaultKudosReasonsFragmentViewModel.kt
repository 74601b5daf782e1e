/*
 * Each retry builds one ReasonsRequest; switchMap turns it into a reasons query for that school
 * and sign and drops the previous source. The repository is lateinit and read only inside the
 * load, so setRepository has to come before the first retry.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.StatusQueries
import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads the kudos reasons of a school through the reasons repository; nothing loads until the
 * presenter calls retry.
 */
@Keep
class DefaultKudosReasonsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosReasonsFragmentContract.ViewModel {

    private class ReasonsRequest(val schoolId: Long, val isPositive: Boolean, val force: Boolean)

    private lateinit var repository: StatusQueries

    override var dataAccessId: Long = 0

    private val request = MutableLiveData<ReasonsRequest>()

    /**
     * Each retry replaces the source, so only the latest request reaches the observer.
     */
    override fun getDataSet(): LiveData<*> = dataSet

    /**
     * Declared after request, which its initializer reads, because properties are built in the
     * order they are declared.
     */
    private val dataSet: LiveData<Any?> = request.switchMap { load ->
        requestRepositoryLiveData("kudos_reasons_repository_load") { data ->
            @Suppress("UNCHECKED_CAST")
            repository.observeStatus(
                data.dataAccessId, data.user, data.account, data.server, false,
                load.schoolId, load.isPositive, load.force
            ) as LiveData<Any?>
        }
    }

    override fun getRepository(): StatusQueries = repository

    override fun setRepository(repository: StatusQueries) {
        this.repository = repository
    }

    /**
     * The first argument is passed on as the school id and showProgress as isPositive; force goes
     * through unchanged.
     */
    override fun retry(studentId: Long, showProgress: Boolean, force: Boolean) {
        request.value = ReasonsRequest(studentId, showProgress, force)
    }
}
