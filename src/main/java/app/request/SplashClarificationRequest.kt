package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the splash when a stored sign-in still needs clarification or consent; onlyConsent asks for the consent step alone.
 */
class SplashClarificationRequest : BaseRequest {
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
     * The result key is "SPLASH_FRAGMENT/" + REQUEST_ID; the sign-in screen's
     * action factory maps it to the next step.
     */
    override fun getResult(): Result = Result("SPLASH_FRAGMENT/" + REQUEST_ID)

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
        const val REQUEST_ID = "splashClarification"

        @JvmField
        val CREATOR: Parcelable.Creator<SplashClarificationRequest> = object : Parcelable.Creator<SplashClarificationRequest> {
            override fun createFromParcel(source: Parcel): SplashClarificationRequest {
                return SplashClarificationRequest(source)
            }

            override fun newArray(size: Int): Array<SplashClarificationRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
