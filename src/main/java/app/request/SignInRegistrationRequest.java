package app.request;

import android.os.Parcel;
import android.os.Parcelable;

import app.base2.SchoolView;
import app.consent.LoginView;
import app.presenter3.ScreenDelegate;
import uk.co.pelrevan.android.async.LoginRequest;
import uk.co.pelrevan.android.models.Auth;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest;

/**
 * Signs in with what a third-party sign-in (Office 365, Google, a school's web sign-in) handed
 * back. execute starts a {@link LoginRequest} in the background with this request as its
 * invocable, so the login's result comes back through invoke to the third-party sign-in screen.
 */
public class SignInRegistrationRequest extends BaseRequest {

    public static final String REQUEST_ID = "signInRegistration";

    private Auth auth;

    public SignInRegistrationRequest() {
    }

    /**
     * Reads the auth in the order writeToParcel writes it.
     */
    private SignInRegistrationRequest(Parcel source) {
        super(source);
        this.auth = source.readParcelable(Auth.class.getClassLoader());
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    /**
     * The result key is "THIRD_PARTY_AUTH_FRAGMENT/signInRegistration".
     */
    @Override
    public Result getResult() {
        return new Result("THIRD_PARTY_AUTH_FRAGMENT/" + REQUEST_ID);
    }

    /**
     * The login runs against the server the background is set up with.
     */
    @Override
    public void execute(SchoolView activity) {
        LoginRequest login = new LoginRequest(auth, activity.getBackground().getServer());
        login.setInvocable(this);
        activity.getBackground().scheduleTask(login);
    }

    /**
     * Only the third-party sign-in screen reacts. Every outcome hides its progress; an ok result
     * finishes the sign-in, a parent without consent or confirmation is asked for it, and an
     * account the app does not support gets its alert. Errors are shown by the screen's error
     * action.
     */
    @Override
    public void invoke(ActionContext invoker, Result result) {
        if (!(invoker instanceof ScreenDelegate) || result == null || result.getResult() == null) {
            return;
        }
        LoginView loader = ((ScreenDelegate) invoker).getLoader();
        if (loader == null) {
            return;
        }
        loader.setSignInProgressVisible(false);
        loader.setRefreshVisible(false);
        loader.setSpinnerVisible(false);

        String prefix = "ASYNC/" + LoginRequest.REQUEST_ID + "/";
        String key = result.getResult();
        if ((prefix + "ok").equals(key)) {
            loader.clearSessionAndFinish();
        } else if ((prefix + LoginRequest.RESPONSE_NO_PARENT_CONSENT).equals(key)) {
            loader.showConsentDialog(true);
        } else if ((prefix + LoginRequest.RESPONSE_UNCONFIRMED_USER).equals(key)) {
            loader.showConsentDialog(false);
        } else if ((prefix + LoginRequest.RESPONSE_UNSUPPORTED_ACCOUNT).equals(key)) {
            loader.showUnsupportedAccountDialog();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.auth, 0);
    }

    public static final Parcelable.Creator<SignInRegistrationRequest> CREATOR = new Parcelable.Creator<SignInRegistrationRequest>() {
        @Override
        public SignInRegistrationRequest createFromParcel(Parcel source) {
            return new SignInRegistrationRequest(source);
        }

        @Override
        public SignInRegistrationRequest[] newArray(int size) {
            return new SignInRegistrationRequest[size];
        }
    };
}
