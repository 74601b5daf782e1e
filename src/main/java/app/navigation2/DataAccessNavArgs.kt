/*
 * Parcelable arguments holding only dataAccessId, recovered from a bundle through the document
 * list fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import app.documents4.DefaultDocumentListFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class DataAccessNavArgs(
        override val dataAccessId: Long,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle) = DefaultDocumentListFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }
}
