/*
 * Parcelable class-group screen arguments, restored by unwrapping the fragment intent inside the
 * class-group fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.attendance.ClassGroupFragmentArgs
import kotlinx.parcelize.Parcelize

/**
 * studentId is nullable yet defaults to 0L, so leaving it out gives 0L rather than null.
 */
@Parcelize
class ClassGroupArguments2(
    override val dataAccessId: Long,
    val classGroupId: Long,
    val classGroupName: String,
    val registerId: String,
    val isTimetablesClass: Boolean,
    val studentId: Long? = 0L,
    val isLessonWritebackEnabled: Boolean = false,
    val isSessionWritebackEnabled: Boolean = false,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle): ClassGroupArguments2 {
            return ClassGroupFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
