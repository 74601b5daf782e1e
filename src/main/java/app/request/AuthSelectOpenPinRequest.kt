package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the login-method screen when the user picks PIN sign-in.
 */
class AuthSelectOpenPinRequest : BaseRequest {

    constructor()

    private constructor(source: Parcel) : super(source)

    /**
     * The result key is "AUTH_SELECT_FRAGMENT/" + REQUEST_ID; the sign-in screen's action factory maps it to the
     * next step.
     */
    override fun getResult(): Result = Result("AUTH_SELECT_FRAGMENT/" + REQUEST_ID)

    /**
     * Only moves the sign-in screen on; there is no operation whose result could come back.
     */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    companion object {
        const val REQUEST_ID = "authSelectOpenPin"

        @JvmField
        val CREATOR: Parcelable.Creator<AuthSelectOpenPinRequest> = object : Parcelable.Creator<AuthSelectOpenPinRequest> {
            override fun createFromParcel(source: Parcel): AuthSelectOpenPinRequest {
                return AuthSelectOpenPinRequest(source)
            }

            override fun newArray(size: Int): Array<AuthSelectOpenPinRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
