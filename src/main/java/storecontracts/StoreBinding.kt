package storecontracts

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LifecycleOwner
import com.priritec.store.ui.adapters.models.StoreItemAdapterModel

/**
 * The views of the store screen: the list of store items, its progress and message, and the
 * toolbar's filter field.
 */
interface StoreBinding {
    fun initViews()
    fun getRootView(): View
    fun getLifecycleOwner(): LifecycleOwner
    fun setSearchView(searchView: SearchView?)
    fun getSearchView(): SearchView?
    fun showProgress(shown: Boolean)
    fun showItems(items: List<StoreItemAdapterModel>)
    fun showError(message: String?)
}
