package mm

import app.repository3.RepositoryResult
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import kotlinx.coroutines.flow.Flow

/**
 * What the partners screen's view model loads: the partners' offers it lists.
 */
interface PartnersRepository {

    /**
     * @param ignoreExpiry true to load again even when the items kept have not expired
     */
    fun fetchItems(ignoreExpiry: Boolean): Flow<RepositoryResult<List<PartnersItem>>>
}
