/*
 * Represents one repeat type as a bottom sheet entry with no image, titled from that type's string
 * resource. Running its action returns the chosen type under a fixed action string as a successful
 * navigation result. Only the repeat type is parcelled, so writeToParcel and the creator each
 * handle a single parcelable field.
 */
package app.allevik

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import uk.co.pelrevan.android.models.RepeatType
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * The sheet item implementation for selecting a repeat type
 */
class RepeatTypeSheetItem(private val repeatType: RepeatType) : BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence = context.getString(repeatType.titleRes)

    /**
     * Nothing is returned when the context is not a SchoolView or has no permissions.
     */
    override fun performAction(context: Context) {
        (context as? SchoolView)?.let { schoolView ->
            val bundle = Bundle()
            bundle.putString(ActionType::class.java.name, "ALERT_SELECT_REPEAT_TYPE")
            bundle.putParcelable(RepeatType::class.java.name, repeatType)
            schoolView.permissions?.returnResult(AppNavigationResult(true, bundle))
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(repeatType, flags)
    }

    class RepeatTypeSheetItemCreator : Parcelable.Creator<RepeatTypeSheetItem> {
        override fun createFromParcel(parcel: Parcel) =
            RepeatTypeSheetItem(
                parcel.readParcelable(RepeatTypeSheetItem::class.java.classLoader)!!
            )

        override fun newArray(size: Int) = arrayOfNulls<RepeatTypeSheetItem>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RepeatTypeSheetItem> = RepeatTypeSheetItemCreator()
    }
}
