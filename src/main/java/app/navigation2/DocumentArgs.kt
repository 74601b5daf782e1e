/*
 * Carries a data-access id and a document id as parcelable navigation arguments. The two longs are
 * written in a fixed order that createFromParcel reads back in the same order. fromBundle takes
 * the instance out of the document details fragment's arguments.
 */
package app.navigation2

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.documents4.DefaultDocumentDetailsFragmentArgs

class DocumentArgs(
        override val dataAccessId: Long,
        val documentId: Long
) : FeedItemParcel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentArgs> = object : Parcelable.Creator<DocumentArgs> {
            override fun createFromParcel(source: Parcel): DocumentArgs {
                // Kotlin evaluates arguments left to right, so the first long read becomes
                // dataAccessId and the second documentId; swapping the writes would swap the ids
                // without any error.
                return DocumentArgs(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<DocumentArgs?> {
                return arrayOfNulls(size)
            }
        }

        fun fromBundle(bundle: Bundle): DocumentArgs {
            return DefaultDocumentDetailsFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(dataAccessId)
        dest.writeLong(documentId)
    }
}
