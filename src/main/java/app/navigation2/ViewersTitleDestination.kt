package app.navigation2

import android.content.Context
import app.navigation4.StringIds

/**
 * To display the required string resource title
 * based on the type of viewers.
 * Ex- student viewers or parent viewers.
 */
class ViewersTitleDestination(
    private val viewerType: String?,
) : DefaultDestinationInfo() {
    /**
     * Any viewer type other than the two matched values, including null, yields an empty title
     * rather than failing.
     */
    override fun getTitle(context: Context): String {
        var viewerTitle = ""
        viewerType?.let { type ->
            when {
                // Matching ignores case, so "Student_Viewers" also selects the student title.
                type.equals("student_viewers", ignoreCase = true) -> {
                    viewerTitle = context.getString(StringIds.studentViewersTitle)
                }
                type.equals("parent_viewers", ignoreCase = true) -> {
                    viewerTitle = context.getString(StringIds.parentViewersTitle)
                }
            }
        }
        return viewerTitle
    }
}
