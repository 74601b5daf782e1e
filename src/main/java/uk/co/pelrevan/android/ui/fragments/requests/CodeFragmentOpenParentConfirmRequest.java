package uk.co.pelrevan.android.ui.fragments.requests;

import android.os.Parcel;
import android.os.Parcelable;
import uk.co.pelrevan.android.models.InviteCodeValidation;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;

/**
 * Sent by the code step with the validated invite code: the settings activity keeps the validation
 * and moves on to the parent confirmation.
 */
public class CodeFragmentOpenParentConfirmRequest extends BaseRequest {

    public static final String REQUEST_ID = "codeOpenParentConfirm";

    private InviteCodeValidation inviteCode;

    public CodeFragmentOpenParentConfirmRequest() {
    }

    private CodeFragmentOpenParentConfirmRequest(Parcel source) {
        super(source);
        inviteCode = source.readParcelable(InviteCodeValidation.class.getClassLoader());
    }

    public InviteCodeValidation getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(InviteCodeValidation inviteCode) {
        this.inviteCode = inviteCode;
    }

    /** The key the settings action registry maps: "CODE_FRAGMENT/" + REQUEST_ID. */
    @Override
    public Result getResult() {
        return new Result("CODE_FRAGMENT/" + REQUEST_ID);
    }

    /** Only moves the screen on; no operation's result comes back. */
    @Override
    public void invoke(ActionContext invoker, Result result) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(inviteCode, 0);
    }

    public static final Parcelable.Creator<CodeFragmentOpenParentConfirmRequest> CREATOR = new Parcelable.Creator<CodeFragmentOpenParentConfirmRequest>() {
        @Override
        public CodeFragmentOpenParentConfirmRequest createFromParcel(Parcel source) {
            return new CodeFragmentOpenParentConfirmRequest(source);
        }

        @Override
        public CodeFragmentOpenParentConfirmRequest[] newArray(int size) {
            return new CodeFragmentOpenParentConfirmRequest[size];
        }
    };
}
