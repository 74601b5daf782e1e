/*
 * A Parcelable row of a bottom sheet. It supplies a title and an image, runs an action, holds
 * checked and enabled flags, and marks header or dynamic rows.
 */
package uk.co.pelrevan.android.ui.bottomSheets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

public interface BottomSheetItem extends Parcelable {
    CharSequence getTitle(Context context);
    Drawable getImage(Context context);
    void performAction(Context context);
    void setChecked(boolean checked);
    boolean isChecked();
    void setEnabled(boolean enabled);
    boolean isEnabled();
    boolean isHeader();
    boolean isDynamicContent();
    /**
     * The item can write its text and image straight into the given views, instead of the caller
     * reading the title and image.
     */
    void displayText(TextView textView);
    void displayImage(ImageView imageView);
}
