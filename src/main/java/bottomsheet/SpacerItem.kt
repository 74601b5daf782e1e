/*
 * A blank bottom-sheet row used as a gap. It has no image, title or action, and it is disabled
 * from the time it is built.
 */
package bottomsheet

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

/**
 * Empty bottom-sheet row that leaves a gap below the rows above it; it cannot be picked.
 */
class SpacerItem : BaseBottomSheetItem() {

    init {
        // Disabled in init, so a spacer read back from a parcel is disabled again as well.
        setEnabled(false)
    }

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence? = null

    override fun performAction(context: Context) {}

    /**
     * Nothing is written, because a spacer carries no state to restore.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {}

    class SpacerItemCreator : Parcelable.Creator<SpacerItem> {
        /**
         * Reads nothing and builds a new spacer, matching the empty writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): SpacerItem = SpacerItem()

        override fun newArray(size: Int): Array<SpacerItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SpacerItem> = SpacerItemCreator()
    }
}
