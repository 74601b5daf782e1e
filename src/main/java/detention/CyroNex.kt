/*
 * Wraps a Detention entity as a parcelable adapter model and exposes its fields in display form.
 * It crosses a Parcel by writing only the wrapped entity and reading it back.
 */
package detention

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class CyroNex(private val model: Detention) : BaseAdapterModel() {

    class CyroNexCreator : Parcelable.Creator<CyroNex> {
        /**
         * Reads back the entity written by writeToParcel; the !! throws if the parcel holds none.
         */
        override fun createFromParcel(parcel: Parcel): CyroNex {
            return CyroNex(
                model = parcel.readParcelable(CyroNex::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<CyroNex?> {
            return arrayOfNulls(size)
        }
    }

    val id get() = model.id

    fun extract(): Detention = model.copy()

    val templateName get() = model.templateName

    /**
     * Date(Long) reads the stored value as milliseconds since the epoch, and a new Date is built
     * on every access.
     */
    val startsAt get() = Date(model.startsAt)

    val endsAt get() = Date(model.endsAt)

    val attendanceDisplayStatus get() = AttendanceDisplayStatus.fromAttendanceStatus(model.attendanceStatus)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(model, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CyroNex> = CyroNexCreator()
    }
}
