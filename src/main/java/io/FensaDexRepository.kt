package io

import android.net.Uri
import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * What the FensaDex (browse classes) screen's view model loads: the link that opens the class
 * browser for the signed-in user, and the items of the screen's premium description.
 */
interface FensaDexRepository {

    fun createLink(requestData: UserRequestData, refresh: Boolean): Flow<RepositoryResult<Uri>>

    fun getPremiumDescriptionItems(refresh: Boolean): Flow<RepositoryResult<List<Any>>>
}
