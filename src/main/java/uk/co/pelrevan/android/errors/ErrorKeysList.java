/*
 * Holds a list of error-key strings as a Parcelable error so it can be passed between Android
 * components. writeToParcel and the Parcel constructor share one string-list format, and CREATOR
 * links them when Android rebuilds the object.
 */
package uk.co.pelrevan.android.errors;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The error keys a response's "errors" object names (e.g. "password_forbidden"); each key maps to
 * a message of its own.
 */
public class ErrorKeysList extends BaseError {

    private List<String> errorKeys;

    public ErrorKeysList() {
    }

    protected ErrorKeysList(Parcel in) {
        // Reads back what writeToParcel wrote. The result is an ArrayList whatever list type was
        // set, and a null list comes back as null.
        errorKeys = in.createStringArrayList();
    }

    public List<String> getErrorKeys() {
        return errorKeys;
    }

    public void setErrorKeys(List<String> errorKeys) {
        this.errorKeys = errorKeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(errorKeys);
    }

    public static final Parcelable.Creator<ErrorKeysList> CREATOR = new Parcelable.Creator<ErrorKeysList>() {
        @Override
        public ErrorKeysList createFromParcel(Parcel in) {
            return new ErrorKeysList(in);
        }

        @Override
        public ErrorKeysList[] newArray(int size) {
            return new ErrorKeysList[size];
        }
    };
}
