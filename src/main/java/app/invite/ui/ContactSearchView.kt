/*
 * Builds a search screen that shows results sorted by the mapper, or an empty state, and animates
 * between them. inflateViews inflates the header layout, looks up the input, button, progress,
 * list, status, empty and header views, and binds the editor action, click and scroll listeners to
 * the host fragment. showResults routes a non-empty sorted list to showResultList, which installs
 * a new adapter and slides the list up, and an empty one to showEmptyState, which fades the list
 * out behind the status text. Both paths read the presenter's list-shown flag to decide on the
 * header-to-empty-view transition and set it to true when their animation ends. root is lateinit
 * and set only by inflateViews, so that must run first.
 */
package app.invite.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseScreen
import uk.co.pelrevan.android.ui.actions.ActionType
import app.factories.ItemModelFactory
import app.recycler.decor.DividerDecoration
import app.settings.listeners.TrimmedSearchClickListener
import app.settings.listeners.TrimmedSearchEditorActionListener
import adapter2.FilterableAdapter
import fragmentargs.HostFragment
import contracts.SchoolSearchView
import fragmentargs.HostFragment2
import fragmentargs.SchoolSearchHost
import adapter.ItemFactory
import schools.ModelItemFactory
import list.sorters.DefaultItemMapper
import list.sorters.ListSorter
import settingsres.IdRes
import settingsres.LayoutRes
import res.ColorRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import ui.animation2.FadeInAnimator
import ui.animation2.FadeOutAnimator
import ui.animation2.SlideUpAnimator

/**
 * Methods cast partial to SchoolSearchHost or HostFragment2, so the fragment passed in must
 * implement both or those casts throw ClassCastException.
 */
open class ContactSearchView(
	partial: HostFragment,
	inflater: LayoutInflater,
	group: ViewGroup?) : BaseScreen(partial, inflater, group), SchoolSearchView {

	override var searchInput: EditText? = null
	open var actionButton: View? = null
	override var progressView: View? = null
	open var resultsList: RecyclerView? = null
	open var statusText: TextView? = null
	open var emptyView: View? = null
	open var headerView: View? = null
	override lateinit var root: ViewGroup
	/**
	 * Built from the fragment at construction and used only by showResults to order incoming data
	 * before it reaches an adapter.
	 */
	private val mapper: ListSorter = DefaultItemMapper(partial)

	private fun bindListeners(fragment: HostFragment2) {
		searchInput?.setOnEditorActionListener(
			TrimmedSearchEditorActionListener(fragment))
		actionButton?.setOnClickListener(
			TrimmedSearchClickListener(fragment))
		resultsList?.addOnScrollListener(ScrollListener(fragment))
	}

	/**
	 * A new adapter is made on every call, with row and header layouts registered,
	 * ModelItemFactory choosing the view type and one ItemModelFactory bound to the host fragment.
	 */
	private fun createAdapter(context: Context, list: List<Any>): RecyclerView.Adapter<*> {
		val adapter = FilterableAdapter(
			context, intArrayOf(LayoutRes.contactRow, LayoutIds.contactHeader), list)
		adapter.setViewTypeProvider(ModelItemFactory())
		val models = ArrayList<ItemFactory>()
		models.add(ItemModelFactory(partial as HostFragment2))
		adapter.setItemModels(models)
		return adapter
	}

	/**
	 * Nothing is inflated while hostView is null, and root stays unassigned, so methods that read
	 * root need this to have run with a host present.
	 */
	override fun inflateViews() {
		val fragment = partial as SchoolSearchHost
		val activity = fragment.hostView
		if(activity != null) {
			root = layoutInflater.inflate(
				LayoutRes.searchHeader, container, false) as ViewGroup
			searchInput = root.findViewById(IdRes.searchInput)
			actionButton = root.findViewById(IdRes.actionButton)
			progressView = root.findViewById(IdRes.progressView)
			resultsList = root.findViewById(IdRes.resultsList)
			resultsList?.layoutManager = LinearLayoutManager(root.context)
			resultsList?.let {
				val color = ContextCompat.getColor(root.context, ColorRes.divider)
				// The divider uses the theme's divider colour with all four insets at zero.
				it.addItemDecoration(DividerDecoration(root.context, color, 0, 0, 0, 0, false))
			}
			statusText = root.findViewById(IdRes.statusText)
			emptyView = root.findViewById(IdRes.emptyView)
			headerView = root.findViewById(IdRes.headerView)
			bindListeners(fragment)
		}
	}

	override fun showProgress(show: Boolean) {
		val fragment = partial as SchoolSearchHost
		val activity = fragment.hostView
		if(activity != null) {
			// Cancels whatever the handler holds for the fragment's loading runnable before
			// visibility changes, so a queued callback cannot override the state set here.
			fragment.handler.removeCallbacks(fragment.loadingRunnable())
			progressView?.visibility = if (show) View.VISIBLE else View.GONE
			statusText?.text = if (show) activity.context.getString(StringIds.searching) else ""
		}
	}

	override fun submitResultCode(resultCode: String) {
		val fragment = partial as SchoolSearchHost
		fragment.hostView?.setTitle(resultCode)
	}

	override fun showResults(data: ArrayList<Any>, animate: Boolean) {
		val fragment = partial as SchoolSearchHost
		val context = fragment.hostView
		if(context != null) {
			// The sorter's result is treated as List<Any>; a list that is empty after sorting goes
			// to the empty state.
			@Suppress("UNCHECKED_CAST")
			val list = mapper.sort(data) as List<Any>
			if (list.isNotEmpty()) {
				showResultList(list, animate)
			} else {
				showEmptyState(animate)
			}
		}
	}

	protected open fun showResultList(adapterModels: List<Any>, animate: Boolean) {
		val fragment = partial as SchoolSearchHost
		resultsList?.adapter = createAdapter(root.context, adapterModels)
		// Stays an empty set unless the list has not been shown yet and the empty view is not
		// visible; then the header fades out while the empty view fades in.
		var animation = AnimatorSet()
		if (!fragment.searchPresenter.isListShown()
			&&(emptyView?.visibility != View.VISIBLE)) {
			animation.playTogether(
				FadeOutAnimator(headerView),
				FadeInAnimator(emptyView))
		}
		val animatorSet = AnimatorSet()
		// A zero duration still runs the set and fires its listeners, so the non-animated path
		// lands in the same final state.
		animatorSet.duration = if (animate) 300 else 0
		// A hidden list slides up within the empty view's parent while the status fades; emptyView
		// must be non-null with a View parent or the cast throws. Before the first showing, this
		// waits for the header transition.
		if (resultsList?.visibility != View.VISIBLE) {
			val builder = animatorSet.play(SlideUpAnimator(resultsList,
				emptyView?.parent as View)).with(FadeOutAnimator(statusText))
			if (!fragment.searchPresenter.isListShown()) {
				builder.after(animation)
			}
			animatorSet.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					resultsList?.alpha = 1f
				}
			})
		} else {
			animatorSet.play(animation)
		}
		// After the first run the flag is true, so later calls skip the header-to-empty-view
		// transition.
		animatorSet.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				fragment.searchPresenter.setListShown(true)
			}
		})
		animatorSet.start()
	}

	protected open fun showEmptyState(animate: Boolean) {
		val fragment = partial as SchoolSearchHost
		var animation = AnimatorSet()
		if (!fragment.searchPresenter.isListShown()
			&&(emptyView?.visibility != View.VISIBLE)) {
			animation.playTogether(
				FadeOutAnimator(headerView),
				FadeInAnimator(emptyView)
			)
		}
		val animatorSet = AnimatorSet()
		animatorSet.duration = if (animate) 300 else 0
		// When the status text is already visible only the header transition plays; otherwise the
		// list fades out while the status text fades in.
		if (statusText?.visibility == View.VISIBLE) {
			animatorSet.play(animation)
		} else {
			val builder = animatorSet.play(FadeOutAnimator(resultsList)).with(FadeInAnimator(statusText))
			if (!fragment.searchPresenter.isListShown()) {
				builder.after(animation)
			}
			animatorSet.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					resultsList?.alpha = 1f
				}
			})
		}
		animatorSet.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				fragment.searchPresenter.setListShown(true)
			}
		})
		animatorSet.start()
	}

	/**
	 * The title is resolved through root.context, so root must be inflated; when hostView is null
	 * no alert is shown.
	 */
	override fun showContactSupportAlert() {
		val fragment = partial as SchoolSearchHost
		fragment.hostView?.navigateTo(
			ActionType.ALERT_CONTACT_SUPPORT_PROPOSAL,
			0,
			root.context.getString(StringIds.contactSupportTitle),
			StringIds.contactSupportPositive,
			0,
			StringIds.contactSupportNegative,
			null
		)
	}

    // Hides the keyboard as soon as the results are scrolled vertically
    class ScrollListener(private val fragment: HostFragment) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The dy check leaves horizontal scrolls and zero-offset callbacks, such as those
            // after a layout pass, without hiding the keyboard.
            fragment.hostView?.takeIf { dy != 0 }?.hideKeyboard()
        }
    }
}
