/*
 * Sends a single dataAccessId through a Parcel as one long, and fromBundle reads it back from the
 * dordenex fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.dordenex.DefaultDordenexFragmentArgs

class DataAccessArguments3(override val dataAccessId: Long): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<DataAccessArguments3> {
        override fun createFromParcel(parcel: Parcel) =
            DataAccessArguments3(dataAccessId = parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<DataAccessArguments3>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
    }

    companion object {
        /**
         * Pulls these arguments from the dordenex fragment bundle.
         */
        fun fromBundle(bundle: Bundle) =
            DefaultDordenexFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessArguments3> = ParcelCreator()

    }
}
