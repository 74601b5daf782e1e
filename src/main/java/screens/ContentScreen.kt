package screens

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.state.view.ListControl
import app.ui.messages.ViewMessenger
import com.google.android.material.snackbar.Snackbar
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.DefaultContentSelectionFragment

/**
 * The view of a content selection screen: a list filled with the selector's adapter, and a message
 * shown instead of it when there is nothing to pick or loading failed.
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

    fun buildView() {
        val context = inflater.context
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        message = TextView(context).apply { visibility = View.GONE }
        progress = ProgressBar(context).apply { visibility = View.GONE }
        root = FrameLayout(context).apply {
            addView(list)
            addView(message)
            addView(progress)
        }
    }

    override val lifecycle: Lifecycle
        get() = fragment.viewLifecycleOwner.lifecycle

    override fun showItems(items: ArrayList<AppEntity>, selector: ContentSelectionItem?, message: String, animate: Boolean) {
        list.adapter = selector?.createAdapter(fragment, items)
        val empty = items.isEmpty()
        this.message.text = if (empty) selector?.createNoDataMessage(fragment) ?: message else message
        this.message.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun showError(resultCode: String) {
        message.text = resultCode
        message.visibility = View.VISIBLE
    }

    override fun getRootView(): View = root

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
}
