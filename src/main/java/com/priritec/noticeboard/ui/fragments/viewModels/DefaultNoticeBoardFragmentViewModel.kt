/*
 * Loads the announcement events inside a date range as LiveData for the notice board list. retry
 * puts an AnnouncementEventsQuery into a StateFlow. transformLatest maps each query to a paged
 * repository flow and cancels the load for an older query. initializeRepositories must be called
 * before the first retry, since the repository is lateinit and is read when the flow starts. A
 * child id is forwarded only when the current user is a parent.
 */
package com.priritec.noticeboard.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import android.AppEnvironment
import app.holder.BooleanHolder
import app.repository2.SessionLoader
import app.repository3.RepositoryResult
import com.priritec.noticeboard.ui.fragments.contracts.NoticeBoardFragmentContract
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
internal class DefaultNoticeBoardFragmentViewModel(app: AppEnvironment):
        BaseFragmentViewModel(app), NoticeBoardFragmentContract.ViewModel {

        private lateinit var announcementEventsRepository: SessionLoader

        override var dataAccessId: Long = 0L

        // [announcement events] data
        private val _announcementEvents = MutableStateFlow<AnnouncementEventsQuery?>(null)
        /**
         * The initial null is filtered out, so the list stays empty until retry supplies a range.
         * Each new query replaces any load still running.
         */
        @Suppress("UNCHECKED_CAST")
        private val announcementEvents = _announcementEvents.filterNotNull()
                .transformLatest { emitAll(loadAnnouncementEvents(
                        rangeStart = it.getRangeStart(),
                        rangeEnd = it.getRangeEnd(),
                        childId = it.getChildId(),
                        flag = it.flag
                )) }
                .asLiveData() as LiveData<RepositoryResult<List<AnnouncementEvent>>>

        override fun getAnnouncementEvents() = announcementEvents

        private fun loadAnnouncementEvents(
                rangeStart: Long,
                rangeEnd: Long,
                childId: Long?,
                flag: Boolean
        ) = requestRepositoryFlow("announcement_events_repository_load") {
                // Request data comes from requestRepositoryFlow, and its user decides the child
                // id. For example, a parent with childId 7 sends 7, while any other user type
                // sends null even if 7 was given.
                announcementEventsRepository.loadPagedSession(
                        requestData = it,
                        sync = false,
                        rangeStartDate = rangeStart,
                        rangeEndDate = rangeEnd,
                        // the child id is only passed on for parent users
                        childId = if (it.user.reducedType == UserType.PARENT)
                                childId
                        else
                                null,
                        flag = flag
                )
        }

        /**
         * Must run before retry, because loadAnnouncementEvents dereferences the lateinit
         * repository.
         */
        override fun initializeRepositories(
                announcementEventsRepository: SessionLoader
        ) {
                this.announcementEventsRepository = announcementEventsRepository
        }

        override fun retry(
                rangeStart: Long,
                rangeEnd: Long,
                childId: Long?,
                flag: Boolean
        ) {
                // Each call builds a fresh query; the StateFlow emits it and restarts the load for
                // the new range.
                _announcementEvents.value = AnnouncementEventsQuery(rangeStart, rangeEnd, childId, flag)
        }

        /**
         * Groups the range, the optional child id and the flag into the single value the StateFlow
         * holds.
         */
        private class AnnouncementEventsQuery(
                private val rangeStart: Long,
                private val rangeEnd: Long,
                private val childId: Long?,
                flag: Boolean
        ): BooleanHolder(flag) {
                fun getRangeStart() = rangeStart
                fun getRangeEnd() = rangeEnd
                fun getChildId() = childId
        }
}
