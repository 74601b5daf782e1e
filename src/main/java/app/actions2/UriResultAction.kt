/*
 * Turns the result of the avatar removal alert into an avatar update on the host. It takes an
 * optional Uri out of the wrapped result's bundle and puts it back under the same key in a new
 * Result with status "ASYNC/simple/ok". That Result goes to onActionComplete together with an
 * UpdateLocalAvatarRequest, as if the update had just finished.
 */
package app.actions2

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.requests2.UpdateLocalAvatarRequest
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.BaseAction as ParcelableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.actions.ResultHolder2
import app.base2.SchoolView as ViewInteractor
import yo.SchoolSearchHost

class UriResultAction : ParcelableAction {
    override fun describeContents(): Int {
        return 0
    }

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return UriResultAction()
    }

    override fun execute(activity: ViewInteractor, result: ResultHolder?) {
        if (activity !is SchoolSearchHost) return
        // Only a ResultHolder2 carries an inner result; other holders, a null holder, or a null
        // inner result end the action here.
        if (result !is ResultHolder2) return
        val actionResult = result.result ?: return
        // The Uri is keyed by its class name; a missing bundle or key gives null, and that null is
        // still forwarded under the same key.
        val uri = actionResult.data?.getParcelable<Uri>(Uri::class.java.name)
        activity.onActionComplete(UpdateLocalAvatarRequest(), Result("ASYNC/simple/ok").apply {
            data = Bundle().apply {
                putParcelable(Uri::class.java.name, uri)
            }
        })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriResultAction> = object : Parcelable.Creator<UriResultAction> {
            override fun createFromParcel(parcel: Parcel): UriResultAction {
                return UriResultAction(parcel)
            }

            override fun newArray(size: Int): Array<out UriResultAction?> {
                return arrayOfNulls<UriResultAction>(size)
            }
        }
    }
}
