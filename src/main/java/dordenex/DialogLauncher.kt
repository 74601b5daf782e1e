package dordenex

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import java.util.Date

/**
 * The detention loader as the detention screens' view models use it (app.detention.loader
 * .DetentionLoader): the detentions of a date range, and one detention by id.
 */
interface DialogLauncher {

    /**
     * The detentions between two dates, for a parent's child (userId) or a member of staff
     * (staffId); forceLoad fetches even when the stored list is fresh.
     */
    fun loadDordenex(
        userRequestData: UserRequestData,
        flag: Boolean,
        userId: Long?,
        staffId: Long?,
        startDate: Date,
        endDate: Date,
        limit: Int,
        offset: Int,
        forceLoad: Boolean
    ): Flow<RepositoryResult<Any?>>

    /** One detention by id, for a student or a parent's child (userId). */
    fun loadDetention(
        userRequestData: UserRequestData,
        flag: Boolean,
        id: Long,
        userId: Long?,
        forceLoad: Boolean
    ): Flow<RepositoryResult<Any?>>
}
