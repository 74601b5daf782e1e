package profile;

import android.net.Uri;

import app.base.ContentViewProvider;

import app.profile.PremiumDescriptionState;

/**
 * The FensaDex screen's view: it shows the premium description state and errors, the premium
 * message, tracks its start and opens the browse-classes link.
 */
public interface ProfileView extends ContentViewProvider {
    void showPremiumDescriptionState(PremiumDescriptionState lastState);

    void showError(String message);

    void showPremiumMessage();

    void start();

    void openBrowseClassesUrl(Uri uri);
}
