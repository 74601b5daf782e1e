/*
 * Wraps one Assignment as a bottom sheet entry that shows the assignment's title with no image and
 * can be written to and rebuilt from a Parcel. When performed inside a SchoolView context it
 * reports a completed action to that host, carrying the assignment and an action-type tag in a
 * Bundle; in any other context it does nothing. The parcel constructor and writeToParcel must stay
 * symmetric: one parcelable Assignment out, the same one back in.
 */
package uk.co.pelrevan.android.ui.bottomSheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import app.base2.SchoolView

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class AssignmentBottomSheetItem(private val assignment: Assignment) : BaseBottomSheetItem(), Parcelable {

    /**
     * If the parcel yields null, an empty Assignment() takes its place, so the item always wraps a
     * non-null assignment.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<Assignment>(Assignment::class.java.classLoader) ?: Assignment()
    )

    /**
     * Starts from Assignment.create(), sets the id first, then lets consume take the remaining
     * state from the wrapped assignment.
     */
    fun extract(): Assignment {
        val assignment = Assignment.create()
        assignment.id = this.assignment.id
        assignment.consume(this.assignment)
        return assignment
    }

    override fun getTitle(context: Context): CharSequence = assignment.title

    override fun getImage(context: Context): Drawable? = null

    override fun performAction(context: Context) {
        if (context is SchoolView) {
            val details = TransferRequest()
            val result = Result("ASYNC/simple/ok")
            val data = Bundle()
            data.putString(ActionType::class.java.name, "ALERT_SELECT_TASK")
            data.putParcelable(Assignment::class.java.name, assignment)
            result.data = data
            context.onActionComplete(details, result)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(assignment, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignmentBottomSheetItem> = object : Parcelable.Creator<AssignmentBottomSheetItem> {
            override fun createFromParcel(source: Parcel): AssignmentBottomSheetItem = AssignmentBottomSheetItem(source)

            override fun newArray(size: Int): Array<AssignmentBottomSheetItem?> = arrayOfNulls(size)
        }
    }
}
