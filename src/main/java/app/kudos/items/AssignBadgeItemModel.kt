/*
 * Wraps a KudosAssignBadgeItem as an adapter row that is never a header, and every read-only
 * property reads the wrapped item on each access. consume merges another item into the wrapped one
 * in place. extract instead starts from KudosAssignBadgeItem.createEmpty, sets its id and consumes
 * the wrapped item into it. Parceling writes only the wrapped item.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class AssignBadgeItemModel(private var model: KudosAssignBadgeItem) : BaseAdapterModel() {

    /**
     * Reads back the item that writeToParcel stored; a null read is replaced by a
     * default-constructed KudosAssignBadgeItem so the non-null primary constructor still gets a
     * value.
     */
    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosAssignBadgeItem>(KudosAssignBadgeItem::class.java.classLoader)
            ?: KudosAssignBadgeItem())

    fun consume(model: KudosAssignBadgeItem) {
        this.model.consume(model)
    }

    fun extract(): KudosAssignBadgeItem = KudosAssignBadgeItem.createEmpty()
            .also { extract ->
                extract.id = model.id
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    val id get() = model.id

    val avatar get() = model.avatar

    val forename get() = model.forename

    val surname get() = model.surname

    val badgeId get() = model.badgeId

    val totalPoints get() = model.totalPoints

    val isCompleted get() = model.isCompleted

    val isFailed get() = model.isFailed

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssignBadgeItemModel> {
            override fun createFromParcel(parcel: Parcel): AssignBadgeItemModel = AssignBadgeItemModel(parcel)

            override fun newArray(size: Int): Array<AssignBadgeItemModel?> = arrayOfNulls(size)
        }
    }
}
