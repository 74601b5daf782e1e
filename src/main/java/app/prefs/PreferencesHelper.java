package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Anything that holds a context can reach the app's shared preferences file through it.
 */
public interface PreferencesHelper {

    Context getContext();

    /**
     * The app's preferences file, or null when there is no helper or it has no context yet.
     */
    static SharedPreferences getPreferences(PreferencesHelper helper) {
        Context context = helper != null ? helper.getContext() : null;

        return context != null
                ? context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                : null;
    }

    static SharedPreferences getSharedPreferences(PreferencesHelper helper) {
        return getPreferences(helper);
    }
}
