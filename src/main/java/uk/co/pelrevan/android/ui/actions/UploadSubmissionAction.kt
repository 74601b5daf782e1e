/*
 * Reads a Uri and a submission id from the incoming data and wraps them in an ok Result. That
 * Result is placed inside a SimpleAsync bound to a new SelectUploadAttachmentRequest. The
 * converted result is then handed to the MainView's onSaveState instead of being completed
 * directly.
 */
package uk.co.pelrevan.android.ui.actions

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.MainView
import app.base2.SchoolView
import uk.co.pelrevan.android.async.SimpleAsync
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.fragments.requests.SelectUploadAttachmentRequest

class UploadSubmissionAction : BaseAction {

	constructor()

	private constructor(parcel: Parcel) : super(parcel)

	override fun execute(client: SchoolView, t: ResultHolder?) {
		if (client is MainView && t is ResultHolder2) {
			val data = t.getResult()?.data
			if (data != null) {
				val uri: Uri? = data.getParcelable(Uri::class.java.name)
				// Bundle.getLong returns 0 for an absent key, so a missing id becomes 0 rather
				// than causing a failure.
				val submissionId = data.getLong(EXTRA_SUBMISSION_ID)
				if (uri != null) {
					val proposal = SelectUploadAttachmentRequest()
					val result = SimpleAsync().apply {
						setInvocable(proposal)
					}
					val okResult = Result("ASYNC/simple/ok").apply {
						this.data = Bundle().apply {
							putParcelable(Uri::class.java.name, uri)
							// The id sits in a nested Bundle under extra_upload_data rather than
							// at the top level, so readers must look inside that Bundle.
							putBundle("extra_upload_data", Bundle().apply {
								putLong(EXTRA_SUBMISSION_ID, submissionId)
							})
						}
					}
					result.setResult(okResult)
					// If toResult gives null, execute returns without saving anything.
					client.onSaveState(result.toResult() ?: return)
				}
			}
		}
	}

	override fun copy(): ExecutableAction = UploadSubmissionAction()

	companion object {

		// Exposes the key so that callers can store the id in the incoming data under the same
		// name.
		val extraSubmissionId: String
			get() = EXTRA_SUBMISSION_ID

		@JvmField val CREATOR = object : Parcelable.Creator<UploadSubmissionAction> {
			override fun createFromParcel(source: Parcel): UploadSubmissionAction = UploadSubmissionAction(source)
			override fun newArray(size: Int): Array<UploadSubmissionAction?> = arrayOfNulls(size)
		}

		private var EXTRA_SUBMISSION_ID = "extra_submission_id"
	}
}
