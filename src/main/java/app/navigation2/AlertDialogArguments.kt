/*
 * Packs alert dialog arguments into a Parcel and restores them from one. The arguments are an id,
 * an optional title and message, and up to three button labels, each paired with an optional
 * Action. writeToParcel and ArgumentsCreator.createFromParcel must handle the fields in the same
 * order. CREATOR exposes that creator to Android. fromBundle rebuilds an instance from a
 * navigation Bundle by way of AlertDialogNavLoader's fragment intent.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import fragmentargs.AlertDialogNavLoader
import uk.co.pelrevan.android.ui.actions.Action

class AlertDialogArguments(
    override val dataAccessId: Long,
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val positiveButtonAction: Action? = null,
    val neutralButtonText: String? = null,
    val neutralButtonAction: Action? = null,
    val negativeButtonText: String? = null,
    val negativeButtonAction: Action? = null
) : FeedItemParcel {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order. Each Action goes through writeParcelable, which
     * also records the class, so both null and any Parcelable subtype can be read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(dataAccessId)
        writeString(title)
        writeString(message)
        writeString(positiveButtonText)
        writeParcelable(positiveButtonAction, flags)
        writeString(neutralButtonText)
        writeParcelable(neutralButtonAction, flags)
        writeString(negativeButtonText)
        writeParcelable(negativeButtonAction, flags)
    }

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogArguments> = ArgumentsCreator()

        fun fromBundle(bundle: Bundle): AlertDialogArguments =
            AlertDialogNavLoader.fromBundle(bundle).fragmentIntent.navigationArguments
    }

    class ArgumentsCreator : Parcelable.Creator<AlertDialogArguments> {
        /**
         * Kotlin evaluates arguments left to right, so the reads follow exactly the order
         * writeToParcel used. Reordering either side shifts every later value.
         */
        override fun createFromParcel(parcel: Parcel): AlertDialogArguments =
            AlertDialogArguments(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(AlertDialogArguments::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(AlertDialogArguments::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(AlertDialogArguments::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<AlertDialogArguments?> = arrayOfNulls(size)
    }
}
