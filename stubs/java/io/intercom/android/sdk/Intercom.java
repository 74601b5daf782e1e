// Stand-in for Intercom's Android SDK client (the Intercom SDK is not served by the registries
// here). Only the members the app calls: registering the signed-in user, logging out and showing or
// hiding the launcher. Nothing is sent anywhere from this machine.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {

    public enum Visibility {
        VISIBLE,
        GONE
    }

    private static final Intercom client = new Intercom();

    private Intercom() {
    }

    public static Intercom client() {
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void logout() {
    }

    public void setLauncherVisibility(Visibility visibility) {
    }
}
