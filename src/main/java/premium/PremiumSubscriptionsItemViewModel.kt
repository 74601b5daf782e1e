/*
 * Adapts a PremiumSubscriptionsItem for display. Its fields are read through from the wrapped
 * item, and parcelling writes and reads only that item.
 */
package premium

import android.os.Parcel
import android.os.Parcelable
import com.priritec.premium.data.models.AppSubscription
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class PremiumSubscriptionsItemViewModel(
    private val model: PremiumSubscriptionsItem
) : BaseAdapterModel() {

    /**
     * Hands out model.copy() instead of the instance this wrapper reads from.
     */
    fun extract() = model.copy()

    val id: Long get() = model.id

    val name: String get() = model.name

    /**
     * Builds a fresh list on each read. Every plain sales point becomes a live SalePoint, the
     * premium features follow with their own live flag, and only the first five entries are kept.
     * For example, 3 sales points and 4 features give the 3 points plus the first 2 features.
     */
    val premiumFeatureSalePoints: List<SalePoint>
        get() {
            return model.salesPoints.map {
                SalePoint(name = it, isLive = true)
            }.plus(
                model.premiumFeatures.map {
                    SalePoint(name = it.name, isLive = it.isLive)
                }
            ).take(VISIBLE_FEATURE_SALE_COUNT)
        }

    val price: String get() = model.price

    val productKey: String get() = model.productKey

    val timeframe: AppSubscription.Timeframe get() = model.timeframe

    val isSubscribed: Boolean get() = model.isSubscribed

    override fun writeToParcel(out: Parcel, flags: Int) {
        model.writeToParcel(out, flags)
    }

    class SubscriptionCreator : Parcelable.Creator<PremiumSubscriptionsItemViewModel> {
        override fun createFromParcel(parcel: Parcel) = PremiumSubscriptionsItemViewModel(
            PremiumSubscriptionsItem.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<PremiumSubscriptionsItemViewModel>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PremiumSubscriptionsItemViewModel> = SubscriptionCreator()
        const val VISIBLE_FEATURE_SALE_COUNT = 5
    }
}
