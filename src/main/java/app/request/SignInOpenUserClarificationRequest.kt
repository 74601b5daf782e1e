package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the credentials form when the account needs clarification or consent; onlyConsent asks for the consent step alone.
 */
class SignInOpenUserClarificationRequest : BaseRequest {
    var tokenData: TokenData? = null
    var onlyConsent: Boolean = false

    constructor()

    /**
     * Reads tokenData before onlyConsent, in the order writeToParcel writes them.
     */
    private constructor(source: Parcel) : super(source) {
        this.tokenData = source.readParcelable(TokenData::class.java.classLoader)
        this.onlyConsent = source.readInt() != 0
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
        dest.writeInt(if (onlyConsent) 1 else 0)
    }

    companion object {
        const val REQUEST_ID = "signInOpenUserClarification"

        @JvmField
        val CREATOR: Parcelable.Creator<SignInOpenUserClarificationRequest> = object : Parcelable.Creator<SignInOpenUserClarificationRequest> {
            override fun createFromParcel(source: Parcel): SignInOpenUserClarificationRequest {
                return SignInOpenUserClarificationRequest(source)
            }

            override fun newArray(size: Int): Array<SignInOpenUserClarificationRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
