package app.provider;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;

/**
 * Resource and preference lookups for code that holds no Resources of its own.
 */
public interface ResourceProvider {

    String getQuantityString(int resId, int quantity, Object... params);

    ColorStateList getColorStateList(int resId);

    float getDimension(int resId);

    int getColor(int resId);

    SharedPreferences getSharedPreferences(String name, int mode);
}
