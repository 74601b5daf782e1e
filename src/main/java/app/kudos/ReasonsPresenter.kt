package app.kudos

import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity
import app.state.ConnectionSource

/**
 * Kudos reasons presenter: the students the reasons are picked for, the school whose reasons are
 * listed, whether points are deducted (selectable) and whether they are written back (searching).
 */
interface ReasonsPresenter : ConnectionSource {

    var user: User?

    var schoolId: Long

    var studentIds: List<Long>

    fun getSelection(): AppEntity?

    /** Deduct mode: the negative reasons are listed. */
    fun setAllowsCreate(allow: Boolean)

    fun isSelectable(): Boolean

    fun isSearching(): Boolean

    fun setSearchEnabled(searching: Boolean)

    fun isEmpty(): Boolean

    fun addReasons(reasons: List<AppEntity>)

    fun getReasonCount(): Long

    fun setReasonCount(reasonCount: Long)

    fun bindViewModel(viewModelContract: KudosReasonsFragmentContract.ViewModel)

    fun attachView(viewContract: ReasonsView)

    fun isLoaded(): Boolean

    fun setBusy(loaded: Boolean)

    fun isVisible(): Boolean

    fun setRefreshing(refreshing: Boolean)

    fun setEnabled(enabled: Boolean)

    fun setClassId(classId: Long)

    fun init()

    fun refreshData()

    /** Loads the reasons again; a forced load asks past the stored ones. */
    fun loadData(force: Boolean) = setEnabled(force)
}
