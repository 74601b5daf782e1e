/*
 * Wraps a KudosReason entity as a list adapter model that can be written to and rebuilt from an
 * Android Parcel. The accessors read straight from the wrapped entity, and extract hands back a
 * separate KudosReason built from it.
 */
package app.kudos.items

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class KudosReasonItem(private val model: KudosReason) : BaseAdapterModel() {

    // Falls back to an empty reason when the parcel holds none
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<KudosReason>(KudosReason::class.java.classLoader) ?: KudosReason()
    )

    override fun shouldUseAsHeader(): Boolean {
        return false
    }

    override fun describeContents(): Int = 0

    fun getId(): Long = model.id

    fun getName() = model.description

    fun isPositive() = model.isPositive

    /**
     * Makes a new entity, sets its id, then passes the wrapped model to consume, so callers do not
     * get the wrapped instance itself.
     */
    fun extract(): KudosReason {
        val kudosReason = KudosReason()
        kudosReason.id = model.id.toLong()
        kudosReason.consume(model)
        return kudosReason
    }

    fun getDefaultPoints() = model.defaultPoints

    /**
     * Writes exactly one nested parcelable; the private constructor reads it back with
     * KudosReason's class loader, so both sides must keep this one-field layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosReasonItem> = object : Parcelable.Creator<KudosReasonItem> {
            override fun createFromParcel(source: Parcel): KudosReasonItem = KudosReasonItem(source)

            override fun newArray(size: Int): Array<KudosReasonItem?> = arrayOfNulls(size)
        }
    }

}
