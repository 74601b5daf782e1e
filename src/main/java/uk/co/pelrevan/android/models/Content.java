/*
 * A Parcelable content item carrying a local Uri that callers can read and replace.
 */
package uk.co.pelrevan.android.models;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public interface Content extends Parcelable {
    Uri getLocalUri();

    void setLocalUri(Uri uri);
}
