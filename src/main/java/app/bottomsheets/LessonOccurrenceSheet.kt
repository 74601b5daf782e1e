/*
 * A bottom sheet row for one lesson occurrence, titled with its start date. Selecting the row
 * reports a TransferRequest to the ViewInteractor. Its bundle carries the caller's tag as the
 * action type together with the occurrence, so one class can serve whichever alert the tag names.
 * The occurrence is parcelled first and then the tag, and the parcel constructor reads them back
 * in that order.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView as ViewInteractor
import app.format.DateFormats
import uk.co.pelrevan.android.db.entities.LessonOccurrence
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest
import java.util.TimeZone

class LessonOccurrenceSheet(
        private val lessonOccurrence: LessonOccurrence,
        private val tag: String
) : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence? {
        // GMT is fixed, so the shown date does not move with the device's time zone; a start just
        // before midnight GMT keeps its GMT date.
        return DateFormats.formatDateWithSuffix(lessonOccurrence.startsAt, TimeZone.getTimeZone("GMT"))
    }

    override fun performAction(context: Context) {
        val uic = context as? ViewInteractor
        // Only a ViewInteractor context gets the selection; any other context drops it.
        uic?.onActionComplete(TransferRequest(),
                Result("ASYNC/simple/ok").apply {
                    data = Bundle().apply {
                        // The action type is whatever tag the row was built with, not a fixed
                        // string.
                        putString(ActionType::class.java.name, tag)
                        putParcelable(LessonOccurrence::class.java.name, lessonOccurrence)
                    }
                })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(lessonOccurrence, 0)
        parcel.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonOccurrenceSheet> = object : Parcelable.Creator<LessonOccurrenceSheet> {
            override fun createFromParcel(parcel: Parcel): LessonOccurrenceSheet {
                return LessonOccurrenceSheet(parcel)
            }

            override fun newArray(size: Int): Array<out LessonOccurrenceSheet?> {
                return arrayOfNulls<LessonOccurrenceSheet>(size)
            }
        }
    }

    /**
     * A missing occurrence becomes LessonOccurrence.create() and a null tag becomes "", so
     * unparcelling never fails on these fields.
     */
    private constructor(parcel: Parcel) : this(
            lessonOccurrence = parcel.readParcelable(LessonOccurrence::class.java.classLoader)
                    ?: LessonOccurrence.create(),
            tag = parcel.readString() ?: ""
    )
}
