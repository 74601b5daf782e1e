/*
 * Represents one repeat choice in a bottom sheet: it shows displayText as the title with no image
 * and, when chosen inside a SchoolView, reports code back through onActionComplete. It is
 * Parcelable, writing and reading displayText and then code in the same order.
 */
package app.reminders.repeat

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class RepeatTypeSheetItem(
    private val displayText: String,
    private val code: String
) : BaseBottomSheetItem() {

    private constructor(parcel: Parcel) : this(
        displayText = parcel.readString() ?: "",  // Default to empty string if null
        code = parcel.readString() ?: ""          // Default to empty string if null
    )

    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence {
        return displayText
    }

    override fun performAction(context: Context) {
        // For any other Context type, the tap does nothing.
        if (context is SchoolView) {
            val identity = TransferRequest()

            // The bundle tags the result with the action type "ALERT_SELECT_REPEAT_TYPE", keyed by
            // ActionType's class name, and puts code under the RepeatType2 class name for the
            // receiver to read.
            val result = Result("ASYNC/simple/ok").apply {
                this.data = Bundle().apply {
                    putString(
                        ActionType::class.java.name,
                        "ALERT_SELECT_REPEAT_TYPE"
                    )
                    putString(ReminderEvent.RepeatType2::class.java.name, code)
                }
            }
            context.onActionComplete(identity, result)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayText)
        dest.writeString(code)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<RepeatTypeSheetItem> {
            override fun createFromParcel(source: Parcel): RepeatTypeSheetItem {
                return RepeatTypeSheetItem(source)
            }

            override fun newArray(size: Int): Array<RepeatTypeSheetItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
