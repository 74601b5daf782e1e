/*
 * Holds the three lists that make up an attendance register plus a refresh status, and turns them
 * into a Parcel and back. writeToParcel writes each list as a count followed by its elements, then
 * the status name. AttendanceRegistersDataCreator.createFromParcel reads that same sequence back
 * in the same order. CREATOR exposes the creator under the field name Parcelable looks for. A
 * change to the field order in one method must be made in the other too.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.attendance3.OverwriteStatus
import uk.co.pelrevan.android.models.BaseAppEntity

@Keep
class AttendanceRegistersData(
    var attendanceRegisterStudents: List<AttendanceRegisterStudent>,
    var attendanceMarkItems: List<AttendanceMarkItem>,
    var attendanceRegisterOptionItems: List<AttendanceRegisterOptionItem>,
    var attendanceRefreshStatus: OverwriteStatus = OverwriteStatus.NOT_OVERWRITTEN
) : BaseAppEntity() {
    /**
     * cachedAt is not written to the parcel, so a rebuilt instance starts with 0 here.
     */
    override var cachedAt = 0L

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each list is prefixed with its size so the reader knows how many elements follow.
        // Elements are written with their own writeToParcel, so no class name is stored, and the
        // reader must call the matching CREATOR directly.
        out.writeInt(attendanceRegisterStudents.size)
        for (element in attendanceRegisterStudents) {
            element.writeToParcel(out, flags)
        }
        out.writeInt(attendanceMarkItems.size)
        for (element in attendanceMarkItems) {
            element.writeToParcel(out, flags)
        }
        out.writeInt(attendanceRegisterOptionItems.size)
        for (element in attendanceRegisterOptionItems) {
            element.writeToParcel(out, flags)
        }
        // The status is stored by enum constant name; the reader resolves it with valueOf, which
        // throws if the name is not an OverwriteStatus constant.
        out.writeString(attendanceRefreshStatus.name)
    }

    class AttendanceRegistersDataCreator : Parcelable.Creator<AttendanceRegistersData> {
        override fun createFromParcel(source: Parcel): AttendanceRegistersData {
            // with binds the count as this; it sizes the ArrayList and, through this@with, drives
            // repeat. For example, a count of 3 reads three students in a row.
            val attendanceRegisterStudents = with(source.readInt()) {
                ArrayList<AttendanceRegisterStudent>(this).apply {
                    repeat(this@with) {
                        add(AttendanceRegisterStudent.CREATOR.createFromParcel(source))
                    }
                }
            }
            val attendanceMarkItems = with(source.readInt()) {
                ArrayList<AttendanceMarkItem>(this).apply {
                    repeat(this@with) {
                        add(AttendanceMarkItem.CREATOR.createFromParcel(source))
                    }
                }
            }
            val attendanceRegisterOptionItems = with(source.readInt()) {
                ArrayList<AttendanceRegisterOptionItem>(this).apply {
                    repeat(this@with) {
                        add(AttendanceRegisterOptionItem.CREATOR.createFromParcel(source))
                    }
                }
            }
            val attendanceRefreshStatus = OverwriteStatus.valueOf(source.readString()!!)

            return AttendanceRegistersData(
                attendanceRegisterStudents,
                attendanceMarkItems,
                attendanceRegisterOptionItems,
                attendanceRefreshStatus
            )
        }

        override fun newArray(size: Int): Array<AttendanceRegistersData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceRegistersData> =
            AttendanceRegistersDataCreator()
    }
}
