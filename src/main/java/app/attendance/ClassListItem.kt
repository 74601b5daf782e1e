/*
 * List row for a teacher's class, or a section header when header is set. The wrapped class item
 * is optional, and each getter falls back to a default when it is absent: 0 for ids and counts, ""
 * for text, false or null otherwise. Parcelling stores a presence flag before the class item, then
 * the header and the favourite flag.
 */
package app.attendance

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem
import java.util.TimeZone
import uk.co.pelrevan.android.models.Period
import uk.co.pelrevan.android.ui.adapters.models.BaseAdapterModel

class ClassListItem(
    model: AttendanceTeacherClassesItem? = null,
    header: String? = null,
    isFavourite: Boolean = false
) : BaseAdapterModel() {

    /**
     * Where a row sits in its visual group; it is not parcelled, so a restored item always starts
     * as ALL_IN_ONE.
     */
    enum class ItemStyle {
        ALL_IN_ONE,
        TOP,
        MIDDLE,
        BOTTOM
    }

    var model: AttendanceTeacherClassesItem? = model
    var header: String? = header
    var isFavourite: Boolean = isFavourite
    var itemStyle: ItemStyle = ItemStyle.ALL_IN_ONE

    fun getId(): Long = model?.id ?: 0L

    /**
     * With no model, the result is a blank AttendanceTeacherClassesItem instead of null.
     */
    fun extract(): AttendanceTeacherClassesItem {
        val copy = AttendanceTeacherClassesItem()
        val source = this.model
        if (source != null) {
            copy.id = source.id
            copy.consume(source)
        }
        return copy
    }

    fun getName(): String = model?.name ?: ""
    fun getYear(): String = model?.year ?: ""
    /**
     * "N/A" covers both a missing model and a null label, for example a grouped non-favourite
     * class whose year is null.
     */
    fun getFilterGroup(context: Context?, grouped: Boolean): String {
        val model = this.model
        if (model != null) {
            val label = model.groupLabel(context, grouped, isFavourite)
            if (label != null) return label
        }
        return "N/A"
    }

    fun getStudentsCount(): Int = model?.studentsCount ?: 0
    /**
     * Any non-null header makes this row a header, even an empty string.
     */
    override fun shouldUseAsHeader(): Boolean = header != null

    fun getLessonId(): Long = model?.lessonId ?: 0L
    fun getLessonTimeZone(): TimeZone? = model?.lessonTimeZone
    fun getLessonPeriod(): Period? = model?.lessonPeriod
    fun isTimetablesClass(): Boolean = model?.isTimetablesClass ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val source = model
        // The 0/1 flag lets createFromParcel know whether class item data follows before it reads
        // header and favourite.
        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            source.writeToParcel(parcel, flags)
        }
        parcel.writeString(header)
        parcel.writeInt(if (isFavourite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassListItem> = object : Parcelable.Creator<ClassListItem> {
            override fun createFromParcel(parcel: Parcel): ClassListItem {
                val source = if (parcel.readInt() == 0) {
                    null
                } else {
                    AttendanceTeacherClassesItem.CREATOR.createFromParcel(parcel)
                }
                // Header is read before the favourite flag because arguments are evaluated left to
                // right, matching the write order.
                return ClassListItem(source, parcel.readString(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ClassListItem?> = arrayOfNulls(size)
        }
    }
}
