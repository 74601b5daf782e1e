/*
 * Adapter model for one attendance mark choice: it wraps an optional AttendanceStudentMark
 * together with the MarkMeaning it stands for. All text getters read through to the wrapped mark
 * and give null when there is none. Parcelling writes the mark and then the meaning's enum name,
 * and CREATOR reads them back in that same order.
 */
package app.attendance

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class AttendanceMarkItem2(
    model: AttendanceStudentMark? = null,
    markMeaningType: MarkMeaning = MarkMeaning.NO_MARK
) : BaseAdapterModel() {

    var model: AttendanceStudentMark? = model
    val markMeaningType: MarkMeaning = markMeaningType

    /**
     * The getters below return null rather than failing when no mark is wrapped.
     */
    fun getName(): String? {
        return model?.name
    }

    fun getDescription(): String? {
        return model?.description
    }

    fun getMark(): String? {
        return model?.mark
    }

    fun getType(): String? {
        return model?.type
    }

    fun getPeriodTime(): String? {
        return model?.periodTime
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(model, i)
        // The meaning is written by name so that createFromParcel can restore it with valueOf;
        // that read must stay second, after the mark.
        out.writeString(markMeaningType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceMarkItem2> = object : Parcelable.Creator<AttendanceMarkItem2> {
            override fun createFromParcel(parcel: Parcel): AttendanceMarkItem2 {
                return AttendanceMarkItem2(
                    parcel.readParcelable<AttendanceStudentMark>(AttendanceMarkItem2::class.java.classLoader),
                    MarkMeaning.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(i: Int): Array<AttendanceMarkItem2?> {
                return arrayOfNulls(i)
            }
        }
    }
}
