package uk.co.pelrevan.android;

import android.PrefsDataSource;

import app.prefs.PreferenceStore;
import uk.co.pelrevan.android.models.UserPrivateInfo;

/**
 * The signed-in user's private info as the session stores it (see PrefsDataSource).
 */
public class DefaultPrivateInfoProvider implements PrivateInfoProvider {
    private final PrefsDataSource session;

    public DefaultPrivateInfoProvider(PreferenceStore store) {
        session = new PrefsDataSource(store);
    }

    @Override
    public UserPrivateInfo getPrivateInfo() {
        return session.getUserPrivateInfo();
    }
}
