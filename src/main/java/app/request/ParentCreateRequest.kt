package app.request

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.base2.SchoolView
import app.presenter3.ModelProvider
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.ParentSignUpAuth
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Sent by the parent-create form: signs the parent up with her invite code and details. execute
 * starts a [LoginRequest] with the sign-up auth in the background with this request as its
 * invocable, so the result comes back through invoke to the form: ok completes the sign-in, an
 * account still to be confirmed or consented opens the clarification step (as the credentials form
 * does), and a code used too often shows its alert; the error message itself is shown by the
 * screen's error action.
 */
class ParentCreateRequest : BaseRequest {

    var auth: ParentSignUpAuth? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        auth = source.readParcelable(ParentSignUpAuth::class.java.classLoader)
    }

    override fun getResult(): Result = Result("PARENT_CREATE_FRAGMENT/" + REQUEST_ID)

    override fun execute(activity: SchoolView) {
        val login = LoginRequest(auth, activity.background.server)
        login.setInvocable(this)
        activity.background.scheduleTask(login)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        if (invoker !is ModelProvider || result?.result == null) return
        invoker.mapper.setLoading(false)
        val prefix = "ASYNC/" + LoginRequest.REQUEST_ID + "/"
        when (result.result) {
            prefix + "ok" -> invoker.mapper.persistLoginSuccess()
            prefix + LoginRequest.RESPONSE_NO_PARENT_CONSENT -> openClarification(invoker, true)
            prefix + LoginRequest.RESPONSE_UNCONFIRMED_USER -> openClarification(invoker, false)
            prefix + LoginRequest.RESPONSE_MAX_COUNT_EXCEEDED -> invoker.mapper.showMaxCountExceededDialog()
        }
    }

    private fun openClarification(form: ModelProvider, onlyConsent: Boolean) {
        val host = form.hostCallbacks ?: return
        val tokenData = form.token ?: return
        val request = SignInOpenUserClarificationRequest()
        request.tokenData = tokenData
        request.onlyConsent = onlyConsent
        val extras = Bundle()
        extras.putParcelable(Result::class.java.name, request)
        host.onSaveState(extras)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(auth, 0)
    }

    companion object {
        const val REQUEST_ID = "parentCreate"

        @JvmField
        val CREATOR: Parcelable.Creator<ParentCreateRequest> = object : Parcelable.Creator<ParentCreateRequest> {
            override fun createFromParcel(source: Parcel): ParentCreateRequest = ParentCreateRequest(source)

            override fun newArray(size: Int): Array<ParentCreateRequest?> = arrayOfNulls(size)
        }
    }
}
