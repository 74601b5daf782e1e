/*
 * A bottom sheet row with no state that hands two package ids to openAppOrStore on the hosting
 * ViewInteractor. The title and icon come from resources. Parcelling writes a single int, and the
 * creator reads that int back and ignores it.
 */
package app.bottomsheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.base2.SchoolView as ViewInteractor
import app.format.BuildFlavor
import app.format.openAppOrStore
import app.navigation4.AppIconRes
import app.config.RequestCodes
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class NeetoAppSheet : BaseBottomSheetItem() {
    override fun getImage(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, AppIconRes.ic_neeto)
    }

    override fun getTitle(context: Context): CharSequence? {
        return context.getString(RequestCodes.neeto_title)
    }

    override fun performAction(context: Context) {
        val uic = context as? ViewInteractor ?: return
        // Live builds pass the production id first and other builds the QA id; the second argument
        // is the production id in both cases.
        uic.openAppOrStore(if (BuildFlavor.isLive) NEETO_PROD_APP_ID else NEETO_QA_APP_ID, NEETO_PROD_APP_ID)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The item has no state; a marker value is written in its place
        out.writeInt(1)
    }

    companion object {
        const val NEETO_PROD_APP_ID = "com.satchel.neeto"
        const val NEETO_QA_APP_ID = "com.satchel.neeto.qa"

        @JvmField
        val CREATOR: Parcelable.Creator<NeetoAppSheet> = NeetoAppSheetCreator()
    }

    class NeetoAppSheetCreator : Parcelable.Creator<NeetoAppSheet> {
        override fun createFromParcel(parcel: Parcel): NeetoAppSheet {
            // A parcel is read in sequence, so skipping this read would leave the int in place and
            // shift whatever is read next from the same parcel.
            parcel.readInt()    // Reads back the marker value
            return NeetoAppSheet()
        }

        override fun newArray(size: Int): Array<NeetoAppSheet?> {
            return arrayOfNulls(size)
        }
    }
}
