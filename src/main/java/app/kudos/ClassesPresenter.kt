/*
 * Declares the state a classes list screen works from and the calls that change it. The state
 * covers the user, the selected class, search text and filter, connection, load and visibility
 * flags, the tab position and the loaded class groups. saveState and restoreState carry that state
 * across a Bundle. Unlike most presenters here, it does not extend SessionState.
 */
package app.kudos

import android.os.Bundle
import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity

/**
 * Classes presenter; the selection is held as a long id and also as an AppEntity.
 */
interface ClassesPresenter {

    var dataAccessId: Long

    var limit: Int

    /**
     * The same selection is also exposed as the read-only selection entity, so the two views of it
     * must stay in step.
     */
    var selectedId: Long

    var user: User?

    val selection: AppEntity?

    val isSearching: Boolean

    val isEditable: Boolean

    val isEmpty: Boolean

    val isVisible: Boolean

    /** The search query that is kept and restored. */
    val description: String?

    /** The name typed into the search. */
    val displayName: String?

    val filter: String?

    val isConnected: Boolean

    val isEnabled: Boolean

    val isLoaded: Boolean

    val position: Int

    /**
     * Nullable, matching setItems, which may be handed a null list.
     */
    val classes: ArrayList<ClassGroup>?

    fun saveState(outState: Bundle)

    /**
     * The Bundle may be null, as when there is no saved state to restore.
     */
    fun restoreState(savedInstanceState: Bundle?)

    fun ensureLoaded()

    fun showClass(model: ClassGroup, checked: Boolean)

    fun setRefreshing(value: Boolean)

    fun refresh()

    fun setConnected(value: Boolean)

    fun setName(name: String?)

    fun setEnabled(value: Boolean)

    fun setPosition(value: Int)

    fun setBusy(value: Boolean)

    fun setItems(items: ArrayList<ClassGroup>?, fromCache: Boolean)

    fun attachView(viewContract: ClassesView)

    fun bindViewModel(viewModelContract: KudosClassesFragmentContract.ViewModel)

    fun setSearchQuery(value: String?)

    fun setFilter(value: String?)

    fun setVisible(value: Boolean)
}
