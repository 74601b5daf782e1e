/*
 * Wraps one error string as a Parcelable error, and writes and reads that single string through
 * the Parcel so the message survives between Android components.
 */
package uk.co.pelrevan.android.errors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error that carries one message text to show as it is.
 */
public class ErrorMessage extends BaseError {

    private String error;

    public ErrorMessage() {
    }

    public ErrorMessage(String error) {
        this.error = error;
    }

    protected ErrorMessage(Parcel in) {
        // Must read exactly what writeToParcel writes, which is one string, so a null message
        // comes back as null.
        error = in.readString();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
    }

    /**
     * Android reads this static field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ErrorMessage> CREATOR = new Parcelable.Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            return new ErrorMessage(in);
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };
}
