/*
 * Carries only a data-access id through a Parcel. It supplies the creator Android requires for
 * Parcelable types. fromBundle recovers the arguments from DefaultEmailVerificationFragmentArgs
 * via their fragment intent.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.nav.emailverify.DefaultEmailVerificationFragmentArgs

class DataAccessArguments(
    override val dataAccessId: Long
) : FeedItemParcel {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(dataAccessId)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DataAccessArguments> = ArgumentsCreator()

        /**
         * Reads the generated args from the Bundle, then returns the navigation arguments held by
         * their fragment intent.
         */
        fun fromBundle(bundle: Bundle): DataAccessArguments =
            DefaultEmailVerificationFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    class ArgumentsCreator : Parcelable.Creator<DataAccessArguments> {
        /**
         * Reads back the single long that writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): DataAccessArguments =
            DataAccessArguments(
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<DataAccessArguments?> = arrayOfNulls(size)
    }
}
