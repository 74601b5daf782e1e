/*
 * Carries a URI and a submission id through a parcel. When executed, it packs them into a Bundle
 * and hands that Bundle, as a successful AppNavigationResult, to the client's permissions object.
 * The action key is stored under ActionType's class name and the URI under Uri's class name. The
 * id goes inside a nested bundle stored under extra_upload_data, keyed by EXTRA_SUBMISSION_ID.
 */
package uk.co.pelrevan.android.ui.actions

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.base2.SchoolView
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

@Keep
class MultiEntityListUploadSubmissionAction(private val uri: Uri, private val submissionId: Long) : Action {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MultiEntityListUploadSubmissionAction> = MultiEntityListUploadSubmissionCreator()

        const val EXTRA_SUBMISSION_ID = "extra_submission_id"

    }

    class MultiEntityListUploadSubmissionCreator : Parcelable.Creator<MultiEntityListUploadSubmissionAction> {

        override fun createFromParcel(parcel: Parcel): MultiEntityListUploadSubmissionAction {
            // Reads the URI and then the id, the order writeToParcel writes them; a null URI
            // throws here.
            val uri = parcel.readParcelable<Uri>(MultiEntityListUploadSubmissionAction::class.java.classLoader)!!
            val submission_id = parcel.readLong()
            return MultiEntityListUploadSubmissionAction(uri, submission_id)
        }

        override fun newArray(size: Int): Array<MultiEntityListUploadSubmissionAction?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeLong(submissionId)
    }

    override fun execute(client: SchoolView) {
        val bundle = Bundle()
        bundle.putString(ActionType::class.java.name, "ACTION_SELECT_UPLOAD_ATTACHMENT")
        bundle.putParcelable(Uri::class.java.name, uri)
        val dataBundle = Bundle()
        dataBundle.putLong(EXTRA_SUBMISSION_ID, submissionId)
        bundle.putBundle("extra_upload_data", dataBundle)
        // If getPermissions returns null, the bundle is dropped and nothing happens.
        val permissions = client.getPermissions()
        permissions?.handleResult(AppNavigationResult(true, bundle))
    }

}
