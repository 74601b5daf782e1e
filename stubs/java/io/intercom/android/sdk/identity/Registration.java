// Stand-in for Intercom's Registration (the Intercom SDK is not served by the registries here):
// the identity of the user to register. Only the members the app calls.
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
