/*
 * Adapts a KudosAssignPointsItem into a non-header adapter row. Each property forwards to the
 * wrapped item on every read, so changes made through consume show at once. extract returns a
 * createEmpty item that is given the wrapped id and then fed the wrapped item through consume.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class AssignPointsItemModel(private var model: KudosAssignPointsItem) : BaseAdapterModel() {

    /**
     * Row-only flag kept outside the wrapped item; it survives parceling only because
     * writeToParcel stores it right after the item.
     */
    var isStalePointsHidden = false

    private constructor(parcel: Parcel) : this(parcel.readParcelable<KudosAssignPointsItem>(KudosAssignPointsItem::class.java.classLoader)
            ?: KudosAssignPointsItem()) {
        // Must be read after the item to match the write order in writeToParcel; only the value 1
        // restores true.
        isStalePointsHidden = parcel.readInt() == 1
    }

    fun consume(model: KudosAssignPointsItem) {
        this.model.consume(model)
    }

    fun extract(): KudosAssignPointsItem = KudosAssignPointsItem.createEmpty()
            .also { extract ->
                extract.id = model.id
                extract.consume(model)
            }

    override fun shouldUseAsHeader(): Boolean = false

    val id get() = model.id

    val kudosEventId get() = model.kudosEventId

    val avatar get() = model.avatar

    val forename get() = model.forename

    val surname get() = model.surname

    val pointsDiff get() = model.pointsDiff

    val totalPoints get() = model.totalPoints

    val isCompleted get() = model.isCompleted

    val isFailed get() = model.isFailed

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
        dest.writeInt(if (isStalePointsHidden) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssignPointsItemModel> {
            override fun createFromParcel(parcel: Parcel): AssignPointsItemModel = AssignPointsItemModel(parcel)

            override fun newArray(size: Int): Array<AssignPointsItemModel?> = arrayOfNulls(size)
        }
    }
}
