package profile;

import android.net.Uri;

import app.base.ContentViewProvider;

import app.profile.PremiumDescriptionState;

/**
 * Profile screen operations; requestImage starts picking an image, and showImage displays the
 * resulting Uri.
 */
public interface ProfileView extends ContentViewProvider {
    void showPremiumDescription(PremiumDescriptionState lastState);

    void showMessage(String message);

    void close();

    void requestImage();
    void showImage(Uri imageUri);
}
