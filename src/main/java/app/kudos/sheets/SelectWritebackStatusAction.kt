/*
 * A selectable bottom-sheet row that pairs a display title with a KudosLookup and reports a
 * writeback status choice. Tapping it in a SchoolView returns a successful AppNavigationResult
 * whose bundle holds the SELECT_WRITEBACK_STATUS_ACTION tag under the ActionType class name and
 * the lookup under the KudosLookup class name. Parcelling writes the title before the lookup, and
 * CREATOR reads them back through the private constructor, so the two orders must stay in step.
 */
package app.kudos.sheets

import android.graphics.drawable.Drawable
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class SelectWritebackStatusAction : BaseBottomSheetItem {
    private val displayText: String
    private val kudosLookup: KudosLookup

    constructor(displayText: String, kudosLookup: KudosLookup) {
        this.displayText = displayText
        this.kudosLookup = kudosLookup
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a missing string becomes empty and
     * a missing lookup falls back to KudosLookup.createDefault().
     */
    private constructor(inParcel: Parcel) : this(
        displayText = inParcel.readString() ?: "",
        kudosLookup = inParcel.readParcelable(KudosLookup::class.java.classLoader) ?: KudosLookup.createDefault()
    )

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context) = displayText

    /**
     * The result is only delivered when the context is a SchoolView with a non-null permissions
     * object; otherwise the tap is silently ignored.
     */
    override fun performAction(context: Context) {
        if (context is SchoolView) {
            val bundle = Bundle().apply {
                putString(ActionType::class.java.name, SELECT_WRITEBACK_STATUS_ACTION)
                putParcelable(KudosLookup::class.java.name, kudosLookup)
            }
            context.getPermissions()?.returnResult(AppNavigationResult(true, bundle))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayText)
        // The nested lookup is always written with flags 0, and the incoming flags are not passed
        // on.
        dest.writeParcelable(kudosLookup, 0)
    }

    companion object {
        /**
         * Consumers of the result bundle compare against this tag to tell a status selection from
         * other bottom-sheet actions.
         */
        const val SELECT_WRITEBACK_STATUS_ACTION = "ALERT_SELECT_WRITEBACK_STATUS"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectWritebackStatusAction> {
            override fun createFromParcel(parcel: Parcel) = SelectWritebackStatusAction(parcel)
            override fun newArray(size: Int): Array<SelectWritebackStatusAction?> = arrayOfNulls(size)
        }
    }
}
