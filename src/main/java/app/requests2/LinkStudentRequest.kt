package app.requests2

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import contracts.ParentConfirmView
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest
import uk.co.pelrevan.android.async.LinkStudentRequest as LinkStudentOperation

/**
 * Sent by the parent confirm step: execute links the code's student to the signed-in parent in
 * the background (the async LinkStudentRequest) with this request as its invocable, so the outcome
 * comes back through invoke to the confirm step that is listening, which ends the add-child flow.
 */
class LinkStudentRequest : BaseRequest {

    private var inviteCode: String? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        inviteCode = source.readString()
    }

    fun setInviteCode(inviteCode: String?) {
        this.inviteCode = inviteCode
    }

    override fun getResult(): Result = Result("PARENT_CONFIRM_FRAGMENT/" + REQUEST_ID)

    override fun execute(activity: SchoolView) {
        val background = activity.getBackground()
        val link = LinkStudentOperation(background.getServer(), inviteCode)
        link.setInvocable(this)
        background.scheduleTask(link)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        if (invoker !is ResultHostFragment || result?.result == null) return
        val view = invoker.contentHolder as? ParentConfirmView ?: return
        view.setRefreshing(false)
        view.onAddChildFinished(result.result == "ASYNC/" + LinkStudentOperation.REQUEST_ID + "/ok")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(inviteCode)
    }

    companion object {
        const val REQUEST_ID = "linkStudent"

        @JvmField
        val CREATOR: Parcelable.Creator<LinkStudentRequest> = object : Parcelable.Creator<LinkStudentRequest> {
            override fun createFromParcel(source: Parcel): LinkStudentRequest = LinkStudentRequest(source)

            override fun newArray(size: Int): Array<LinkStudentRequest?> = arrayOfNulls(size)
        }
    }
}
