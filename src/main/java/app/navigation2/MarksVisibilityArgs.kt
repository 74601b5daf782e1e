/*
 * Parcelable flags for the marks visibility screen, saying whether lesson and session marks are
 * hidden plus the isSchoolMis flag, read back through that screen's generated args.
 */
package app.navigation2

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import marksvisibility.MarksVisibilityFragmentArgs

@Parcelize
class MarksVisibilityArgs(override val dataAccessId: Long,
                          val isLessonMarksHidden: Boolean,
                          val isSessionMarksHidden: Boolean,
                          val isSchoolMis: Boolean) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): MarksVisibilityArgs {
            return MarksVisibilityFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
