package results

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.CallAlert

/**
 * What the call alert repository's load and update give: the results of one request, loading
 * first, then the stored alert or the error.
 */
typealias LoadResult = Flow<RepositoryResult<CallAlert>>
