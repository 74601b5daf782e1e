package uk.co.pelrevan.android.ui.fragments.requests;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.base2.SchoolView;
import fragmentargs.HostFragment;

import uk.co.pelrevan.android.models.Result;
import uk.co.pelrevan.android.ui.actions.ActionContext;
import uk.co.pelrevan.android.ui.actions.Invocable;

/**
 * Carries a result's data from a sheet or dialog to the screens listening on the activity: each
 * invoker that is a HostFragment receives the result bundle through onDataReceived, then the
 * chained invocable, if any, runs with the same result.
 */
public class TransferRequest implements Request {

    private Invocable invocable;

    public TransferRequest() {
    }

    protected TransferRequest(Parcel source) {
        this.invocable = source.readParcelable(TransferRequest.class.getClassLoader());
    }

    @Override
    public void execute(SchoolView activity) {
        // Nothing runs in the background: the request goes straight back to the activity's
        // listeners, with no result to hand on.
        activity.onActionComplete(this, null);
    }

    @Override
    public void invoke(ActionContext context, Result result) {
        Bundle data = result != null ? result.getData() : null;
        if (data != null && context instanceof HostFragment) {
            ((HostFragment) context).onDataReceived(data);
        }
        if (invocable != null) {
            invocable.invoke(context, result);
        }
    }

    @Override
    public void setInvocable(Invocable value) {
        this.invocable = value;
    }

    @Override
    public Invocable getInvocable() {
        return invocable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(invocable, flags);
    }

    public static final Parcelable.Creator<TransferRequest> CREATOR = new Parcelable.Creator<TransferRequest>() {
        @Override
        public TransferRequest createFromParcel(Parcel source) {
            return new TransferRequest(source);
        }

        @Override
        public TransferRequest[] newArray(int size) {
            return new TransferRequest[size];
        }
    };
}
