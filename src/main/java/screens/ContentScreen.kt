/*
 * Builds in code, with no layout file, a screen with a search field and a select-all checkbox
 * above a list that shares a frame with a message and a progress bar. The text and checkbox
 * listeners are handed the fragment, and the ListControl methods here change the views. Selection
 * lives in a bundle held by the fragment's events repository, keyed by each entity's id as text;
 * toggles and taps change that bundle and then redraw the whole list. buildView must run before
 * any other method, because all the views are lateinit.
 */
package screens

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.state.view.ListControl
import app.ui.listeners2.CheckedChangeListener
import app.ui.listeners2.InputTextWatcher
import adapter2.FilterableAdapter
import app.ui.messages.ViewMessenger
import com.google.android.material.snackbar.Snackbar
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.Identifiable
import uk.co.pelrevan.android.ui.fragments.DefaultContentSelectionFragment

/**
 * The view of a content selection screen: a list filled with the selector's adapter, and a message
 * shown instead of it when there is nothing to pick or loading failed; a search input filters the list
 * and a toggle selects all. Selections are kept in the state's bundle under each model's id.
 */
class ContentScreen(
    private val fragment: DefaultContentSelectionFragment,
    private val inflater: LayoutInflater,
    private val container: ViewGroup?
) : ListControl {

    lateinit var root: View
        private set
    private lateinit var list: RecyclerView
    private lateinit var message: TextView
    private lateinit var progress: ProgressBar
    private lateinit var search: EditText
    private lateinit var toggle: CheckBox
    /**
     * The full list last shown, not the filtered view, so select-all and findModel see every item.
     */
    private var items: List<AppEntity> = emptyList()

    fun buildView() {
        val context = inflater.context
        search = EditText(context).apply { addTextChangedListener(InputTextWatcher(fragment)) }
        toggle = CheckBox(context).apply { setOnCheckedChangeListener(CheckedChangeListener(fragment)) }
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        message = TextView(context).apply { visibility = View.GONE }
        progress = ProgressBar(context).apply { visibility = View.GONE }
        val content = FrameLayout(context).apply {
            addView(list)
            addView(message)
            addView(progress)
        }
        root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                // Zero width with weight 1 gives the search field all the width the checkbox
                // leaves.
                addView(search, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(toggle)
            })
            // Zero height with weight 1 gives the list frame all the height below the search row.
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * Only Identifiable entities with a non-null id get a key; others can't be selected or found.
     * An id of 42 gives the key "42".
     */
    private fun keyOf(model: AppEntity): String? = (model as? Identifiable<*>)?.id?.toString()

    /**
     * Looked up on each call rather than cached, so it always uses the bundle the events
     * repository holds now.
     */
    private fun selections() = fragment.getEventsRepository().selectionState

    override val lifecycle: Lifecycle
        get() = fragment.viewLifecycleOwner.lifecycle

    override fun showItems(items: ArrayList<AppEntity>, selector: ContentSelectionItem?, message: String, animate: Boolean) {
        this.items = items
        // A new adapter replaces the old one on each call; a null selector leaves the list with no
        // adapter.
        list.adapter = selector?.createAdapter(fragment, items)
        val empty = items.isEmpty()
        // When empty, the selector's no-data text wins, falling back to the given message if there
        // is no selector or it gives null; with items the text is set but hidden.
        this.message.text = if (empty) selector?.createNoDataMessage(fragment) ?: message else message
        this.message.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Shows the code over the list without hiding the list or the progress bar.
     */
    override fun showError(resultCode: String) {
        message.text = resultCode
        message.visibility = View.VISIBLE
    }

    override fun getRootView(): View = root

    /**
     * Each call makes a new messenger that shows a Snackbar anchored to the given view.
     */
    override fun getController(): ViewMessenger =
        ViewMessenger { view, text, duration -> Snackbar.make(view, text, duration).show() }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun applyConfiguration(newConfiguration: Configuration) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun notifyReady() {
        list.adapter?.notifyDataSetChanged()
    }

    /**
     * Only a FilterableAdapter filters; any other adapter ignores the text.
     */
    override fun onInputChanged(text: String) {
        (list.adapter as? FilterableAdapter)?.filter?.filter(text)
    }

    override fun onToggleChecked() {
        // Walks the full item list, so items hidden by the current filter are selected too.
        items.mapNotNull { keyOf(it) }.forEach { selections().putBoolean(it, true) }
        list.adapter?.notifyDataSetChanged()
    }

    override fun onToggleUnchecked() {
        // Clears the whole bundle, so any other keys stored in it go as well.
        selections().clear()
        list.adapter?.notifyDataSetChanged()
    }

    override fun toggleButton(): CompoundButton = toggle

    /**
     * Compares as text: id 7 matches an entity whose id prints as "7"; the first match wins.
     */
    override fun findModel(id: Long): AppEntity? = items.firstOrNull { keyOf(it) == id.toString() }

    override fun onModelSelected(model: AppEntity) {
        val key = keyOf(model) ?: return
        // A missing key reads as false, so the first tap selects an item and the next deselects
        // it.
        selections().putBoolean(key, !selections().getBoolean(key))
        list.adapter?.notifyDataSetChanged()
    }
}
