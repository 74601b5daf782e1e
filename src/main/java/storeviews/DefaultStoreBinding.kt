/*
 * Builds the store screen's views. initViews inflates the layout and must run before any other
 * call, because the lateinit views are set only there. A private adapter draws the list, and
 * showItems replaces all of its items at once. showProgress and showError only change visibility
 * and the message text, and the search view is only held for callers that set it and read it back.
 */
package storeviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priritec.store.ui.adapters.models.StoreItemAdapterModel
import storecontracts.StoreBinding
import storeresources.R

/**
 * The store screen's views: a list of the store items (title, description, price or "Bought"), a
 * progress bar and a message line.
 */
class DefaultStoreBinding(
    private val fragment: Fragment,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?
) : StoreBinding {

    private lateinit var rootView: View
    private lateinit var list: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var message: TextView
    private var searchView: SearchView? = null
    /**
     * Created with the binding, so the list keeps the same adapter across showItems calls.
     */
    private val adapter = ItemsAdapter()

    override fun initViews() {
        // attachToRoot is false: the root is returned for the fragment to attach, not added to
        // container here.
        rootView = inflater.inflate(R.layout.store, container, false)
        list = rootView.findViewById(R.id.store_list)
        progress = rootView.findViewById(R.id.store_progress)
        message = rootView.findViewById(R.id.store_message)
        list.layoutManager = LinearLayoutManager(rootView.context)
        list.adapter = adapter
    }

    override fun getRootView(): View = rootView

    /**
     * Observers tied to this stop with the fragment's view. It can be read only while the fragment
     * has a view.
     */
    override fun getLifecycleOwner(): LifecycleOwner = fragment.viewLifecycleOwner

    override fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    override fun getSearchView(): SearchView? = searchView

    override fun showProgress(shown: Boolean) {
        progress.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun showItems(items: List<StoreItemAdapterModel>) {
        // The message line shows only when the list is empty. Setting the empty text every time
        // also replaces an earlier error text.
        message.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        message.setText(R.string.store_empty)
        adapter.items = items
        // The whole list is redrawn, because the adapter keeps no record of the old items to
        // compare against.
        adapter.notifyDataSetChanged()
    }

    override fun showError(message: String?) {
        this.message.visibility = View.VISIBLE
        // The message line becomes visible with the store error text; items already listed stay on
        // screen.
        this.message.setText(R.string.store_error)
    }

    private class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {
        var items: List<StoreItemAdapterModel> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.store_item_title)
            val description: TextView = view.findViewById(R.id.store_item_description)
            val price: TextView = view.findViewById(R.id.store_item_price)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.store_item, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.description.text = item.description
            // A bought item shows the bought text in place of its price.
            holder.price.text = if (item.isPurchased) holder.itemView.context.getString(R.string.store_bought) else item.price
        }
    }
}
