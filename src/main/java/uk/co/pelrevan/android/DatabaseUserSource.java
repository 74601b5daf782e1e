package uk.co.pelrevan.android;

import android.PrefsDataSource;

import app.prefs.PreferenceStore;
import uk.co.pelrevan.android.db.entities.User;

/**
 * The signed-in user as the session stores it (see PrefsDataSource).
 */
public class DatabaseUserSource implements UserProvider {
    private final PrefsDataSource session;

    public DatabaseUserSource(PreferenceStore store) {
        session = new PrefsDataSource(store);
    }

    @Override
    public User getUser() {
        return session.getUser();
    }
}
