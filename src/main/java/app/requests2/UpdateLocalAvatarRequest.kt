package app.requests2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import settings.NameFormFragment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Handed to the settings activity's listeners when the user confirms the avatar alert: the settings
 * hub uploads the image the result carries, or removes its avatar when the result carries none.
 */
class UpdateLocalAvatarRequest : BaseRequest {

    constructor() : super()

    private constructor(source: Parcel) : super(source)

    override fun getResult(): Result = Result("ASYNC/simple/ok")

    @Suppress("DEPRECATION")
    override fun invoke(context: ActionContext, result: Result?) {
        val hub = context as? NameFormFragment ?: return
        val uri = result?.data?.getParcelable<Uri>(Uri::class.java.name)
        if (uri == null || uri == Uri.EMPTY) hub.viewContract?.removeAvatar() else hub.viewContract?.uploadAvatar(uri)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateLocalAvatarRequest> = object : Parcelable.Creator<UpdateLocalAvatarRequest> {
            override fun createFromParcel(source: Parcel) = UpdateLocalAvatarRequest(source)
            override fun newArray(size: Int): Array<UpdateLocalAvatarRequest?> = arrayOfNulls(size)
        }
    }
}
