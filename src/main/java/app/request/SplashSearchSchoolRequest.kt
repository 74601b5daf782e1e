package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the splash once it has been passed: the sign-in screen shows its first missing step.
 */
class SplashSearchSchoolRequest : BaseRequest {

    constructor()

    private constructor(source: Parcel) : super(source)

    /**
     * The result key is "SPLASH_FRAGMENT/" + REQUEST_ID; the sign-in screen's action factory maps it to the
     * next step.
     */
    override fun getResult(): Result = Result("SPLASH_FRAGMENT/" + REQUEST_ID)

    /**
     * Only moves the sign-in screen on; there is no operation whose result could come back.
     */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    companion object {
        const val REQUEST_ID = "splashSearchSchool"

        @JvmField
        val CREATOR: Parcelable.Creator<SplashSearchSchoolRequest> = object : Parcelable.Creator<SplashSearchSchoolRequest> {
            override fun createFromParcel(source: Parcel): SplashSearchSchoolRequest {
                return SplashSearchSchoolRequest(source)
            }

            override fun newArray(size: Int): Array<SplashSearchSchoolRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
