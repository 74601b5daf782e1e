/*
 * Turns two requests into flows of RepositoryResult. createLink sends the classes web action for
 * the request's user, account and server, then emits loading followed by success with the parsed
 * URI or an error. getPremiumDescriptionItems maps the premium catalogue's flow so that each
 * result carries its items' description items as one flattened list.
 */
package data

import android.AppEnvironment
import android.net.Uri
import app.classes.ClassesWebAction
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import errors.ErrorMapper
import factory.PremiumItemListFactory
import io.FensaDexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The FensaDex screen's repository: the class browser's link comes from the API
 * (satchel_classes/browse_classes_url); the premium description shows the premium catalogue's items.
 */
class SatchelClassesRepository(app: AppEnvironment) : BaseRepository(app), FensaDexRepository {

    /**
     * The request runs on the IO dispatcher through flowOn, and collectors see loading before any
     * outcome.
     */
    override fun createLink(requestData: UserRequestData, refresh: Boolean): Flow<RepositoryResult<Uri>> = flow {
        val tag = "satchel_classes_repository_create__url"
        emit(RepositoryResult.loading(null))
        val response = RequestExecutor().sendAuthorized(app, requestData.user, requestData.account,
            ClassesWebAction(requestData.server, false), tag)
        // A null or failed response, or a body without "browse_classes_url", gives an empty
        // string, which routes to the error branch.
        val url = if (response?.isSuccessful == true) JSONObject(response.body).optString("browse_classes_url") else ""
        // The error prefers the response's own error and falls back to the tag's default.
        emit(if (url.isNotEmpty()) RepositoryResult.success(ErrorMapper.successMessage(tag), Uri.parse(url))
            else RepositoryResult.error(response?.error ?: ErrorMapper.defaultError(tag), null))
    }.flowOn(Dispatchers.IO)

    /**
     * When a result's items are null, its data stays null rather than becoming an empty list.
     */
    override fun getPremiumDescriptionItems(refresh: Boolean): Flow<RepositoryResult<List<Any>>> =
        PremiumItemListFactory().loadPremiumItemList().map { result ->
            result.mapData { items -> items?.flatMap { it.premiumDescriptionItems } }
        }
}
