package app.request

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the parent-confirm step once the parent has agreed to the terms: the sign-in screen moves
 * on to the parent-create step for the confirmed code.
 */
class ParentConfirmOpenParentCreateRequest : BaseRequest {

    private var inviteCode: String? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        inviteCode = source.readString()
    }

    fun getInviteCode(): String? = inviteCode

    fun setInviteCode(inviteCode: String?) {
        this.inviteCode = inviteCode
    }

    /** The key the sign-in screen's action registry maps: "PARENT_CONFIRM_FRAGMENT/" + REQUEST_ID. */
    override fun getResult(): Result = Result("PARENT_CONFIRM_FRAGMENT/" + REQUEST_ID)

    /** Only moves the screen on; no operation's result comes back. */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(inviteCode)
    }

    companion object {
        const val REQUEST_ID = "parentConfirmOpenParentCreate"

        @JvmField
        val CREATOR: Parcelable.Creator<ParentConfirmOpenParentCreateRequest> = object : Parcelable.Creator<ParentConfirmOpenParentCreateRequest> {
            override fun createFromParcel(source: Parcel): ParentConfirmOpenParentCreateRequest = ParentConfirmOpenParentCreateRequest(source)

            override fun newArray(size: Int): Array<ParentConfirmOpenParentCreateRequest?> = arrayOfNulls(size)
        }
    }
}
