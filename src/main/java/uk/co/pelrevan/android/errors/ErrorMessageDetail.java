/*
 * Specialises ErrorMessage without adding state. Its constructors pass straight to the parent, so
 * it shares the one-string parcel format, and its own CREATOR makes unparcelled copies come back
 * as this subclass.
 */
package uk.co.pelrevan.android.errors;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The message of an error whose resource was not found (HTTP 404).
 */
public class ErrorMessageDetail extends ErrorMessage {

    public ErrorMessageDetail() {
    }

    public ErrorMessageDetail(String error) {
        super(error);
    }

    protected ErrorMessageDetail(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ErrorMessageDetail> CREATOR = new Parcelable.Creator<ErrorMessageDetail>() {
        @Override
        public ErrorMessageDetail createFromParcel(Parcel in) {
            return new ErrorMessageDetail(in);
        }

        @Override
        public ErrorMessageDetail[] newArray(int size) {
            return new ErrorMessageDetail[size];
        }
    };
}
