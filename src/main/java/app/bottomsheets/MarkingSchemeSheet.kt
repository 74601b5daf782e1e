/*
 * A bottom sheet row for one marking scheme, titled with the scheme's title. Selecting the row
 * sends a TransferRequest to the hosting ViewInteractor. Its bundle names
 * "ALERT_SELECT_MARKING_SCHEME" as the action type and carries the scheme under its class name.
 * Only the scheme is parcelled, and the parcel constructor reads it back.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView as ViewInteractor
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class MarkingSchemeSheet(
        private val markingScheme: MarkingScheme
) : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable? {
        return null
    }

    override fun getTitle(context: Context): CharSequence? {
        return markingScheme.title
    }

    override fun performAction(context: Context) {
        // If the context is not a ViewInteractor, the selection goes nowhere.
        val uic = context as? ViewInteractor
        uic?.onActionComplete(TransferRequest(),
                Result("ASYNC/simple/ok").apply {
                    data = Bundle().apply {
                        putString(ActionType::class.java.name, "ALERT_SELECT_MARKING_SCHEME")
                        // A receiver must read the scheme by MarkingScheme's class name.
                        putParcelable(MarkingScheme::class.java.name, markingScheme)
                    }
                })
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flags are not passed on; 0 is used for the nested write.
        parcel.writeParcelable(markingScheme, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarkingSchemeSheet> = object : Parcelable.Creator<MarkingSchemeSheet> {
            override fun createFromParcel(parcel: Parcel): MarkingSchemeSheet {
                return MarkingSchemeSheet(parcel)
            }

            override fun newArray(size: Int): Array<out MarkingSchemeSheet?> {
                return arrayOfNulls<MarkingSchemeSheet>(size)
            }
        }
    }

    /**
     * If the parcel holds no scheme, the default from createDefault() takes its place.
     */
    private constructor(parcel: Parcel) : this(
            markingScheme = parcel.readParcelable(MarkingScheme::class.java.classLoader)
                    ?: MarkingScheme.createDefault()
    )
}
