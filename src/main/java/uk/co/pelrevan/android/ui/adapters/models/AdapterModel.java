/*
 * A Parcelable list item model. It supplies a title and an image from a Context, runs its action,
 * keeps a checked flag, can be marked as a header, and compares ids.
 */
package uk.co.pelrevan.android.ui.adapters.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;

public interface AdapterModel extends Parcelable {
    Object extractId();
    CharSequence getTitle(Context context);
    Drawable getImage(Context context);
    void performAction(Context context);
    /**
     * An id can be tested as either a long or a string, and isSameId compares against another
     * model directly.
     */
    boolean isId(long id);
    boolean isId(String id);
    void setChecked(boolean value);
    boolean isChecked();
    boolean isSameId(AdapterModel other);
    boolean shouldUseAsHeader();
}
