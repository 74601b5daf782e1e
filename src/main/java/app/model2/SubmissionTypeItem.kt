/*
 * Bottom-sheet entry that lists one SubmissionType by its string resource. When picked, it returns
 * that type and a caller-given tag to the current screen as a successful navigation result. The
 * type is parcelled as a Serializable and the tag as a string, in that order.
 */
package app.model2

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class SubmissionTypeItem(
    private val submissionType: SubmissionType,
    private val tag: String): BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence? {
        return context.getString(submissionType.res)
    }

    /**
     * Does nothing unless the context is a SchoolView, and sends nothing when getPermissions()
     * returns null. The Bundle keys are the class names of ActionType and SubmissionType.
     */
    override fun performAction(context: Context) {

        val schoolView = context as? SchoolView ?: return

        val bundle = Bundle()
        bundle.putString(ActionType::class.java.name, tag)
        bundle.putSerializable(SubmissionType::class.java.name, submissionType)

        schoolView.getPermissions()?.returnResult(AppNavigationResult(true, bundle))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(submissionType)
        out.writeString(tag)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SubmissionTypeItem> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<SubmissionTypeItem> {

        override fun createFromParcel(parcel: Parcel): SubmissionTypeItem {
            // writeToParcel always writes the tag non-null, so the !! holds for parcels it
            // produced.
            return SubmissionTypeItem(parcel.readSerializable() as SubmissionType, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SubmissionTypeItem?> {
            return arrayOfNulls(size)
        }
    }
}
