package uk.co.pelrevan.android;

import uk.co.pelrevan.android.db.entities.User;

/**
 * Gives the signed-in user, or null when nobody is signed in.
 */
public interface UserProvider {
    User getUser();
}
