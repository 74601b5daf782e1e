/*
 * Fills a premium feature detail screen from one PremiumItem. initViews inflates the layout
 * through a themed clone of the inflater and caches each child view. bindItem then passes each
 * field of the item to its own bind helper, which sets text, images and visibility. initViews must
 * have run with a non-null host view before bindItem is called, because the helpers read
 * root.context. A null item is accepted: each helper gets null and hides or blanks its view,
 * except the feature image, which falls back to a default drawable.
 */
package premium.subscriptions

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.viewtypes.SingleViewTypeFactory
import app.base.BaseScreen
import app.base2.SimpleListAdapter
import app.premium.contracts.PremiumItemView
import app.premium3.FeatureScreen
import app.premium4.OpenUriClickListener
import com.priritec.premium.ui.fragments.models.data.PremiumItem
import com.priritec.premium.ui.fragments.models.data.PremiumPlanDisplayOptions
import app.navigation4.PluralIds
import resource.ids.ColorIds
import resource.ids.DimenIds
import resource.ids.IconIds
import resource.ids.StyleIds
import uk.co.pelrevan.android.models.PremiumDescriptionItem
import uk.co.pelrevan.android.models.SubscriptionPackage
import uk.co.pelrevan.android.ui.adapters.models.PremiumDescriptionItemAdapterModel

class PremiumDetailsFragment(partial: FeatureScreen,
                             inflater: LayoutInflater, container: ViewGroup?
) : BaseScreen(partial, inflater, container), PremiumItemView {

    /**
     * Reading this before initViews has assigned it throws UninitializedPropertyAccessException,
     * and bindDescriptionList always reads it through root.context.
     */
    override lateinit var root: View
    /**
     * Each view field stays null if its id is missing from the layout, and the safe-call chains in
     * the bind helpers then skip that view.
     */
    private var scrollView: NestedScrollView? = null
    private var titleView: TextView? = null
    private var shortDescriptionView: TextView? = null
    private var planLabelView: TextView? = null
    private var includedPlansView: TextView? = null
    private var launchStatusView: TextView? = null
    private var featureImageView: ImageView? = null
    private var featureIconView: ImageView? = null
    private var descriptionsRecycler: RecyclerView? = null

    override fun bindItem(item: PremiumItem?) {
        bindTitle(item?.titleRes, item?.titleLink)
        bindShortDescription(item?.shortDescriptionRes)
        val descriptions = item?.premiumDescriptionItems ?: emptyList()
        bindDescriptionList(descriptions)
        bindPlanLabel(item?.premiumPlanDisplayOptions)
        bindIncludedPlans(item?.plansWhereIncluded)
        bindLaunchStatus(item?.launchStatus)
        bindFeatureImage(item?.featureImageRes)
        bindFeatureIcon(item?.featureIconRes)
    }

    /**
     * Returns before inflating when the host view is absent, which leaves root unassigned. The
     * themed wrapper makes the inflated views resolve attributes against PluralIds.baseTheme.
     */
    override fun initViews() {
        val host = partial.schoolView ?: return
        val inflaterContext = ContextThemeWrapper(
            host.context, PluralIds.baseTheme)
        root = layoutInflater
            .cloneInContext(inflaterContext)
            .inflate(DimenIds.dimenId1, container, false)
        // The safe cast leaves scrollView null if the view with this id is not a NestedScrollView.
        scrollView = root.findViewById<View>(ColorIds.colorId15) as? NestedScrollView
        titleView = root.findViewById(ColorIds.colorId21)
        shortDescriptionView = root.findViewById(ColorIds.colorId4)
        planLabelView = root.findViewById(ColorIds.colorId18)
        includedPlansView = root.findViewById(ColorIds.colorId20)
        launchStatusView = root.findViewById(ColorIds.colorId22)
        // Hidden up front; only bindLaunchStatus shows it, and only for COMING_SOON or NEW.
        launchStatusView?.visibility = View.GONE
        featureImageView = root.findViewById(ColorIds.colorId5)
        featureIconView = root.findViewById(ColorIds.colorId7)
        descriptionsRecycler = root.findViewById(ColorIds.colorId14)
        // A RecyclerView lays out nothing without a layout manager, so one is set here once,
        // before bindDescriptionList supplies any adapter.
        descriptionsRecycler?.layoutManager = LinearLayoutManager(root.context)
    }
    /**
     * Forwards to the host view, and does nothing when partial has no schoolView.
     */
    override fun setTitle(resultCode: String) {
        val school = partial.schoolView
        school?.setTitle(resultCode)
    }
    private fun bindTitle(titleRes: Int?, link: String?) {
        // A missing title resource gives an empty title rather than null.
        val titleText = titleRes?.let { root.context.getString(it) } ?: ""
        titleView?.text = titleText
        // With a link, the plain text is replaced by an HTML anchor around the same title, and a
        // click opens the parsed URI through the feature screen. Without a link, the plain text
        // set above stays.
        link?.let {
            val linkedText = HtmlCompat.fromHtml("<a href=\"$it\">$titleText</a>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            titleView?.text = linkedText
            titleView?.setOnClickListener(OpenUriClickListener(partial as FeatureScreen, Uri.parse(it)))
        }
    }

    private fun bindShortDescription(descriptionRes: Int?) {
        val description = descriptionRes?.let { root.context.getString(it) }
        shortDescriptionView?.text = description
        shortDescriptionView?.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Wraps each description item in its own adapter model and installs a new adapter on every
     * bind, replacing the previous one. An empty list still gets an adapter.
     */
    private fun bindDescriptionList(items: List<PremiumDescriptionItem>) {
        val models = items.map { item ->
            PremiumDescriptionItemAdapterModel(item)
        }
        val adapter = SimpleListAdapter(root.context, models)
        adapter.setViewTypeProvider(SingleViewTypeFactory())
        adapter.setItemModels(ArrayList())
        descriptionsRecycler?.adapter = adapter
    }

    private fun bindPlanLabel(options: PremiumPlanDisplayOptions?) {
        // For example, with the flag true and a FAMILY plan, iconId8 is formatted with FAMILY's
        // normalizedName. With the flag true and any other plan, or with the flag false, the
        // result is null and the view is hidden.
        val displayText = if (options?.shouldDisplayPremiumPlan == true) {
            // Only the family and extra plans are labelled
            options.currentPlan
                ?.takeIf { it == SubscriptionPackage.FAMILY || it == SubscriptionPackage.EXTRA }
                ?.let {
                    root.context.getString(
                        IconIds.iconId8,
                        it.normalizedName
                    )
                }
        } else {
            null
        }
        planLabelView?.text = displayText
        planLabelView?.visibility = if (displayText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindIncludedPlans(plans: List<SubscriptionPackage>?) {
        // One plan uses the single-name string. Two or more use the two-name string with only the
        // first two names, so [A, B, C] shows A and B. The result is parsed as HTML, so the string
        // resources can carry markup.
        if (!plans.isNullOrEmpty()) {
            val text = if (plans.size == 1) {
                root.context.getString(IconIds.iconIdBig6, plans.first().normalizedName)
            } else {
                root.context.getString(
                    IconIds.iconIdBig5,
                    plans.getOrNull(0)?.normalizedName ?: "",
                    plans.getOrNull(1)?.normalizedName ?: ""
                )
            }
            val formatted = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            includedPlansView?.text = formatted
        }
        // For a null or empty list the view is hidden but keeps whatever text an earlier bind gave
        // it.
        includedPlansView?.visibility = if (plans.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindLaunchStatus(status: PremiumItem.LaunchStatus?) {
        // LAUNCHED and null both hide the badge, while COMING_SOON and NEW each set their own text
        // and background drawable.
        when (status) {
            PremiumItem.LaunchStatus.COMING_SOON -> {
                launchStatusView?.visibility = View.VISIBLE
                launchStatusView?.setText(IconIds.iconIdBig25)
                launchStatusView?.background = ContextCompat.getDrawable(root.context, StyleIds.styleId2)
            }
            PremiumItem.LaunchStatus.NEW -> {
                launchStatusView?.visibility = View.VISIBLE
                launchStatusView?.setText(IconIds.iconIdBig3)
                launchStatusView?.background = ContextCompat.getDrawable(root.context, StyleIds.styleId1)
            }
            PremiumItem.LaunchStatus.LAUNCHED -> {
                launchStatusView?.visibility = View.GONE
            }
            null -> {
                launchStatusView?.visibility = View.GONE
            }
        }
    }

    private fun bindFeatureImage(imageRes: Int?) {
        // A null image falls back to StyleIds.styleId22, so the image view is never hidden.
        val drawable = imageRes ?: StyleIds.styleId22
        featureImageView?.setImageDrawable(ContextCompat.getDrawable(root.context, drawable))
    }

    private fun bindFeatureIcon(iconRes: Int?) {
        // With no icon the view is hidden but keeps its previous drawable.
        if (iconRes != null) {
            featureIconView?.setImageDrawable(ContextCompat.getDrawable(root.context, iconRes))
        }
        featureIconView?.visibility = if (iconRes == null) View.GONE else View.VISIBLE
    }

    companion object
}
