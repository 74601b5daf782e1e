/*
 * Builds the partners screen's views and answers the presenter through them. initialize inflates
 * the layout and connects the list to the inner adapter. It must run before rootView or any show
 * call, because the lateinit views are set only there. showItems replaces the adapter's whole list
 * and redraws it. The one message line serves as both the empty notice and the error notice. Each
 * bound row takes its icon and texts from the item's resource ids, and a tap opens the item's
 * details uri in an ACTION_VIEW intent.
 */
package qm

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priritec.partners.ui.fragments.models.data.PartnersItem
import rm.PartnersPresenter
import uk.co.pelrevan.android.R

/**
 * The partners screen's views: a row for each partner's offer (icon, title, description, promotion),
 * which opens the offer's page; a progress bar and a message line.
 */
class PartnersViewImpl(
    private val fragment: Fragment,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?
) : PartnersPresenter {

    private lateinit var root: View
    private lateinit var progress: ProgressBar
    private lateinit var message: TextView
    private val adapter = ItemsAdapter()

    fun initialize() {
        // attachToRoot is false, so the view is not added to container here; rootView hands it out
        // to be placed, and container may be null.
        root = inflater.inflate(R.layout.partners, container, false)
        progress = root.findViewById(R.id.partners_progress)
        message = root.findViewById(R.id.partners_message)
        root.findViewById<RecyclerView>(R.id.partners_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PartnersViewImpl.adapter
        }
    }

    fun rootView(): View = root

    override fun start() {}

    override fun lifecycleOwner(): LifecycleOwner = fragment.viewLifecycleOwner

    override fun showProgress(shown: Boolean) {
        progress.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * The text is reset to the empty notice on every call, so an earlier error text is replaced.
     * With two items the line is hidden; with an empty list it shows the empty notice.
     */
    override fun showItems(items: List<PartnersItem>) {
        message.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        message.setText(R.string.partners_empty)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun showError(message: String?) {
        this.message.visibility = View.VISIBLE
        this.message.setText(R.string.partners_error)
    }

    private inner class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {
        var items: List<PartnersItem> = emptyList()

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.partners_item_icon)
            val title: TextView = view.findViewById(R.id.partners_item_title)
            val description: TextView = view.findViewById(R.id.partners_item_description)
            val promo: TextView = view.findViewById(R.id.partners_item_promo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.partners_item, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.icon.setImageResource(item.iconRes)
            holder.title.setText(item.titleRes)
            holder.description.setText(item.descriptionRes)
            // Visibility is set on every bind, not only when a promo exists, because a recycled
            // holder keeps the state of the row it showed before.
            holder.promo.visibility = if (item.promoRes != null) View.VISIBLE else View.GONE
            item.promoRes?.let { holder.promo.setText(it) }
            holder.itemView.setOnClickListener {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, item.detailsUri))
            }
        }
    }
}
