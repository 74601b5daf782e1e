package app.request;

import android.os.Parcel;
import android.os.Parcelable;

import app.base2.SchoolView;
import app.presenter3.SettingsView;
import uk.co.pelrevan.android.async.LoginRequest;
import uk.co.pelrevan.android.errors.ErrorKeysList;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.models.SimpleAuth;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest;

/**
 * Signs in with a username and password from the credentials form. execute starts a
 * {@link LoginRequest} in the background with this request as its invocable, so the login's
 * result comes back through invoke to the form that is listening.
 */
public class SignInRequest extends BaseRequest {

    public static final String REQUEST_ID = "signIn";

    private SimpleAuth auth;

    public SignInRequest() {
    }

    /**
     * Reads the credentials in the order writeToParcel writes them.
     */
    private SignInRequest(Parcel source) {
        super(source);
        this.auth = source.readParcelable(SimpleAuth.class.getClassLoader());
    }

    public SimpleAuth getAuth() {
        return auth;
    }

    public void setAuth(SimpleAuth auth) {
        this.auth = auth;
    }

    /**
     * The result key is "SIGN_IN_FRAGMENT/signIn".
     */
    @Override
    public Result getResult() {
        return new Result("SIGN_IN_FRAGMENT/" + REQUEST_ID);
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
     * Only the credentials form reacts. Every outcome ends the form's loading state; an ok result
     * remembers the username for the school and finishes the sign-in, the other login outcomes
     * open the step that the account needs. Rejected credentials count as a failed attempt
     * towards the locked-user warning; the error message itself is shown by the screen's error action.
     */
    @Override
    public void invoke(ActionContext invoker, Result result) {
        if (!(invoker instanceof SettingsView) || result == null || result.getResult() == null) {
            return;
        }
        SettingsView form = (SettingsView) invoker;
        form.setLoading(false);

        String username = auth != null ? auth.getUserName() : null;
        String prefix = "ASYNC/" + LoginRequest.REQUEST_ID + "/";
        String key = result.getResult();

        if ((prefix + "ok").equals(key)) {
            if (username != null && auth != null) {
                form.showSchool(username, auth.getSchool());
            }
            form.showMessage(username != null ? username : "", auth != null && auth.getPassword() != null ? auth.getPassword() : "");
        } else if ((prefix + LoginRequest.RESPONSE_WEAK_PASSWORD).equals(key)) {
            form.showKids();
        } else if ((prefix + LoginRequest.RESPONSE_NO_PARENT_CONSENT).equals(key)) {
            form.setActionsEnabled(true);
        } else if ((prefix + LoginRequest.RESPONSE_UNCONFIRMED_USER).equals(key)) {
            form.setActionsEnabled(false);
        } else if ((prefix + LoginRequest.RESPONSE_USER_LOGIN_LOCKED).equals(key)) {
            form.showTab(form.getEventsRepository().getFailedAttemptsCount() + 1);
        } else if ((prefix + LoginRequest.RESPONSE_UNSUPPORTED_ACCOUNT).equals(key)) {
            form.finish();
        } else if (result.getError() instanceof ErrorKeysList && hasInvalidCredentials((ErrorKeysList) result.getError())) {
            form.showTitle(username);
        }
    }

    private static boolean hasInvalidCredentials(ErrorKeysList errors) {
        if (errors.getErrorKeys() == null) {
            return false;
        }
        for (String key : errors.getErrorKeys()) {
            if ("base_invalid_credentials".equals(key) || "identification_invalid_credentials".equals(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.auth, 0);
    }

    public static final Parcelable.Creator<SignInRequest> CREATOR = new Parcelable.Creator<SignInRequest>() {
        @Override
        public SignInRequest createFromParcel(Parcel source) {
            return new SignInRequest(source);
        }

        @Override
        public SignInRequest[] newArray(int size) {
            return new SignInRequest[size];
        }
    };
}
