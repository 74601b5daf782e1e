/*
 * Holds four attendance statistics as a mutable Parcelable that can be overwritten in place. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them: double,
 * int, double, int. Changing one side without the other shifts every later value.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class AttendanceInfo : Parcelable {
    var attendanceRate = 0.0
    var lateBeforeRegistrationCount = 0
    var punctualityRate = 0.0
    var unauthorizedAbsencesCount = 0

    constructor()

    constructor(p: Parcel) : this() {
        attendanceRate = p.readDouble()
        lateBeforeRegistrationCount = p.readInt()
        punctualityRate = p.readDouble()
        unauthorizedAbsencesCount = p.readInt()
    }

    /**
     * Copies all four values into this instance, so holders of this reference see the new figures
     * without swapping objects.
     */
    fun consume(model: AttendanceInfo) {
        attendanceRate = model.attendanceRate
        lateBeforeRegistrationCount = model.lateBeforeRegistrationCount
        punctualityRate = model.punctualityRate
        unauthorizedAbsencesCount = model.unauthorizedAbsencesCount
    }

    /**
     * Two AttendanceInfo instances compare equal when all their fields hold the same values,
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean = other is AttendanceInfo &&
        arrayOf(attendanceRate, lateBeforeRegistrationCount, punctualityRate, unauthorizedAbsencesCount)
            .contentEquals(arrayOf(other.attendanceRate, other.lateBeforeRegistrationCount, other.punctualityRate, other.unauthorizedAbsencesCount))

    /**
     * The values are boxed, so doubles hash and compare by Double.equals. NaN matches NaN, while
     * 0.0 and -0.0 differ.
     */
    override fun hashCode(): Int =
        arrayOf(attendanceRate, lateBeforeRegistrationCount, punctualityRate, unauthorizedAbsencesCount).contentHashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(attendanceRate)
        dest.writeInt(lateBeforeRegistrationCount)
        dest.writeDouble(punctualityRate)
        dest.writeInt(unauthorizedAbsencesCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceInfo> = object : Parcelable.Creator<AttendanceInfo> {
            override fun createFromParcel(source: Parcel): AttendanceInfo = AttendanceInfo(source)
            override fun newArray(size: Int): Array<AttendanceInfo?> = arrayOfNulls(size)
        }
    }
}
