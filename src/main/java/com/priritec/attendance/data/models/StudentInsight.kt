/*
 * Plain holder of one student's attendance figures that Android can pass in a Parcel; every field
 * starts at zero.
 */
package com.priritec.attendance.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class StudentInsight() : Parcelable {

    var id: Long = 0
    var attendanceRate: Double = 0.0
    var punctualityRate: Double = 0.0
    var unauthorizedAbsencesCount: Int = 0
    var lateBeforeRegistrationCount: Int = 0

    /**
     * Reads the fields in the exact order writeToParcel writes them; a Parcel carries no field
     * names, so reordering either side would put values in the wrong fields.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        attendanceRate = parcel.readDouble()
        punctualityRate = parcel.readDouble()
        unauthorizedAbsencesCount = parcel.readInt()
        lateBeforeRegistrationCount = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeDouble(attendanceRate)
        writeDouble(punctualityRate)
        writeInt(unauthorizedAbsencesCount)
        writeInt(lateBeforeRegistrationCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentInsight> = object : Parcelable.Creator<StudentInsight> {
            override fun createFromParcel(source: Parcel): StudentInsight {
                return StudentInsight(source)
            }

            override fun newArray(size: Int): Array<StudentInsight?> {
                return arrayOfNulls(size)
            }
        }

        fun create(): StudentInsight {
            return StudentInsight()
        }
    }
}
