package uk.co.pelrevan.android;

import uk.co.pelrevan.android.models.UserPrivateInfo;

/**
 * Gives the signed-in user's private info (email, username), or null when nobody is signed in.
 */
public interface PrivateInfoProvider {
    UserPrivateInfo getPrivateInfo();
}
