package uk.co.pelrevan.android.ui.fragments.requests

import android.os.Parcel
import android.os.Parcelable
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext

/**
 * Sent by the invite-code view with a code the server accepted: the activity moves on to the
 * parent-confirm step for it.
 */
class CodeOpenParentConfirmRequest : BaseRequest {

    private var inviteCode: InviteCodeValidation? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        inviteCode = source.readParcelable(InviteCodeValidation::class.java.classLoader)
    }

    fun getInviteCode(): InviteCodeValidation? = inviteCode

    fun setInviteCode(inviteCode: InviteCodeValidation?) {
        this.inviteCode = inviteCode
    }

    /** The key the activities' action registries map: "CODE_FRAGMENT/" + REQUEST_ID. */
    override fun getResult(): Result = Result("CODE_FRAGMENT/" + REQUEST_ID)

    /** Only moves the screen on; no operation's result comes back. */
    override fun invoke(invoker: ActionContext, result: Result?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(inviteCode, 0)
    }

    companion object {
        const val REQUEST_ID = "codeOpenParentConfirm"

        @JvmField
        val CREATOR: Parcelable.Creator<CodeOpenParentConfirmRequest> = object : Parcelable.Creator<CodeOpenParentConfirmRequest> {
            override fun createFromParcel(source: Parcel): CodeOpenParentConfirmRequest = CodeOpenParentConfirmRequest(source)

            override fun newArray(size: Int): Array<CodeOpenParentConfirmRequest?> = arrayOfNulls(size)
        }
    }
}
