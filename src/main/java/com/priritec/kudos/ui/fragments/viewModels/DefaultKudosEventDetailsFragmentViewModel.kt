/*
 * Turns each retry into a load of one event from the kudos queries repository. The request
 * LiveData carries the event id and the force flag, and switchMap swaps in a fresh repository
 * source for each request, so observers of getKudosEvent see only the latest load. setRepository
 * must run before a request is handled.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.kudos3.KudosQueries
import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

/**
 * Loads one kudos event with its participants; the presenter's retry gives the event id and
 * whether the load is forced.
 */
@Keep
class DefaultKudosEventDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), KudosEventDetailsFragmentContract.ViewModel {

    /**
     * Lets one emission carry both values together.
     */
    private class EventRequest(val eventId: Long, val force: Boolean)

    private lateinit var repository: KudosQueries

    override var dataAccessId: Long = 0

    private val request = MutableLiveData<EventRequest>()

    /**
     * Declared after request because property initializers run in order; switchMap on a request
     * not yet built would fail.
     */
    private val kudosEvent: LiveData<Any?> = request.switchMap { load ->
        requestRepositoryLiveData("kudos_events_repository_load") { data ->
            @Suppress("UNCHECKED_CAST")
            repository.getLatest(
                data.dataAccessId, data.user, data.account, data.server, false,
                load.eventId, load.force
            ) as LiveData<Any?>
        }
    }

    override fun getKudosEvent(): LiveData<*> = kudosEvent

    override fun getRepository(): KudosQueries = repository

    override fun setRepository(repository: KudosQueries) {
        this.repository = repository
    }

    /**
     * showProgress is passed on as the force flag of the load.
     */
    override fun retry(eventId: Long, showProgress: Boolean) {
        request.value = EventRequest(eventId, showProgress)
    }
}
