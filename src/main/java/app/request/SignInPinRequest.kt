package app.request

import android.os.Parcel
import android.os.Parcelable
import app.auth.contracts.InviteCodeFragmentView
import app.base2.SchoolView
import fragmentargs.InviteCodeHost
import signin.SignInScreen
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest

/**
 * Signs a student in with her PIN from the sign-in screen's code step. execute starts a
 * [LoginRequest] in the background with this request as its invocable, so the login's result comes
 * back through invoke to the code step and the sign-in screen, which are listening. Every outcome
 * ends the code step's check, and a PIN the server refuses shows why on the code view; once she is
 * signed in, the sign-in screen keeps her token and shows the update-details form in its PIN-update
 * mode, where she sets her username and password.
 */
class SignInPinRequest : BaseRequest {

    private var auth: SimpleAuth? = null

    constructor()

    private constructor(source: Parcel) : super(source) {
        auth = source.readParcelable(SimpleAuth::class.java.classLoader)
    }

    fun setAuth(auth: SimpleAuth?) {
        this.auth = auth
    }

    override fun getResult(): Result = Result("CODE_FRAGMENT/" + REQUEST_ID)

    override fun execute(activity: SchoolView) {
        val login = LoginRequest(auth, activity.getBackground().getServer())
        login.setInvocable(this)
        activity.getBackground().scheduleTask(login)
    }

    override fun invoke(invoker: ActionContext, result: Result?) {
        val key = result?.result ?: return
        val prefix = "ASYNC/" + LoginRequest.REQUEST_ID + "/"
        if (invoker is InviteCodeHost) {
            invoker.setProcessing(false)
            val view = invoker.codeDelegate as? InviteCodeFragmentView ?: return
            when (key) {
                prefix + LoginRequest.RESPONSE_PIN_NOT_VALID -> view.showNotRecognised()
                prefix + LoginRequest.RESPONSE_PIN_EXPIRED -> view.showPinExpiredAlert()
                prefix + LoginRequest.RESPONSE_PIN_SSO_ENABLED -> view.showPinDisabledAlert()
                prefix + LoginRequest.RESPONSE_MAX_COUNT_EXCEEDED -> view.showMaxCountAlert()
            }
        } else if (invoker is SignInScreen && key == prefix + "ok") {
            invoker.getModel().tokenData = invoker.getBackground().getTokenData()
            invoker.setChecked(true)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(auth, 0)
    }

    companion object {
        const val REQUEST_ID = "signInPin"

        @JvmField
        val CREATOR: Parcelable.Creator<SignInPinRequest> = object : Parcelable.Creator<SignInPinRequest> {
            override fun createFromParcel(source: Parcel): SignInPinRequest = SignInPinRequest(source)

            override fun newArray(size: Int): Array<SignInPinRequest?> = arrayOfNulls(size)
        }
    }
}
