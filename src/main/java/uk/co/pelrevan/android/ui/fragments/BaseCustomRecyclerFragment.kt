package uk.co.pelrevan.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation4.IdRes
import app.navigation4.LayoutIds

/**
 * A fragment that shows a RecyclerView with an optional progress indicator.
 *
 * This fragment can supply the default layout for a RecyclerView or be used in conjunction with
 * a custom layout for a fragment.
 */
abstract class BaseCustomRecyclerFragment : BaseAppFragment() {
    /**
     * Stores the adapter given before the views exist; setUpViews hands it on once the recycler
     * view is found.
     */
    private var adapter: RecyclerView.Adapter<*>? = null

    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var progressView: View? = null
    private var contentView: View? = null

    /**
     * True when the content container is visible and the progress indicator hidden; onDestroyView
     * resets it to false.
     */
    private var contentShown: Boolean = false
    /**
     * Zero means the default recycler id is looked up.
     */
    private var recyclerId: Int = 0

    private val focusRunnable = Runnable {
        // Offers the recycler view as a focusable view.
        recyclerView?.focusableViewAvailable(recyclerView)
    }

    private fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    private fun setUpViews() {
        // Views are looked up once per view lifetime; onDestroyView clears recyclerView so a new
        // view is searched again.
        if (recyclerView != null) {
            return
        }

        // setContentShown also calls this, so using either before onCreateView has returned a view
        // throws.
        val root = view ?: throw IllegalStateException("Content view not yet created")

        // Search for the recycler view.
        if (root is RecyclerView) {
            // A root that is itself the RecyclerView has no empty, progress or content containers,
            // so those stay null and setContentShown throws.
            recyclerView = root
        } else {
            emptyView = root.findViewById(IdRes.emptyText)
            // The empty text's parent starts hidden; setAdapter shows it only for an adapter with
            // zero items.
            emptyView?.parent.let { if (it is View) it.visibility = View.GONE }
            progressView = root.findViewById(IdRes.progressContainer)
            contentView = root.findViewById(IdRes.contentContainer)
            val rawRecyclerView = root.findViewById<View>(if (recyclerId == 0) IdRes.recycler else recyclerId)
            val anyRecyclerView = rawRecyclerView as? RecyclerView

            if (anyRecyclerView == null) {
                throw RuntimeException("Content has view with id attribute 'R.id.recycler' that is not a RecyclerView class")
            }
            recyclerView = anyRecyclerView
        }

        recyclerView?.layoutManager = createLayoutManager(recyclerView?.context)

        // Starting as shown lets the setContentShown(false) call below switch to the progress
        // indicator instead of returning early as unchanged.
        contentShown = true

        // Clearing the field before the call makes setAdapter treat the stored adapter as the
        // first one and apply it to the recycler view.
        if (adapter != null) {
            val pending = adapter
            adapter = null
            pending?.let { setAdapter(it) }
        } else if (progressView != null) {
            // Without an adapter yet, start with the progress indicator.
            setContentShown(shown = false, animate = false)
        }
        // Offer focus to the recycler view once the views are set up.
        handler.post(focusRunnable)
    }

    /**
     * Before the views exist the adapter is only stored. With items the list shows and the empty
     * text hides; with zero items the list hides and the empty text's parent shows.
     */
    open fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        val hadAdapter = this.adapter != null
        this.adapter = adapter

        if (adapter.itemCount > 0) {
            if (recyclerView != null) {
                recyclerView?.apply {
                    visibility = View.VISIBLE
                    this.adapter = adapter
                }

                // We were showing progress view. Hide it and display the list.
                if (!contentShown && !hadAdapter) {
                    // For the first adapter, we have an animation transition.
                    setContentShown(shown = true, animate = this.view?.windowToken != null)
                }

                (emptyView?.parent as? View)?.visibility =  View.GONE
            }
        } else {
            recyclerView?.apply {
                visibility = View.GONE
                this.adapter = adapter
            }

            if (emptyView?.parent is View) {
                (emptyView?.parent as View).visibility = View.VISIBLE
            }

            // Replace the progress view with the content so the empty text can be seen.
            if (recyclerView != null && !contentShown) {
                setContentShown(shown = true, animate = this.view?.windowToken != null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.recyclerFragment, container, false)
    }

    /**
     * Control whether the recycler view content is being displayed. You can make it not
     * displayed if you are waiting for the initial displaying progress view to be displayed.
     *
     * @param shown If true, the recycler view is shown; if false, the progress
     * indicator.
     * @param animate If true, an animation will be used to transition to the
     * new state.
     */
    private fun setContentShown(shown: Boolean, animate: Boolean) {
        setUpViews()

        // Needs a progress container, so layouts without one fail here even for a repeat of the
        // current state.
        val rp = progressView ?: throw IllegalStateException("Can't be used with a custom content view")

        if (contentShown == shown) {
            return
        }

        // Without host callbacks nothing changes, and contentShown keeps its old value.
        val context = hostCallbacks ?: return

        contentShown = shown

        if (shown) {
            if (animate) {
                rp.let { fragment ->
                    fragment.startAnimation(
                        context.loadAnimation(android.R.anim.fade_out)
                    )
                }
                contentView?.startAnimation(
                    context.loadAnimation(android.R.anim.fade_in)
                )
            } else {
                rp.let { fragment ->
                    fragment.clearAnimation()
                }
                contentView?.clearAnimation()
            }

            rp.visibility = View.GONE
            contentView?.visibility = View.VISIBLE
        } else {
            if (animate) {
                rp.let { fragment ->
                    fragment.startAnimation(
                        context.loadAnimation(android.R.anim.fade_in)
                    )
                }
                contentView?.startAnimation(
                    context.loadAnimation(android.R.anim.fade_out)
                )
            } else {
                rp.let { fragment ->
                    fragment.clearAnimation()
                }
                contentView?.clearAnimation()
            }
            rp.visibility = View.VISIBLE
            contentView?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Drops a pending focus post so it cannot run after the views below are cleared.
        handler.removeCallbacks(focusRunnable)
        recyclerView = null
        contentShown = false
        contentView = null
        progressView = null
        emptyView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpViews()
    }
}
