package app.verification

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * Sends the signed-in user's email verification message; the flow reports loading and then the
 * request's outcome.
 */
interface VerificationRepository {

    fun verify(userRequestData: UserRequestData, forceRefresh: Boolean): Flow<RepositoryResult<Any?>>
}
