package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the credentials form when no school is chosen: the sign-in screen goes back to school selection.
 */
class FirstLoginStepRequest : BaseRequest {

    constructor()

    private constructor(source: Parcel) : super(source)

    /**
     * The result key is "SIGN_IN_FRAGMENT/" + REQUEST_ID; the sign-in screen's action factory maps it to the
     * next step.
     */
    override fun getResult(): Result = Result("SIGN_IN_FRAGMENT/" + REQUEST_ID)

    /**
     * Only moves the sign-in screen on; there is no operation whose result could come back.
     */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    companion object {
        const val REQUEST_ID = "firstLoginStep"

        @JvmField
        val CREATOR: Parcelable.Creator<FirstLoginStepRequest> = object : Parcelable.Creator<FirstLoginStepRequest> {
            override fun createFromParcel(source: Parcel): FirstLoginStepRequest {
                return FirstLoginStepRequest(source)
            }

            override fun newArray(size: Int): Array<FirstLoginStepRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
