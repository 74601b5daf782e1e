/*
 * Builds register rows from students: it orders them by surname, flags each one as edited or not,
 * and gives each a pair of colours. The colours depend on the status of the student's last session
 * mark. That status comes from matching the mark text against the mark definitions, and colours
 * are read through the fragment's context.
 */
package app.attendance.mapping

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.attendance.AttendanceRegisterItem
import app.attendance.MarkStatus
import app.attendance.fragments.RegisterFragment
import app.format.resolveColor
import app.navigation4.ColorRes
import app.navigation4.ColorRes2
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import com.priritec.attendance.ui.fragments.models.data.AttendanceRegisterStudent
import java.util.Locale

class RegisterStudentMapper(
    private val fragment: RegisterFragment
) : RegisterMapper {

    /**
     * Resolves a theme attribute; when the fragment has no context, white is returned instead.
     */
    private fun resolveThemeColor(res: Int): Int {
        return fragment.context?.let { context ->
            context.theme.resolveColor(context, res)
        } ?: Color.WHITE
    }

    /**
     * Same white fallback, but reads a plain colour resource rather than a theme attribute.
     */
    private fun resolveColor(res: Int): Int {
        return fragment.context?.let { context ->
            ContextCompat.getColor(context, res)
        } ?: Color.WHITE
    }

    /**
     * For every status, the first colour comes from the theme and the second from a colour
     * resource.
     */
    private fun markColors(status: MarkStatus): Pair<Int, Int> {
        return when (status) {
            MarkStatus.NO_MARK -> Pair(
                resolveThemeColor(ColorRes.NO_MARK),
                resolveColor(ColorRes2.NO_MARK)
            )

            MarkStatus.PRESENT -> Pair(
                resolveThemeColor(ColorRes.PRESENT),
                resolveColor(ColorRes2.PRESENT)
            )

            MarkStatus.AUTHORISED_ABSENCE -> Pair(
                resolveThemeColor(ColorRes.AUTHORISED_ABSENCE),
                resolveColor(ColorRes2.AUTHORISED_ABSENCE)
            )

            MarkStatus.UNAUTHORISED_ABSENCE -> Pair(
                resolveThemeColor(ColorRes.UNAUTHORISED_ABSENCE),
                resolveColor(ColorRes2.UNAUTHORISED_ABSENCE)
            )
        }
    }

    /**
     * A null or empty mark gives NO_MARK without a lookup; otherwise the first definition with an
     * equal mark wins, and an unmatched mark passes null to MarkStatus.parse.
     */
    private fun findMarkType(mark: String?, attendanceMarks: List<AttendanceMarkItem>): MarkStatus {
        return if (!mark.isNullOrEmpty()) {
            val attendanceMark = attendanceMarks.firstOrNull { item ->
                item.mark == mark
            }

            MarkStatus.parse(
                attendanceMark?.meaningType
            )
        } else MarkStatus.NO_MARK
    }

    override fun map(
        items: List<AttendanceRegisterStudent>,
        editedStudentIds: List<Long>,
        attendanceMarks: List<AttendanceMarkItem>,
        query: String?
    ): List<AttendanceRegisterItem> {
        // A fixed locale keeps the order independent of the device language; sortedBy is stable,
        // so equal surnames keep their input order.
        return items.sortedBy { student ->
            student.surname.lowercase(Locale.US)
        }.map { student ->
            AttendanceRegisterItem(
                student,
                editedStudentIds.contains(student.id),
                query,
                markColors(
                    findMarkType(
                        student.lastSessionMark,
                        attendanceMarks
                    )
                )
            )
        }
    }
}
