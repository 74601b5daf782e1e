/*
 * Bottom-sheet item whose title is a grade and which has no icon. On tap it hands the grade and a
 * tag back to the calling SchoolView through its permissions result channel, rather than starting
 * anything itself.
 */
package app.model2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class GradeTagAction(
    private val grade: String,
    private val tag: String
): BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context) = grade

    /**
     * Does nothing when the context is not a SchoolView or when its permissions is null. The tag
     * is stored under the ActionType class name and the grade under the String class name. For
     * example, grade "B" with tag "t" gives two string entries with those keys.
     */
    override fun performAction(context: Context) {
        val actionResult = (context as? SchoolView) ?: return

        val result = Bundle().apply {
            putString(ActionType::class.java.name, tag)
            putString(String::class.java.name, grade)
        }

        actionResult.permissions?.returnResult(AppNavigationResult(true, result))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(grade)
            writeString(tag)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GradeTagAction> = GradeTagCreator()
    }

    class GradeTagCreator: Parcelable.Creator<GradeTagAction> {
        override fun createFromParcel(source: Parcel): GradeTagAction {
            return GradeTagAction(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<GradeTagAction?> = arrayOfNulls(size)
    }
}
