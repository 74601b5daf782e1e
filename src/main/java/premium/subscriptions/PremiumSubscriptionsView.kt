/*
 * Builds and drives a premium subscription screen made of a horizontal, page-snapping carousel of
 * plans, a plan and price block, a purchase button, and a line of terms and privacy links. Callers
 * feed it through updateSubscriptions. The data is mapped by the converter, then either the
 * carousel or an empty-state message is shown. When a scroll settles, the snapped plan becomes the
 * screen model's eventsRepository selection; when a selected item is passed in, the buy controls
 * and link text are set for it and the carousel scrolls to it. setupView has to run first, because
 * every other method reads root and the views it looks up.
 */
package premium.subscriptions

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import adapter2.FilterableAdapter
import app.base.BaseScreen
import app.format.SpannableLinkBuilder
import app.format.SpannableWebLink
import app.navigation2.PremiumMessageArgs
import app.navigation4.ColorRes2
import app.navigation4.PluralIds
import app.navigation4.StringIds
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.premium.mapping.ListFilter
import app.premium.mapping.PremiumSubscriptionsItemMapper
import app.premium3.PremiumScreenModel
import app.premium4.PurchaseClickListener
import app.recycler.decor.EdgeMarginDecoration
import app.ui.adapter.ModelListAdapter
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel
import app.viewholder.ItemViewFactory
import app.web.LinkProvider
import app.ui.listener.AdapterClickListener
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import premium.PremiumSubscriptionsItemViewModel
import resource.ids.ColorIds
import resource.ids.DimenIds
import resource.ids.IconIds
import resource.ids.StyleIds
import uk.co.pelrevan.android.models.SubscriptionPackage
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent

/**
 * Title, badge and navigation calls go straight to partial's schoolView and navigator, and do
 * nothing when those are null.
 */
internal class PremiumSubscriptionsView(
    partial: PremiumScreenModel,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(
    partial,
    inflater,
    container
) , PremiumSubscriptionsPanelView {

	/**
	 * Assigned only in setupView, after schoolView is found; any method that reads root before
	 * then throws UninitializedPropertyAccessException.
	 */
	override lateinit var root: View
	private var iconView: ImageView? = null
	private var recyclerView: RecyclerView? = null
	private var messageView: TextView? = null
	private var planView: TextView? = null
	private var priceView: TextView? = null
	private var linksView: TextView? = null
	private var actionButton: Button? = null
	/**
	 * Turns the raw list into view models; an empty result sends updateSubscriptions to the empty
	 * state.
	 */
	private val converter: ListFilter = PremiumSubscriptionsItemMapper()
	/**
	 * The same instance is attached in initRecyclerView and queried in onSnapped, so findSnapView
	 * works against the attached layout.
	 */
	private val snapHelper: SnapHelper = PagerSnapHelper()
	/**
	 * Held in one field so showItems can remove it before adding it again, which keeps a single
	 * registration on the RecyclerView.
	 */
	private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			super.onScrollStateChanged(recyclerView, newState)
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				onSnapped(recyclerView)
			}
		}
	}

	/**
	 * Runs only once scrolling is idle, so the snap helper has settled on one child; any early
	 * return leaves the current selection unchanged.
	 */
	private fun onSnapped(view: RecyclerView) {
		val adapter: RecyclerView.Adapter<*>? = view.adapter
		val filterableAdapter: FilterableAdapter? = if (adapter is FilterableAdapter) adapter else null
		if (filterableAdapter == null) {
			return
		}
		val snapView: View = snapHelper.findSnapView(view.layoutManager) ?: return
		// Falls back to -1 when there is no layout manager, which the bounds check below rejects.
		val snapPosition: Int = view.layoutManager?.getPosition(snapView) ?: -1
		if (snapPosition < 0 || snapPosition >= filterableAdapter.itemCount) {
			return
		}
		val snappedItem: Any? = filterableAdapter.getItem(snapPosition)
		val subscriptionItem: PremiumSubscriptionsItemViewModel? = snappedItem as? PremiumSubscriptionsItemViewModel
		// Items that are not PremiumSubscriptionsItemViewModel are skipped; otherwise the
		// extracted item replaces the repository selection.
		subscriptionItem?.let {
			(partial as PremiumScreenModel).eventsRepository.selection = it.extract()
		}
	}

	private fun bindButtonListener(screen: PremiumScreenModel) {
		actionButton?.setOnClickListener(PurchaseClickListener(screen))
	}

	private fun showFamilyPlanText() {
		val context: Context = root.context
		val familyTermsText: String = context.getString(IconIds.iconIdBig12)
		val individualTermsText: String = context.getString(IconIds.iconIdBig8)
		val paymentMessage: String = context.getString(
			IconIds.familyPlanFormat,
			familyTermsText,
			individualTermsText
		)

		// SpannableLinkBuilder gets the finished message plus each link's text, so every link is
		// placed by finding its own text in the message.
		val termsBuilder: SpannableStringBuilder = SpannableLinkBuilder.buildLinks(
			context,
			paymentMessage,
			SpannableWebLink(
				familyTermsText,
				LinkProvider.familyTermsUrl().toString()
			),
			SpannableWebLink(
				individualTermsText,
				LinkProvider.individualTermsUrl().toString()
			)
		)

		val individualPrivacyText: String = context.getString(IconIds.iconIdBig10)
		val familyPrivacyText: String = context.getString(IconIds.iconIdBig7)
		// The format takes familyPrivacyText before individualPrivacyText, and each link is matched
		// by its own text, so the order of the format arguments does not have to match the order of
		// the links.
		val policyMessage: String = context.getString(
			IconIds.iconIdBig17,
			familyPrivacyText,
			individualPrivacyText
		)
		val policyBuilder: SpannableStringBuilder = SpannableLinkBuilder.buildLinks(
			context,
			policyMessage,
			SpannableWebLink(
				familyPrivacyText,
				LinkProvider.familyPrivacyUrl().toString()
			),
			SpannableWebLink(
				individualPrivacyText,
				LinkProvider.individualPrivacyUrl().toString()
			)
		)

		// append changes termsBuilder in place and returns it, so combined is the terms text
		// directly followed by the policy text, with no separator added here.
		val combined: SpannableStringBuilder = termsBuilder.append(policyBuilder)
		linksView?.text = combined
	}

	/**
	 * INVISIBLE keeps the space these views take, so the layout does not shift; clearChoices
	 * leaves no plan marked as chosen in the carousel.
	 */
	private fun hideBuyControls(adapter: FilterableAdapter) {
		actionButton?.visibility = View.INVISIBLE
		actionButton?.isEnabled = false
		planView?.visibility = View.INVISIBLE
		priceView?.visibility = View.INVISIBLE
		linksView?.visibility = View.INVISIBLE
		linksView?.isEnabled = false
		adapter.clearChoices()
	}

	/**
	 * Only one message is used here, with one terms link and one privacy link, unlike the family
	 * text, which joins two messages.
	 */
	private fun showIndividualPlanText() {
		val context: Context = root.context
		val before: String = context.getString(IconIds.iconIdBig11)
		val after: String = context.getString(IconIds.iconIdBig9)
		val paymentMessage: String = context.getString(
			IconIds.iconIdBig16,
			before,
			after
		)

		val builder: SpannableStringBuilder = SpannableLinkBuilder.buildLinks(
			context,
			paymentMessage,
			SpannableWebLink(
				before,
				LinkProvider.individualTermsUrl().toString()
			),
			SpannableWebLink(
				after,
				LinkProvider.individualPrivacyUrl().toString()
			)
		)

		linksView?.text = builder
	}

	private fun scrollToItem(
		selectedItem: PremiumSubscriptionsItemViewModel,
		position: Int,
		adapter: FilterableAdapter
	) {
		adapter.selectItem(selectedItem)
		// The first and last items are scrolled to plainly: with 5 items, positions 0 and 4 take
		// this path, while 2 goes on to be centred.
		if (position <= 0 || position >= adapter.itemCount - 1) {
			recyclerView?.layoutManager?.scrollToPosition(position)
			return
		}

		val child: RecyclerView? = recyclerView
		// findViewByPosition looks up the view by adapter position, so a view is found only when
		// that item is laid out; otherwise the item is scrolled to plainly.
		val view: View? = if (child != null && position in 0 until adapter.itemCount) {
			child.layoutManager?.findViewByPosition(position)
		} else {
			null
		}
		if (view == null || child == null) {
			recyclerView?.layoutManager?.scrollToPosition(position)
			return
		}

		// The offset comes from the same decoration added in initRecyclerView;
		// scrollToPositionWithOffset places the item that far from the start edge.
		val margin: Int = EdgeMarginDecoration.getCenterOffset(view, child)
		val manager: RecyclerView.LayoutManager? = child.layoutManager
		// With any other layout manager no scroll happens at this point.
		if (manager is LinearLayoutManager) {
			manager.scrollToPositionWithOffset(position, margin)
		}
	}

	private fun bindSubscription(
		item: PremiumSubscriptionsItem,
		adapter: FilterableAdapter
	) {
		// Controls are shown only for a plan that has a product key and is not already subscribed.
		// In the other case the button is GONE and gives up its space, unlike hideBuyControls,
		// which makes it INVISIBLE.
		if (item.productKey.isNotEmpty() && !item.isSubscribed) {
			actionButton?.visibility = View.VISIBLE
			actionButton?.isEnabled = true
			planView?.visibility = View.VISIBLE
			priceView?.visibility = View.VISIBLE
			linksView?.visibility = View.VISIBLE
			linksView?.isEnabled = true
			showPlanText(item.name)
		} else {
			actionButton?.visibility = View.GONE
			actionButton?.isEnabled = false
			planView?.visibility = View.INVISIBLE
			priceView?.visibility = View.INVISIBLE
			linksView?.visibility = View.INVISIBLE
			linksView?.isEnabled = false
		}

		// The price text is set in both branches, so it is already filled in when the views are
		// shown again.
		priceView?.text = root.context.resources.getString(
			IconIds.iconIdBig19,
			item.price,
			root.context.getString(item.timeframe.getDays())
		)

		// Linear scan by id; every item must be a PremiumSubscriptionsItemViewModel or the cast
		// throws, and each matching item is scrolled to.
		for (i in 0 until adapter.itemCount) {
			val current: PremiumSubscriptionsItemViewModel = adapter.getItem(i) as PremiumSubscriptionsItemViewModel
			if (current.id == item.id) {
				scrollToItem(current, i, adapter)
			}
		}
	}

	private fun showPlanText(planName: String) {
		// Only a name that resolves to FAMILY gets the two-part family text; any other name gets
		// the individual text.
		if (SubscriptionPackage.fromPackageName(planName) == SubscriptionPackage.FAMILY) {
			showFamilyPlanText()
		} else {
			showIndividualPlanText()
		}
	}

	private fun initIcon() {
		iconView = root.findViewById(ColorIds.colorId5)
		iconView?.apply {
			setImageDrawable(
				ContextCompat.getDrawable(
					root.context,
					StyleIds.styleId22
				)
			)
			contentDescription = root.context.getString(StringIds.resY0)
		}
	}

	/**
	 * The unchecked cast means items must already be AdapterModel instances; the click listener
	 * gets this adapter so it can manage its choices.
	 */
	private fun createAdapter(context: Context, items: List<Any>): ModelListAdapter {
		return ModelListAdapter(
			context,
			DimenIds.dimenId4,
			@Suppress("UNCHECKED_CAST") (items as List<AdapterModel>)
		).apply {
			setViewTypeProvider(ItemViewFactory())
			setItemModels(ArrayList())
			setChoiceMode(AdapterClickListener(this))
		}
	}

	private fun initRecyclerView() {
		recyclerView = root.findViewById(ColorIds.colorId11)
		recyclerView?.apply {
			// Horizontal and not reversed; together with the PagerSnapHelper, scrolling settles on
			// one item at a time.
			layoutManager = LinearLayoutManager(
				root.context,
				LinearLayoutManager.HORIZONTAL,
				false
			)
			addItemDecoration(EdgeMarginDecoration())
			snapHelper.attachToRecyclerView(this)
		}
	}

	private fun initButton() {
		actionButton = root.findViewById(ColorIds.colorId16)
		actionButton?.apply {
			setText(IconIds.iconIdBig26)
			setBackgroundColor(
				ContextCompat.getColor(
					root.context,
					ColorRes2.primary
				)
			)
		}
	}

	private fun showItems(
		items: List<Any>,
		shouldReset: Boolean,
		selectedItem: PremiumSubscriptionsItem?
	) {
		// The current adapter is kept unless a reset is asked for or the adapter is not a
		// ModelListAdapter.
		val adapter: ModelListAdapter = if (recyclerView?.adapter is ModelListAdapter && !shouldReset) {
			recyclerView?.adapter as ModelListAdapter
        } else {
            // The listener is removed before the new adapter is set and added back afterwards, so
            // it is never registered twice.
            recyclerView?.removeOnScrollListener(scrollListener)
            val context: Context = root.context
            createAdapter(context, items).also {
                recyclerView?.adapter = it
                recyclerView?.addOnScrollListener(scrollListener)
            }
        }

		// A null selection hides the buy controls and clears the carousel choice.
		if (selectedItem != null) {
			bindSubscription(selectedItem, adapter)
		} else {
			hideBuyControls(adapter)
		}

		messageView?.text = ""
		messageView?.visibility = View.GONE
		recyclerView?.visibility = View.VISIBLE
	}

	/**
	 * The flag only picks which of two messages is shown. The carousel gets an empty adapter, so a
	 * later onSnapped finds no item in range and returns.
	 */
	private fun showEmptyState(useReducedPadding: Boolean) {
		messageView?.apply {
			visibility = View.VISIBLE
			text = if (useReducedPadding) {
				root.context.getString(StringIds.resLowerO0)
			} else {
				root.context.getString(IconIds.iconIdBig4)
			}
		}
		recyclerView?.visibility = View.GONE
		recyclerView?.adapter = createAdapter(
			root.context,
			ArrayList()
		)
	}

	override fun setupView() {
		// Without a schoolView nothing is inflated and root stays unset.
		val schoolView = partial.schoolView ?: return
		val themedContext = ContextThemeWrapper(
			schoolView.context,
			PluralIds.resC
		)
		// Cloning the inflater into the themed context applies that theme to the inflated views;
		// attachToRoot is false, so root is not added to container here.
		root = layoutInflater.cloneInContext(themedContext).inflate(
			DimenIds.dimenId3,
			container,
			false
		)

		initIcon()
		initRecyclerView()
		planView = root.findViewById(ColorIds.colorId6)
		priceView = root.findViewById(ColorIds.colorId12)
		linksView = root.findViewById(ColorIds.colorId2)
		// Needed so the link spans set later in linksView respond to taps.
		linksView?.movementMethod = LinkMovementMethod.getInstance()
		initButton()
		bindButtonListener(partial as PremiumScreenModel)
	}

	override fun openFensaDex() {
		val intent: FensaDexFragmentIntent = FensaDexFragmentIntent(
			PremiumMessageArgs(
				partial.eventsRepository.dataAccessId,
				true
			)
		)
		partial.navigator?.navigateTo(intent)
	}

	override fun showTitle(resultCode: String) {
		partial.schoolView?.setTitle(resultCode)
	}

	override fun showFirstBadge() {
		partial.schoolView?.updateBadge(IconIds.iconId25, -1)
	}

	override fun showSecondBadge() {
		partial.schoolView?.updateBadge(IconIds.iconIdBig2, -1)
	}

	override fun updateSubscriptions(
		data: List<Any>,
		shouldReset: Boolean,
		selectedItem: PremiumSubscriptionsItem?,
		attachMargin: Boolean
	) {
		// The mapped list, not the raw data, decides between carousel and empty state;
		// attachMargin is only passed on to choose the empty-state message.
		val viewModels: List<Any> = converter.filter(data)
		if (viewModels.isNotEmpty()) {
			showItems(
				viewModels,
				shouldReset,
				selectedItem
			)
		} else {
			showEmptyState(attachMargin)
		}
	}

	override fun showThirdBadge() {
		partial.schoolView?.updateBadge(IconIds.iconId26, -1)
	}

	override fun showFourthBadge() {
		partial.schoolView?.updateBadge(IconIds.iconIdBig1, -1)
	}
}
