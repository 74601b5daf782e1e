package app.timetable

import androidx.paging.DataSource
import app.repository3.ResourceRepository
import app.repository3.TimetableScheduleItem
import app.resolve.Resolver

/**
 * Builds the paged source of timetable schedule items read from the stored timetable documents;
 * the listener fetches the next or previous week when a page runs out.
 */
class TimetableDataSourceFactory(
    private val documentStorage: Resolver,
    private val boundaryCallback: ResourceRepository.ResourceListener,
    private val usePeriodId: Boolean,
    private val weekOffset: Int
) : DataSource.Factory<String, TimetableScheduleItem>() {

    override fun create(): DataSource<String, TimetableScheduleItem> =
        TimetablePagingSource(documentStorage, boundaryCallback, usePeriodId, weekOffset)
}
