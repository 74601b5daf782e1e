/*
 * Binds one premium subscription row. init caches the title, features, price and icon views, and
 * bind casts the item and hands it to bindModel, which fills every part on each call. Because
 * holders are reused, the feature list is cleared and rebuilt as inflated TextViews, colored by
 * whether each sale point is live. The price shows as "price/period" with the period part tinted,
 * hidden for subscribed rows, while the icon shows only for them. Clicks are routed through the
 * optional ItemFactory.
 */
package subscriptions

import adapter.ItemFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.format.resolveColor
import app.ui.listener.ChoiceMode
import premium.PremiumSubscriptionsItemViewModel
import premium.SalePoint
import ui.viewholders2.ItemViewHolder
import app.navigation4.AppIconRes
import app.navigation4.ColorRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.LayoutIds
import resource.ids.ColorIds

/**
 * clickHandler may be null, in which case a row click does nothing.
 */
class SubscriptionViewHolder(
        itemView: View,
        private val clickHandler: ItemFactory?
) : ItemViewHolder(itemView) {

    private val nameView: TextView
    private val featuresContainer: ViewGroup
    private val priceView: TextView
    private val iconView: ImageView

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        // Any item that is not a PremiumSubscriptionsItemViewModel, null included, makes this cast
        // throw.
        bindModel(item as PremiumSubscriptionsItemViewModel, position, choiceMode)
    }

    init {
        nameView = this.itemView.findViewById(ColorIds.title)
        featuresContainer = this.itemView.findViewById(ColorIds.features)
        priceView = this.itemView.findViewById(ColorIds.price)
        iconView = this.itemView.findViewById(ColorIds.icon)
    }

    fun bindModel(
            model: PremiumSubscriptionsItemViewModel,
            position: Int,
            choiceMode: ChoiceMode?
    ) {
        setName(model.name)
        bindFeatures(model.premiumFeatureSalePoints)
        bindPrice(
                model.productKey,
                model.price,
                model.timeframe.getDays(),
                model.isSubscribed)
        setIconVisible(model.isSubscribed)
        // The listener is replaced on every bind and acts only when the factory returns a
        // View.OnClickListener for this model.
        itemView.setOnClickListener {
            val action = clickHandler?.create(model)
            if (action is View.OnClickListener) {
                action.onClick(it)
            }
        }
        // Runs on every bind, not only on user clicks.
        choiceMode?.onItemClick(itemView, position)
    }

    private fun setIconVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between states.
        iconView.setVisibility(if (!visible) View.INVISIBLE else View.VISIBLE)
    }

    private fun setName(name: CharSequence) {
        nameView.setText(name)
    }

    private fun bindFeatures(features: List<SalePoint>) {
        // Needed because the holder is recycled: without it, features from earlier binds would
        // pile up.
        this.featuresContainer.removeAllViews()
        for (salePoint in features) {
            val color: Int
            if (salePoint.isLive) {
                // Live sale points use the theme foreground color, and the others use the inactive
                // text color.
                color = resolveColor(itemView.context.theme, itemView.context, android.R.attr.colorForeground)
            } else {
                color =
                        ContextCompat.getColor(itemView.context, ColorRes2.inactiveText)
            }

            val view: View? = createFeatureView(salePoint.name, color)
            featuresContainer.addView(view)
        }
    }

    private fun bindPrice(
            productKey: String,
            price: String,
            periodRes: Int,
            subscribed: Boolean
    ) {
        // An empty productKey gives an empty price. Otherwise periodRes, taken from
        // timeframe.getDays(), is read as a string resource for the period text.
        val priceInfo = if (productKey.length > 0) {
            val periodText = itemView.context.getString(periodRes)
            buildPriceText(price, periodText)
        } else {
            ""
        }
        priceView.setText(priceInfo)
        // Subscribed rows hide the price but keep its space.
        priceView.setVisibility(if (subscribed) View.INVISIBLE else View.VISIBLE)
    }

    private fun createFeatureView(text: String, color: Int): TextView? {
        val checkDrawable = ContextCompat.getDrawable(
                itemView.context, AppIconRes.checkIcon)
        val inflater = LayoutInflater.from(itemView.context)
        val view: View = inflater.inflate(LayoutIds.featureItem, this.featuresContainer, false)
        // Returns null when the inflated feature layout's root is not a TextView.
        if (view !is TextView) {
            return null
        }
        (view as TextView).maxLines = 2

        view.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null)
        // Horizontal padding goes on the left and right, and vertical padding on the top and
        // bottom.
        view.setPadding(
                itemView.context.resources.getDimensionPixelSize(DimenRes.featureHorizontalPadding),
                itemView.context.resources.getDimensionPixelSize(DimenRes.featureVerticalPadding),
                itemView.context.resources.getDimensionPixelSize(DimenRes.featureHorizontalPadding),
                itemView.context.resources.getDimensionPixelSize(DimenRes.featureVerticalPadding))
        view.setCompoundDrawablePadding(itemView.context.resources.getDimensionPixelSize(DimenRes.featureDrawablePadding))
        view.setText(text)
        view.setTextColor(color)
        return view
    }

    /**
     * The priceInfo parameter carries the period text. For example, price "4.99" and period
     * "month" give "4.99/month", with the span running from index 4 to the end so it tints
     * "/month".
     */
    private fun buildPriceText(price: String, priceInfo: String): CharSequence {
        val foregroundSpan =
                ForegroundColorSpan(resolveColor(itemView.context.theme, itemView.context,
                        ColorRes.periodTextColor))
        val builder = SpannableStringBuilder(price)
        builder.append('/')
        builder.append(priceInfo)
        // EXCLUSIVE_EXCLUSIVE stops the tint from spreading to text inserted at either edge of the
        // span.
        builder.setSpan(foregroundSpan, price.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
