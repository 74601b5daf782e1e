/*
 * Works out which section heading a teacher's class falls under in the class list.
 */
package app.attendance

import android.content.Context
import app.navigation4.StringIds
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem

/**
 * Ungrouped or non-favourite classes give their year; grouped favourites give the favourites
 * string, or "N/A" when context is null.
 */
fun AttendanceTeacherClassesItem.groupLabel(
    context: Context?,
    grouped: Boolean,
    isFavourite: Boolean
): String? {
    if (!grouped) {
        return this.year
    }
    if (isFavourite) {
        val label = context?.getString(StringIds.favourites)
        if (label != null) return label
        return "N/A"
    }
    return this.year
}
