/*
 * Wraps a KudosBadgesBreakdownItem as a non-header adapter row and pairs it with a count held on
 * the row itself. The getters read badge data straight from the wrapped item. extract returns a
 * new default-constructed item that carries the wrapped id and whatever consume transfers.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class BadgeCountItemModel(private var model: KudosBadgesBreakdownItem) : BaseAdapterModel() {

    /**
     * Starts at 0 and is set by callers, not derived from the wrapped item.
     */
    var count = 0

    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosBadgesBreakdownItem>(KudosBadgesBreakdownItem::class.java.classLoader)
            ?: KudosBadgesBreakdownItem()) {
        // Read order mirrors writeToParcel: first the item, then the count as an int.
        count = parcel.readInt()
    }

    fun extract(): KudosBadgesBreakdownItem = KudosBadgesBreakdownItem()
            .also { extract ->
                extract.id = model.id
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    fun getId() = model.id

    fun getName() = model.badgeName

    fun getIcon() = model.icon

    fun getColor() = model.color

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeInt(count)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgeCountItemModel> {
            override fun createFromParcel(parcel: Parcel): BadgeCountItemModel = BadgeCountItemModel(parcel)

            override fun newArray(size: Int): Array<BadgeCountItemModel?> = arrayOfNulls(size)
        }
    }
}
