package app.requests2;

import android.os.Parcel;
import android.os.Parcelable;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest;

/**
 * Sent by the parent confirmation to go back to the code step.
 */
public class ParentConfirmOpenCodeRequest extends BaseRequest {

    public static final String REQUEST_ID = "parentConfirmOpenCode";

    public ParentConfirmOpenCodeRequest() {
    }

    private ParentConfirmOpenCodeRequest(Parcel source) {
        super(source);
    }

    /** The key the settings action registry maps: "PARENT_CONFIRM_FRAGMENT/" + REQUEST_ID. */
    @Override
    public Result getResult() {
        return new Result("PARENT_CONFIRM_FRAGMENT/" + REQUEST_ID);
    }

    /** Only moves the screen on; no operation's result comes back. */
    @Override
    public void invoke(ActionContext invoker, Result result) {
    }

    public static final Parcelable.Creator<ParentConfirmOpenCodeRequest> CREATOR = new Parcelable.Creator<ParentConfirmOpenCodeRequest>() {
        @Override
        public ParentConfirmOpenCodeRequest createFromParcel(Parcel source) {
            return new ParentConfirmOpenCodeRequest(source);
        }

        @Override
        public ParentConfirmOpenCodeRequest[] newArray(int size) {
            return new ParentConfirmOpenCodeRequest[size];
        }
    };
}
