/*
 * Represents one kudos type as a bottom sheet entry. Its icon and title come from that type's
 * resources, and running its action returns the type and tag to the hosting view as a successful
 * navigation result. The item is parcelable, and the creator rebuilds it by reading the kudos type
 * and tag in the order writeToParcel wrote them.
 */
package app.allevik

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.base2.SchoolView
import com.priritec.workset.ui.fragments.models.data.KudosType
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * The sheet item implementation for choosing a kudos type
 */
class KudosSheetItem(private val kudosType: KudosType, private val tag: String) : BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, kudosType.iconRes)
    }

    override fun getTitle(context: Context): CharSequence {
        return context.getString(kudosType.titleRes)
    }

    /**
     * Does nothing when the context is not a SchoolView or its permissions is null.
     */
    override fun performAction(context: Context) {
        (context as? SchoolView)?.let { schoolView ->
            val bundle = Bundle()
            bundle.putString(ActionType::class.java.name, tag)
            bundle.putSerializable(KudosType::class.java.name, kudosType)
            schoolView.permissions?.returnResult(AppNavigationResult(true, bundle))
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Kudos type first, then tag; the creator reads them back in this order, and its non-null
        // read of the tag expects a string to have been written here.
        dest.writeSerializable(kudosType)
        dest.writeString(tag)
    }

    class KudosSheetItemCreator : Parcelable.Creator<KudosSheetItem> {
        override fun createFromParcel(parcel: Parcel): KudosSheetItem = KudosSheetItem(
            parcel.readSerializable() as KudosType,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<KudosSheetItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KudosSheetItem> = KudosSheetItemCreator()
    }
}
