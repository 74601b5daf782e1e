package repositories

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The premium packages of the signed-in user's school: the stored packages first, then the ones the
 * server sends when a refresh is due or forced.
 */
interface PremiumPackagesRepository {

    /**
     * forceRefresh goes with the request itself (sent as a background request), forceFetch makes
     * the load skip the stored freshness time.
     */
    fun fetchPremiumPackages(
        userRequestData: UserRequestData,
        forceRefresh: Boolean,
        forceFetch: Boolean
    ): Flow<RepositoryResult<List<PremiumPackage>>>
}
