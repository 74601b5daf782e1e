/*
 * Builds a store item's details view. initViews inflates the layout, finds every view and must run
 * before any other call. showItem fills the views from a StoreItem, and onStart hides any earlier
 * message. setOnBuyClicked wires the buy button to the caller's action, and getActivity gives the
 * activity for the caller to use.
 */
package storeviews

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import storecontracts.StoreDetailsBinding
import storeresources.R
import uk.co.pelrevan.android.models.StoreItem

/**
 * A store item's details: title, full description, price and a buy button, which shows only for an
 * item not bought yet that the store sells (one with a price).
 */
class DefaultStoreDetailsBinding(
    private val fragment: Fragment,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?
) : StoreDetailsBinding {

    private lateinit var rootView: View
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var price: TextView
    private lateinit var buy: Button
    private lateinit var progress: ProgressBar
    private lateinit var message: TextView

    override fun initViews() {
        rootView = inflater.inflate(R.layout.store_details, container, false)
        title = rootView.findViewById(R.id.store_item_title)
        description = rootView.findViewById(R.id.store_item_description)
        price = rootView.findViewById(R.id.store_item_price)
        buy = rootView.findViewById(R.id.store_item_buy)
        progress = rootView.findViewById(R.id.store_progress)
        message = rootView.findViewById(R.id.store_message)
    }

    override fun getRootView(): View = rootView

    override fun getLifecycleOwner(): LifecycleOwner = fragment.viewLifecycleOwner

    /**
     * requireActivity throws when the fragment is not attached, so this works only while it is.
     */
    override fun getActivity(): Activity = fragment.requireActivity()

    override fun onStart() {
        message.visibility = View.GONE
    }

    override fun showProgress(shown: Boolean) {
        progress.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showItem(item: StoreItem) {
        title.text = item.title
        description.text = item.fullDescription
        price.text = if (item.isPurchased) rootView.context.getString(R.string.store_bought) else item.price
        // Example: an item not bought with the price "£2.99" shows the button. A bought item, or
        // one with an empty price, hides it.
        buy.visibility = if (!item.isPurchased && item.price.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError(message: String?) {
        this.message.visibility = View.VISIBLE
        this.message.setText(R.string.store_error)
    }

    override fun setOnBuyClicked(action: () -> Unit) {
        // Each call replaces the earlier listener. The action runs on every click, so repeated
        // taps call it repeatedly.
        buy.setOnClickListener { action() }
    }
}
