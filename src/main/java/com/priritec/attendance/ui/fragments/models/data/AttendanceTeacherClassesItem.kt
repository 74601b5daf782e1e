/*
 * Describes a teacher's class, including its teacher ids, student count and optional lesson
 * details, as a Parcelable entity whose identity is its id alone. equals and hashCode use only id,
 * so items with the same id but different names count as one in sets and maps. consume refreshes
 * an existing instance from a newer model without replacing it. writeToParcel and the creator's
 * createFromParcel must handle the fields in the same order.
 */
package com.priritec.attendance.ui.fragments.models.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.collections.CollectionUtils
import uk.co.pelrevan.android.models.BaseAppEntity
import uk.co.pelrevan.android.models.Period
import java.util.Arrays
import java.util.TimeZone

@Keep
class AttendanceTeacherClassesItem(
    var id: Long = 0L,
    var name: String = "",
    var year: String = "",
    var leftAt: Long = 0L,
    var teacherIds: List<Long> = CollectionUtils.emptyList(),
    var studentsCount: Int = 0,
    var isTimetablesClass: Boolean = false,
    var lessonId: Long = 0L,
    var lessonPeriod: Period? = null,
    var lessonTimeZone: TimeZone? = null
) : BaseAppEntity() {
    /**
     * cachedAt is neither parcelled nor copied by consume.
     */
    override var cachedAt = 0L

    /**
     * Copies every field except id, leftAt and cachedAt, so the receiver keeps its identity and
     * its own leftAt. The teacherIds list reference is shared with the model, not copied.
     */
    fun consume(model: AttendanceTeacherClassesItem) {
        name = model.name
        year = model.year
        teacherIds = model.teacherIds
        studentsCount = model.studentsCount
        isTimetablesClass = model.isTimetablesClass
        lessonId = model.lessonId
        lessonPeriod = model.lessonPeriod
        lessonTimeZone = model.lessonTimeZone
    }

    override fun equals(other: Any?): Boolean {
        return other is AttendanceTeacherClassesItem && other.id == id
    }

    /**
     * The hash comes from a one-element array holding only the id, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int = Arrays.hashCode(arrayOf(id))

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(year)
        out.writeLong(leftAt)
        // Teacher ids are written as a count and then each long, so [4, 9] becomes 2, 4, 9.
        out.writeInt(teacherIds.size)
        for (element in teacherIds) {
            out.writeLong(element)
        }
        out.writeInt(studentsCount)
        // The boolean is stored as 1 or 0; the reader treats any non-zero value as true.
        out.writeInt(if (isTimetablesClass) 1 else 0)
        out.writeLong(lessonId)
        // writeParcelable and writeSerializable both accept null, so a class without lesson
        // details reads back null for its period and time zone.
        out.writeParcelable(lessonPeriod, flags)
        out.writeSerializable(lessonTimeZone)
    }

    class AttendanceTeacherClassesItemCreator : Parcelable.Creator<AttendanceTeacherClassesItem> {
        override fun createFromParcel(source: Parcel): AttendanceTeacherClassesItem {
            val id = source.readLong()
            // name and year are non-null properties, so they are always written as strings, and !!
            // holds for parcels produced by writeToParcel.
            val name = source.readString()!!
            val year = source.readString()!!
            val leftAt = source.readLong()
            val teacherIds = with(source.readInt()) {
                ArrayList<Long>(this).apply {
                    repeat(this@with) {
                        add(source.readLong())
                    }
                }
            }
            val studentsCount = source.readInt()
            val isTimetablesClass = source.readInt() != 0
            val lessonId = source.readLong()
            val lessonPeriod =
                source.readParcelable<Period>(AttendanceTeacherClassesItem::class.java.classLoader)
            // The cast is to a nullable TimeZone so that a null written for lessonTimeZone comes
            // back as null.
            val lessonTimeZone = source.readSerializable() as TimeZone?

            return AttendanceTeacherClassesItem(
                id,
                name,
                year,
                leftAt,
                teacherIds,
                studentsCount,
                isTimetablesClass,
                lessonId,
                lessonPeriod,
                lessonTimeZone
            )
        }

        override fun newArray(size: Int): Array<AttendanceTeacherClassesItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttendanceTeacherClassesItem> =
            AttendanceTeacherClassesItemCreator()
    }
}
