package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the credentials form when the signed-in user must update a weak password or details; carries the token that the update uses.
 */
class SignInOpenUpdateDetailsRequest : BaseRequest {
    var tokenData: TokenData? = null

    constructor()

    /**
     * Reads the token data, in the order writeToParcel writes them.
     */
    private constructor(source: Parcel) : super(source) {
        this.tokenData = source.readParcelable(TokenData::class.java.classLoader)
    }

    /**
     * The result key is "SIGN_IN_FRAGMENT/" + REQUEST_ID; the sign-in screen's
     * action factory maps it to the next step.
     */
    override fun getResult(): Result = Result("SIGN_IN_FRAGMENT/" + REQUEST_ID)

    /**
     * Only moves the sign-in screen on; there is no operation whose result could come back.
     */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(this.tokenData, 0)
    }

    companion object {
        const val REQUEST_ID = "signInOpenUpdateDetails"

        @JvmField
        val CREATOR: Parcelable.Creator<SignInOpenUpdateDetailsRequest> = object : Parcelable.Creator<SignInOpenUpdateDetailsRequest> {
            override fun createFromParcel(source: Parcel): SignInOpenUpdateDetailsRequest {
                return SignInOpenUpdateDetailsRequest(source)
            }

            override fun newArray(size: Int): Array<SignInOpenUpdateDetailsRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
