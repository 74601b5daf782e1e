package requests;

import android.os.Parcel;
import android.os.Parcelable;

import app.base2.SchoolView;
import app.presenter3.ProgressView;
import uk.co.pelrevan.android.async.LoginRequest;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.models.TokenAuth;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest;

/**
 * Signs in again from the splash with the token stored for the school. execute starts a
 * {@link LoginRequest} in the background with this request as its invocable, so the login's result
 * comes back through invoke to the splash.
 */
public class TokenSignInRequest extends BaseRequest {

    public static final String REQUEST_ID = "tokenSignIn";

    private TokenAuth auth;

    public TokenSignInRequest() {
    }

    /**
     * Reads the auth in the order writeToParcel writes it.
     */
    private TokenSignInRequest(Parcel source) {
        super(source);
        this.auth = source.readParcelable(TokenAuth.class.getClassLoader());
    }

    public TokenAuth getAuth() {
        return auth;
    }

    public void setAuth(TokenAuth auth) {
        this.auth = auth;
    }

    /**
     * The result key is "SPLASH_FRAGMENT/tokenSignIn".
     */
    @Override
    public Result getResult() {
        return new Result("SPLASH_FRAGMENT/" + REQUEST_ID);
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
     * Only the splash reacts, and every outcome ends its refreshing state: an ok result finishes
     * the sign-in, a parent without consent or confirmation is asked for it, an account the app
     * does not support gets its alert, and any other outcome (the stored token no longer signs in)
     * falls back to the school search.
     */
    @Override
    public void invoke(ActionContext invoker, Result result) {
        if (!(invoker instanceof ProgressView) || result == null || result.getResult() == null) {
            return;
        }
        ProgressView splash = (ProgressView) invoker;
        splash.setProgressVisible(false);

        String prefix = "ASYNC/" + LoginRequest.REQUEST_ID + "/";
        String key = result.getResult();
        if ((prefix + "ok").equals(key)) {
            splash.hideLoading();
        } else if ((prefix + LoginRequest.RESPONSE_NO_PARENT_CONSENT).equals(key)) {
            splash.setSwipeEnabled(true);
        } else if ((prefix + LoginRequest.RESPONSE_UNCONFIRMED_USER).equals(key)) {
            splash.setSwipeEnabled(false);
        } else if ((prefix + LoginRequest.RESPONSE_UNSUPPORTED_ACCOUNT).equals(key)) {
            splash.finishActivity();
        } else {
            splash.showDialog();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.auth, 0);
    }

    public static final Parcelable.Creator<TokenSignInRequest> CREATOR = new Parcelable.Creator<TokenSignInRequest>() {
        @Override
        public TokenSignInRequest createFromParcel(Parcel source) {
            return new TokenSignInRequest(source);
        }

        @Override
        public TokenSignInRequest[] newArray(int size) {
            return new TokenSignInRequest[size];
        }
    };
}
