package storecontracts

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import uk.co.pelrevan.android.models.StoreItem

/**
 * The views of a store item's details: its title, descriptions, price and buy button.
 */
interface StoreDetailsBinding {
    fun initViews()
    fun getRootView(): View
    fun getLifecycleOwner(): LifecycleOwner
    fun getActivity(): Activity
    fun onStart()
    fun showProgress(shown: Boolean)
    fun showItem(item: StoreItem)
    fun showError(message: String?)
    fun setOnBuyClicked(action: () -> Unit)
}
