package app.requests2;

import android.os.Parcel;
import android.os.Parcelable;
import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.models.School;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.fragments.requests.BaseRequest;

/**
 * Sent by the school search screen with the chosen school: the activity moves on from the search
 * (to the code in settings, to the login method at sign-in).
 */
public class SchoolSearchOpenCodeRequest extends BaseRequest {

    public static final String REQUEST_ID = "schoolSearchOpenCode";

    private School school;

    public SchoolSearchOpenCodeRequest() {
    }

    private SchoolSearchOpenCodeRequest(Parcel source) {
        super(source);
        school = source.readParcelable(School.class.getClassLoader());
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    /** The key the activities' action registries map: "SUPPORT_FRAGMENT/" + REQUEST_ID. */
    @Override
    public Result getResult() {
        return new Result("SUPPORT_FRAGMENT/" + REQUEST_ID);
    }

    /** Only moves the screen on; no operation's result comes back. */
    @Override
    public void invoke(ActionContext invoker, Result result) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(school, 0);
    }

    public static final Parcelable.Creator<SchoolSearchOpenCodeRequest> CREATOR = new Parcelable.Creator<SchoolSearchOpenCodeRequest>() {
        @Override
        public SchoolSearchOpenCodeRequest createFromParcel(Parcel source) {
            return new SchoolSearchOpenCodeRequest(source);
        }

        @Override
        public SchoolSearchOpenCodeRequest[] newArray(int size) {
            return new SchoolSearchOpenCodeRequest[size];
        }
    };
}
