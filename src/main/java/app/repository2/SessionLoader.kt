package app.repository2

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The announcement loader as the notice board view models call it (by its parameters' names).
 */
interface SessionLoader {
    /**
     * Loads one session by id; the boolean set and refresh flags are passed through unchanged.
     */
    fun loadSession(requestData: UserRequestData, sync: Boolean, announcementEventsId: Long, flag: Boolean): Flow<RepositoryResult<Any?>>

    /**
     * Paged form of loadSession; the child id is boxed, so callers may pass null for it.
     */
    fun loadPagedSession(requestData: UserRequestData, sync: Boolean, rangeStartDate: Long, rangeEndDate: Long, childId: Long?, flag: Boolean): Flow<RepositoryResult<Any?>>
}
