/*
 * A bottom-sheet entry for one subject that can be written to and rebuilt from a parcel. When
 * tapped from a SchoolView context, it hands the subject back through onActionComplete in a bundle
 * tagged as a subject selection.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class SubjectSheet(private val subject: Subject): BaseBottomSheetItem() {

    /**
     * If the parcel yields no subject, Subject.createDefault() is used so the sheet is always
     * built with one.
     */
    private constructor(parcel: Parcel): this(
        parcel.readParcelable(Subject::class.java.classLoader) ?: Subject.createDefault()
    )

    override fun getTitle(context: Context): CharSequence? {
        return subject.name
    }

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun performAction(context: Context) {
        // With any other context, tapping does nothing.
        if (context is SchoolView) {
            val request = TransferRequest()
            Result("ASYNC/simple/ok").also {
                val bundle = Bundle()
                bundle.putString(ActionType::class.java.name, "ALERT_SELECT_SUBJECT")
                bundle.putParcelable(Subject::class.java.name, subject)
                it.data = bundle
                context.onActionComplete(request, it)
            }
        }
    }

    /**
     * Only the subject is written, and the private constructor reads back exactly that, so the two
     * must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(subject, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubjectSheet> = object : Parcelable.Creator<SubjectSheet> {
            override fun createFromParcel(source: Parcel): SubjectSheet {
                return SubjectSheet(source)
            }

            override fun newArray(size: Int): Array<SubjectSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
