package app.request

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.presenter3.FormView
import uk.co.pelrevan.android.async.UpdateDetailsSaveRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the update-details form (weak password or PIN reset): saves the new password, and the
 * username and email when the form gives them, for the signed-in user. execute starts an
 * [UpdateDetailsSaveRequest] in the background with this request as its invocable, so the save's
 * result comes back through invoke to the form, which ends its progress and, on ok, completes the
 * sign-in.
 */
class UpdateProfileRequest : BaseRequest {
    var user: User? = null
    var info: UserPrivateInfo? = null
    var tokenData: TokenData? = null
    var password: String? = null

    constructor()

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private constructor(source: Parcel) : super(source) {
        user = source.readParcelable(User::class.java.classLoader)
        info = source.readParcelable(UserPrivateInfo::class.java.classLoader)
        tokenData = source.readParcelable(TokenData::class.java.classLoader)
        password = source.readString()
    }

    override fun getResult(): Result = Result("UPDATE_DETAILS_FRAGMENT/" + REQUEST_ID)

    /**
     * Private info with neither a username nor an email (the weak-password form's) is not sent:
     * only the password changes.
     */
    override fun execute(activity: SchoolView) {
        val background = activity.background
        val details = info?.takeIf { it.username != null || it.email != null }
        val save = UpdateDetailsSaveRequest(
            background.account, background.server, false, user, details,
            tokenData?.userId ?: 0L, tokenData?.userType, password, false
        )
        save.setInvocable(this)
        background.scheduleTask(save)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        if (invoker !is FormView || result?.result == null) return
        invoker.setEnabled(false)
        if (result.result == "ASYNC/" + UpdateDetailsSaveRequest.REQUEST_ID + "/ok") {
            invoker.adapter.completePinReset()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(user, 0)
        dest.writeParcelable(info, 0)
        dest.writeParcelable(tokenData, 0)
        dest.writeString(password)
    }

    companion object {
        const val REQUEST_ID = "updateProfile"

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateProfileRequest> = object : Parcelable.Creator<UpdateProfileRequest> {
            override fun createFromParcel(source: Parcel): UpdateProfileRequest = UpdateProfileRequest(source)

            override fun newArray(size: Int): Array<UpdateProfileRequest?> = arrayOfNulls(size)
        }
    }
}
