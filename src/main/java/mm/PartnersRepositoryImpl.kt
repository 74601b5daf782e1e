package mm

import android.AppEnvironment
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The partners' offers the app lists. They are the app's own content (PartnersItem's kinds), and
 * none stands in this tree, so the list is empty.
 */
class PartnersRepositoryImpl(app: AppEnvironment) : BaseRepository(app), PartnersRepository {

    override fun fetchItems(ignoreExpiry: Boolean): Flow<RepositoryResult<List<PartnersItem>>> =
        flowOf(RepositoryResult.success(ErrorMapper.successMessage("partners_repository_load"), ITEMS))

    private companion object {
        val ITEMS = emptyList<PartnersItem>()
    }
}
