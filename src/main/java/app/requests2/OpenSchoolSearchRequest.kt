package app.requests2

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the invite-code view to choose (another) school: the activity shows its school search.
 */
class OpenSchoolSearchRequest : BaseRequest {

    constructor()

    private constructor(source: Parcel) : super(source)

    /** The key the activities' action registries map: "CODE_FRAGMENT/" + REQUEST_ID. */
    override fun getResult(): Result = Result("CODE_FRAGMENT/" + REQUEST_ID)

    /** Only moves the screen on; no operation's result comes back. */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    companion object {
        const val REQUEST_ID = "openSchoolSearch"

        @JvmField
        val CREATOR: Parcelable.Creator<OpenSchoolSearchRequest> = object : Parcelable.Creator<OpenSchoolSearchRequest> {
            override fun createFromParcel(source: Parcel): OpenSchoolSearchRequest = OpenSchoolSearchRequest(source)

            override fun newArray(size: Int): Array<OpenSchoolSearchRequest?> = arrayOfNulls(size)
        }
    }
}
