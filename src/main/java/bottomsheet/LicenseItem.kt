package bottomsheet

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

/**
 * Bottom-sheet row of the licences list: shows a licence's name and, when picked, opens its text
 * at [licenseUri].
 */
class LicenseItem(private val titleRes: Int, private val licenseUri: Uri?) : BaseBottomSheetItem() {

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence? = context.getString(titleRes)

    override fun performAction(context: Context) {
        appActivityManager.startActivity(context, Intent(Intent.ACTION_VIEW, licenseUri))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(titleRes)
        out.writeParcelable(licenseUri, flags)
    }

    class LicenseItemCreator : Parcelable.Creator<LicenseItem> {
        // Reads back the title and the uri in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): LicenseItem =
            LicenseItem(parcel.readInt(), parcel.readParcelable(Uri::class.java.classLoader))

        override fun newArray(size: Int): Array<LicenseItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LicenseItem> = LicenseItemCreator()
    }
}
