/*
 * Sends an authorized verification request for a user and reports it as a flow: a loading result
 * first, then exactly one success or error result. The whole flow body, including the request,
 * runs on the IO dispatcher.
 */
package app.verification

import android.AppEnvironment
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import errors.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import requests.VerificationRequest
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

internal class VerificationRepositoryImpl(
    app: AppEnvironment
) : BaseRepository(app), VerificationRepository {

    override fun verify(userRequestData: UserRequestData, forceRefresh: Boolean): Flow<RepositoryResult<Any?>> {
        return flow {
            val request = VerificationRequest(userRequestData.server, forceRefresh)
            val user = userRequestData.user
            val account = userRequestData.account
            val tag = "verification_repository_create"

            emit(RepositoryResult.loading(null))

            // A null result from the executor counts as a failure and gives the default error.
            val result = RequestExecutor().sendAuthorized(app, user, account, request, tag)
            val error = result?.error

            val localResult = if (result?.isSuccessful == true) {
                RepositoryResult.success(
                    ErrorMapper.successMessage(tag),
                    null
                )
            } else {
                // The server's error text is not passed on. A non-empty error only chooses the
                // generic server error message over the default one; for example, an error of ""
                // or null gives the default error.
                if (result?.isSuccessful != true && error != null && error.isNotEmpty()) {
                    RepositoryResult.error(
                        ErrorMapper.serverError(tag),
                        null
                    )
                } else {
                    RepositoryResult.error(
                        ErrorMapper.defaultError(tag),
                        null
                    )
                }
            }

            emit(localResult)
        }.flowOn(Dispatchers.IO)
    }
}
