/*
 * Builds an attachment-upload completion from the incoming result. When a MainView executes it
 * with a ResultHolder2 whose data holds a Uri under Uri's class name, it creates a fresh
 * ASYNC/simple/ok Result carrying only that Uri. It then reports that Result together with a new
 * SelectUploadAttachmentRequest through onActionComplete.
 */
package uk.co.pelrevan.android.ui.actions

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.MainView
import app.base2.SchoolView
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.fragments.requests.SelectUploadAttachmentRequest

class UploadAttachmentAction : BaseAction {

	constructor()

	private constructor(parcel: Parcel) : super(parcel)

	override fun execute(activity: SchoolView, t: ResultHolder?) {
		if (activity is MainView && t is ResultHolder2) {
			val data = t.getResult()?.data
			// If the data or the Uri is missing, execute ends without any callback.
			if (data != null) {
				val uri: Uri? = data.getParcelable(Uri::class.java.name)
				if (uri != null) {
					val proposal = SelectUploadAttachmentRequest()
					// Only the Uri is copied across; any other entries in the incoming data are
					// dropped.
					val result = Result("ASYNC/simple/ok").apply {
						this.data = Bundle().apply {
							putParcelable(Uri::class.java.name, uri)
						}
					}
					activity.onActionComplete(proposal, result)
				}
			}
		}
	}

	override fun copy(): ExecutableAction = UploadAttachmentAction()

	companion object {

		@JvmField val CREATOR = object : Parcelable.Creator<UploadAttachmentAction> {
			override fun createFromParcel(source: Parcel): UploadAttachmentAction = UploadAttachmentAction(source)
			override fun newArray(size: Int): Array<UploadAttachmentAction?> = arrayOfNulls(size)
		}
	}
}
