package app.request

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.presenter3.FetcherHost
import uk.co.pelrevan.android.async.UpdateDetailsSaveRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the user clarification (details and consent) step: saves the signed-in user's consent,
 * and the names, email and password when the step asks for them. execute starts an
 * [UpdateDetailsSaveRequest] in the background with this request as its invocable, so the save's
 * result comes back through invoke to the step, which ends its progress and, on ok, completes the
 * sign-in; the error message itself is shown by the screen's error action.
 */
class UserDetailsUpdateRequest : BaseRequest {
    var user: User? = null
    var info: UserPrivateInfo? = null
    var password: String? = null
    var consentStatusChanged = false

    constructor()

    private constructor(source: Parcel) : super(source) {
        user = source.readParcelable(User::class.java.classLoader)
        info = source.readParcelable(UserPrivateInfo::class.java.classLoader)
        password = source.readString()
        consentStatusChanged = source.readInt() == 1
    }

    override fun getResult(): Result = Result("USER_CLARIFICATION_FRAGMENT/" + REQUEST_ID)

    override fun execute(activity: SchoolView) {
        val background = activity.background
        val save = UpdateDetailsSaveRequest(
            background.account, background.server, false, user, info,
            user?.id ?: 0L, user?.type, password, consentStatusChanged
        )
        save.setInvocable(this)
        background.scheduleTask(save)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        if (invoker !is FetcherHost || result?.result == null) return
        invoker.fetcher.setLoading(false)
        if (result.result == "ASYNC/" + UpdateDetailsSaveRequest.REQUEST_ID + "/ok") {
            invoker.fetcher.completeSetup()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(user, 0)
        dest.writeParcelable(info, 0)
        dest.writeString(password)
        dest.writeInt(if (consentStatusChanged) 1 else 0)
    }

    companion object {
        const val REQUEST_ID = "userDetailsUpdate"

        @JvmField
        val CREATOR: Parcelable.Creator<UserDetailsUpdateRequest> = object : Parcelable.Creator<UserDetailsUpdateRequest> {
            override fun createFromParcel(source: Parcel): UserDetailsUpdateRequest = UserDetailsUpdateRequest(source)

            override fun newArray(size: Int): Array<UserDetailsUpdateRequest?> = arrayOfNulls(size)
        }
    }
}
