package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * What the sign-in code view hands back when a code is submitted with no school chosen: an empty
 * result, which no step of the sign-in screen takes up (the view has already told her to choose her
 * school).
 */
class InviteCodeResult : BaseRequest {

    constructor()

    private constructor(source: Parcel) : super(source)

    override fun getResult(): Result = Result("CODE_FRAGMENT/" + REQUEST_ID)

    companion object {
        const val REQUEST_ID = "inviteCodeResult"

        @JvmField
        val CREATOR: Parcelable.Creator<InviteCodeResult> = object : Parcelable.Creator<InviteCodeResult> {
            override fun createFromParcel(source: Parcel): InviteCodeResult = InviteCodeResult(source)

            override fun newArray(size: Int): Array<InviteCodeResult?> = arrayOfNulls(size)
        }
    }
}
