/*
 * Gathers the code, school and known student ids through setters, then execute hands them to a
 * background check; when that check finishes, invoke turns its result string into one call on the
 * host's code view. The fields are parcelled after the base request's, in the order code, school,
 * ids, and the Parcel constructor must read them in that same order.
 */
package uk.co.pelrevan.android.ui.fragments.requests

import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import fragmentargs.InviteCodeHost
import invitescreen.ActionControl
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.async.CheckInviteCodeRequest as CheckInviteCodeOperation

/**
 * Sent by the invite-code view: execute checks the code for the school in the background (the
 * async CheckInviteCodeRequest) with this request as its invocable, so the check's result comes
 * back through invoke to the code screen that is listening. A valid code goes on to the code view;
 * any other outcome ends the check there, and the screen's error actions show the message.
 */
class CheckInviteCodeRequest : BaseRequest {

    private var inviteCode: String? = null
    private var school: School? = null
    /**
     * Starts empty rather than null, so the check and writeList always get a list;
     * setExistingStudentIds keeps the caller's list object itself.
     */
    private var existingStudentIds: ArrayList<Long> = ArrayList()

    constructor()

    private constructor(source: Parcel) : super(source) {
        inviteCode = source.readString()
        school = source.readParcelable(School::class.java.classLoader)
        // readList appends to the existing list, which is empty here because the field initializer
        // runs before this body.
        source.readList(existingStudentIds, Long::class.java.classLoader)
    }

    fun setInviteCode(inviteCode: String?) {
        this.inviteCode = inviteCode
    }

    fun setSchool(school: School?) {
        this.school = school
    }

    fun setExistingStudentIds(ids: ArrayList<Long>) {
        existingStudentIds = ids
    }

    override fun getResult(): Result = Result("CODE_FRAGMENT/" + REQUEST_ID)

    override fun execute(activity: SchoolView) {
        val background = activity.getBackground()
        val check = CheckInviteCodeOperation(background.getServer(), false, inviteCode, school, existingStudentIds)
        check.setInvocable(this)
        background.scheduleTask(check)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        // Returns without touching the processing flag when the invoker is not an InviteCodeHost
        // or the result has no outcome string.
        if (invoker !is InviteCodeHost || result?.result == null) return
        invoker.setProcessing(false)
        // Processing is already cleared before this cast, so a delegate that is not an
        // ActionControl leaves processing off but gets no message.
        val view = invoker.codeDelegate as? ActionControl ?: return
        val validation = result.data?.getParcelable<InviteCodeValidation>(InviteCodeValidation::class.java.name)
        // Outcomes arrive as "ASYNC/" + the operation's id + "/" + response; for example, a
        // not-found response matches the expiry branch below.
        val prefix = "ASYNC/" + CheckInviteCodeOperation.REQUEST_ID + "/"
        when (result.result) {
            // An ok result whose bundle has no validation parcel ends here without calling any of
            // the view's methods.
            prefix + "ok" -> if (validation != null) view.onInviteCodeValidated(validation)
            prefix + AsyncOperation.RESPONSE_NOT_FOUND, prefix + CheckInviteCodeOperation.RESPONSE_PARENT_CODE_NOT_VALID -> view.showInviteExpired()
            prefix + CheckInviteCodeOperation.RESPONSE_MAX_COUNT_EXCEEDED -> view.showFailureMessage()
            else -> view.showErrorMessage()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(inviteCode)
        dest.writeParcelable(school, 0)
        dest.writeList(existingStudentIds)
    }

    companion object {
        const val REQUEST_ID = "checkInviteCode"

        @JvmField
        val CREATOR: Parcelable.Creator<CheckInviteCodeRequest> = object : Parcelable.Creator<CheckInviteCodeRequest> {
            override fun createFromParcel(source: Parcel): CheckInviteCodeRequest = CheckInviteCodeRequest(source)

            override fun newArray(size: Int): Array<CheckInviteCodeRequest?> = arrayOfNulls(size)
        }
    }
}
