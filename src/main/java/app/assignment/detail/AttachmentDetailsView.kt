/*
 * Adapts the submission detail view for attachments. When a host view exists it hides the header
 * and shows the input row and attach button. It reuses the trimmed input text as the submit label.
 * When state is restored it replays a pending photo capture or attachment upload, based on an
 * action-type string stored in the Bundle.
 */
package app.assignment.detail

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.format.CameraIntentLauncher
import app.format.ImageCaptureLauncher
import com.priritec.workset.ui.fragments.SubmissionEventsFragmentComponent
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.actions.UploadSubmissionAction

class AttachmentDetailsView(
    partial: SubmissionEventsFragmentComponent,
    inflater: LayoutInflater,
    container: ViewGroup?
) : SubmissionDetailView(partial, inflater, container) {

    private val photoHelper: ImageCaptureLauncher = CameraIntentLauncher(partial)

    /**
     * The trim predicate strips every leading and trailing character whose code is at or below a
     * space, so tabs and line breaks go along with blanks.
     */
    override fun getSubmitLabel(): String =
        inputField?.text.toString().trim { it <= ' ' }

    override fun createViews() {
        super.createViews()
        if (partial.hostView != null) {
            headerView?.visibility = View.GONE
            inputRow?.visibility = View.VISIBLE
            attachButton?.visibility = View.VISIBLE
        }
    }

    override fun onRestoreState(state: Bundle?) {
        partial.hostView ?: return
        if (state == null) return

        val actionType = state.getString(ActionType::class.java.name)
        if (actionType != null) {
            // Both action names are compared case-insensitively, so a stored value in any letter
            // case still triggers its branch.
            if (actionType.equals("ALERT_TAKE_PHOTO", ignoreCase = true)) {
                takePhoto()
            } else if (actionType.equals("ACTION_SELECT_UPLOAD_ATTACHMENT", ignoreCase = true)) {
                val uri = state.getParcelable<Parcelable>(Uri::class.java.name) as? Uri
                val peerId = state.getBundle("extra_upload_data")?.getLong(UploadSubmissionAction.extraSubmissionId)

                if (uri != null) {
                    // Bundle.getLong yields 0 when the key is absent, so rejecting 0 skips the
                    // upload both for a missing id and for an explicit zero.
                    if (peerId != null && peerId != 0L) {
                        uploadAttachment(uri, peerId)
                    }
                }
            }
        }
    }

    private fun takePhoto() {
        partial.hostView ?: return
        // A millisecond timestamp makes the name distinct per capture, giving names such as
        // attachment_<millis>.jpg.
        val fileName = "attachment_${System.currentTimeMillis()}.jpg"
        // The name is recorded in the events repository before the camera is launched with that
        // same name.
        partial.eventsRepository.setPhotoName(fileName)
        photoHelper.launchCamera(fileName)
    }

    override fun onBindEnd() {
        inputRow?.visibility = View.VISIBLE
    }
}
