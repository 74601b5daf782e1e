/*
 * Exposes a KudosBadgesBreakdownItem as a read-only, non-header adapter row. Every getter forwards
 * to the wrapped item, and the class offers no way to update or extract that item. Only the
 * wrapped item goes into the parcel.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosBadgesBreakdownItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class BadgesBreakdownItemModel(private var model: KudosBadgesBreakdownItem) : BaseAdapterModel() {

    /**
     * A null item read from the parcel is replaced by a default-constructed one, so restoring does
     * not throw, though the getters then return that default's values.
     */
    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosBadgesBreakdownItem>(KudosBadgesBreakdownItem::class.java.classLoader)
            ?: KudosBadgesBreakdownItem())

    override fun shouldUseAsHeader(): Boolean = false

    fun getId() = model.id

    fun getIcon() = model.icon

    fun getColor() = model.color

    fun getBadgeName() = model.badgeName

    fun getStaffMemberSurname() = model.staffMemberSurname

    fun getStaffMemberTitle() = model.staffMemberTitle

    fun getCreatedAt() = model.createdAt

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgesBreakdownItemModel> {
            override fun createFromParcel(parcel: Parcel): BadgesBreakdownItemModel = BadgesBreakdownItemModel(parcel)

            override fun newArray(size: Int): Array<BadgesBreakdownItemModel?> = arrayOfNulls(size)
        }
    }
}
