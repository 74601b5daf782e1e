/*
 * Sends a dataAccessId and a boolean through a Parcel, and fromBundle reads them back from the
 * school MIS fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import schoolmisargs.SchoolMisFragmentArgs

class SchoolMisArguments(override val dataAccessId: Long, val isSchoolMis: Boolean): FeedItemParcel {

    class ParcelCreator : Parcelable.Creator<SchoolMisArguments> {
        override fun createFromParcel(parcel: Parcel) =
            SchoolMisArguments(
                dataAccessId = parcel.readLong(),
                isSchoolMis = parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<SchoolMisArguments>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(dataAccessId)
        // The boolean travels as an int, 1 for true and 0 for false. When reading, any non-zero
        // value counts as true.
        out.writeInt(if (isSchoolMis) 1 else 0)
    }

    companion object {
        fun fromBundle(bundle: Bundle) =
            SchoolMisFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments

        @JvmField
        val CREATOR: Parcelable.Creator<SchoolMisArguments> = ParcelCreator()
    }
}
