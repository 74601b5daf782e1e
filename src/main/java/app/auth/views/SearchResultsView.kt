/*
 * Shows school search results inside a HostFragment2 host. It inflates a search field, a results
 * RecyclerView, a loading indicator, a message line and empty and content panels, then switches
 * between them as results arrive. displayResults passes incoming data through a ListSorter. It
 * then either builds a fresh adapter and animates the list in, or animates the message in as an
 * empty state. Both animation paths share an intro step gated by the host's searchState(), and
 * each calls setIntroShown(true) when its animation ends. inflateLayout must succeed before the
 * other methods touch root or the views.
 */
package app.auth.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import android.AppEnvironment
import schools.ModelItemFactory
import app.base.ExtendedStateView
import app.fragment.factory.ModelPresenterFactory
import app.ids2.ColorIds
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.listeners.SearchEditorActionListener
import app.listeners.SubmitTextClickListener
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.recycler.decor.DividerDecoration
import app.search.SchoolSearchView
import app.theme.ThemeConfig
import app.theme.ThemeProvider
import fragmentargs.HostFragment2
import list.sorters.DefaultItemMapper
import list.sorters.ListSorter
import ui.animation2.FadeInAnimator
import ui.animation2.FadeOutAnimator
import ui.animation2.SlideUpAnimator
import uk.co.pelrevan.android.ui.actions.ActionType

open class SearchResultsView(partial: HostFragment2<*, *>, inflater: LayoutInflater, group: ViewGroup?) : ExtendedStateView<HostFragment2<*, *>>(partial, inflater, group), SchoolSearchView {

    open var resultsList: RecyclerView? = null
    override var loadingView: View? = null
    override var searchField: EditText? = null
    open var supportButton: View? = null
    open var emptyView: View? = null
    open var contentView: View? = null
    open var messageText: TextView? = null

    override lateinit var root: ViewGroup
    /**
     * Built from the constructor argument and reused for every displayResults call.
     */
    private val adapterModelMapper: ListSorter = DefaultItemMapper(partial)

    private fun attachListeners(fragment: HostFragment2<*, *>) {
        this.searchField?.setOnEditorActionListener(SearchEditorActionListener(fragment))
        this.supportButton?.setOnClickListener(SubmitTextClickListener(fragment))
        // dy is the vertical change, so purely horizontal scrolls leave the keyboard open.
        this.resultsList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val hostScreen = this@SearchResultsView.fragment.hostScreen()
                // Any vertical scroll of the results hides the soft keyboard
                if (hostScreen != null && dy != 0) {
                    hostScreen.hideKeyboard()
                }
            }
        })
    }

    /**
     * Called for every non-empty result batch, so each batch gets a new adapter that replaces the
     * old one instead of updating it. A single ModelPresenterFactory bound to the host is the only
     * presenter factory registered.
     */
    private fun createAdapter(adapterModels: List<*>): RecyclerView.Adapter<*> {
        val multiTypeAdapter = FilterableAdapter(fragment.hostContext(), intArrayOf(ColorIds.n, LayoutIds.L), adapterModels)
        multiTypeAdapter.setItemFactory(ModelItemFactory())
        val modelPresenterFactories = ArrayList<ModelPresenterFactory<*>>()
        modelPresenterFactories.add(ModelPresenterFactory(fragment))
        multiTypeAdapter.setFactories(modelPresenterFactories)
        return multiTypeAdapter
    }

    override fun inflateLayout() {
        // If the fragment is not added, nothing is inflated and root stays unset, so later calls
        // that read root would throw.
        if (fragment.isAdded) {
            this.root = layoutInflater.inflate(ColorIds.searchResultsLayout, container, false) as ViewGroup
            this.searchField = this.root.findViewById(ViewIds.searchField)
            this.supportButton = this.root.findViewById(ViewIds.supportButton)
            this.loadingView = this.root.findViewById(ViewIds.loadingView)
            this.resultsList = this.root.findViewById(ViewIds.resultsList)
            this.resultsList?.layoutManager = LinearLayoutManager(this.root.context)
            val hostScreen = fragment.hostScreen()
            // Dividers are added only when the application context is an AppEnvironment. Otherwise
            // the list gets no item decoration at all.
            val environment = hostScreen?.context?.applicationContext as? AppEnvironment
            if (environment != null) {
                // The dark theme insets the dividers on both sides
                if (ThemeProvider(environment).currentMode() == ThemeConfig.Mode.DARK) {
                    this.resultsList?.addItemDecoration(DividerDecoration(this.root.context, ContextCompat.getColor(this.root.context, ColorRes2.searchDividerColor), this.root.context.resources.getDimension(DimenRes.h).toInt(), 0, this.root.context.resources.getDimension(DimenRes.h).toInt(), 0, false))
                } else {
                    // The light theme uses the same divider color with every inset at 0.
                    this.resultsList?.addItemDecoration(DividerDecoration(this.root.context, ContextCompat.getColor(this.root.context, ColorRes2.searchDividerColor), 0, 0, 0, 0, false))
                }
            }
            this.messageText = this.root.findViewById(ViewIds.messageText)
            this.emptyView = this.root.findViewById(ViewIds.emptyView)
            this.contentView = this.root.findViewById(ViewIds.contentView)
            attachListeners(fragment)
        }
    }

    override fun showLoading(show: Boolean) {
        val hostScreen = fragment.hostScreen()
        if (hostScreen != null) {
            // Cancels any queued post of the host's loading runnable on its handler, so that
            // runnable does not run after this explicit update.
            fragment.handler.removeCallbacks(fragment.loadingRunnable())
            // Hiding uses GONE, so the hidden loader frees its layout space.
            this.loadingView?.visibility = if (show) View.VISIBLE else View.GONE
            // The message line shows the loading string only while loading, and is cleared to an
            // empty string otherwise.
            this.messageText?.text = if (show) hostScreen.context.getString(StringIds.searchLoadingMessage) else ""
        }
    }

    override fun deliverResult(resultCode: String) {
        // With no result handler, the code is dropped without effect.
        fragment.resultHandler()?.handleResultCode(resultCode)
    }

    override fun showContactSupport() {
        val hostScreen = fragment.hostScreen()
        // Does nothing without a host screen. It also reads root for the title string, so it needs
        // a prior successful inflate.
        hostScreen?.navigateTo(ActionType.ALERT_CONTACT_SUPPORT_PROPOSAL, 0, this.root.context.getString(DimenIds.searchContactSupportTitle), DimenIds.searchContactSupportPositive, 0, StringIds.searchContactSupportNegative, null)
    }

    override fun displayResults(data: ArrayList<*>, animate: Boolean) {
        val hostScreen = fragment.hostScreen()
        if (hostScreen != null) {
            // Sorting happens before the empty check, so the list the sorter returns decides the
            // path. For example, an empty input list goes to showEmptyState.
            val list = adapterModelMapper.sort(data)
            if (list.isNotEmpty()) {
                showResults(list, animate)
            } else {
                showEmptyState(animate)
            }
        }
    }

    protected open fun showResults(adapterModels: List<*>, animate: Boolean) {
        resultsList?.adapter = createAdapter(adapterModels)
        val peakAnimator = AnimatorSet()
        // The intro step fades contentView out and emptyView in. It is built only while the intro
        // is pending and emptyView is absent or not yet visible; otherwise peakAnimator stays an
        // empty set.
        if (fragment.searchState().isIntroPending()) {
            if (this.emptyView == null || this.emptyView?.visibility != View.VISIBLE) {
                peakAnimator.playTogether(FadeOutAnimator(this.contentView), FadeInAnimator(this.emptyView))
            }
        }
        val resultAnimator = AnimatorSet()
        // setDuration on the set applies to every child animation, so with animate false each step
        // finishes at once. With true, the intro and the slide take 300 ms each, about 600 ms in
        // total when both run in sequence.
        resultAnimator.duration = if (animate) 300L else 0L
        // If the list is already visible only the intro step plays, so a later result batch just
        // swaps the adapter without sliding again.
        if (this.resultsList != null && this.resultsList?.visibility == View.VISIBLE) {
            resultAnimator.play(peakAnimator)
        } else {
            // The slide is measured against emptyView's parent. The cast is non-null, so this
            // branch needs emptyView to be attached to a parent.
            val builder = resultAnimator.play(SlideUpAnimator(this.resultsList, this.emptyView?.parent as View))
            val with = builder.with(FadeOutAnimator(this.messageText))
            if (fragment.searchState().isIntroPending()) {
                // after makes the slide and the message fade wait until the intro step has
                // finished.
                with.after(peakAnimator)
            }
            resultAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Alpha is forced to 1 at start, so the list is visible during the slide even
                    // if an earlier animation left it below 1.
                    resultsList?.alpha = 1.0f
                }
            })
        }
        resultAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Runs at the end of either branch, whether or not an intro step was built.
                fragment.searchState().setIntroShown(true)
            }
        })
        resultAnimator.start()
    }

    protected open fun showEmptyState(animate: Boolean) {
        val peakAnimator = AnimatorSet()
        if (fragment.searchState().isIntroPending()) {
            if (this.emptyView == null || this.emptyView?.visibility != View.VISIBLE) {
                peakAnimator.playTogether(FadeOutAnimator(this.contentView), FadeInAnimator(this.emptyView))
            }
        }
        val resultAnimator = AnimatorSet()
        resultAnimator.duration = if (animate) 300L else 0L
        // Mirrors showResults, but the check is on messageText: if the message is already showing,
        // only the intro step plays.
        if (this.messageText != null && this.messageText?.visibility == View.VISIBLE) {
            resultAnimator.play(peakAnimator)
        } else {
            // Otherwise the list fades out while the message fades in, and both wait for the intro
            // step when it is pending.
            val builder = resultAnimator.play(FadeOutAnimator(this.resultsList))
            val with = builder.with(FadeInAnimator(this.messageText))
            if (fragment.searchState().isIntroPending()) {
                with.after(peakAnimator)
            }
            resultAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    resultsList?.alpha = 1.0f
                }
            })
        }
        resultAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fragment.searchState().setIntroShown(true)
            }
        })
        resultAnimator.start()
    }


}
