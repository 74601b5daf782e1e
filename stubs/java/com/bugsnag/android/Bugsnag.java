// Stand-in for Bugsnag's crash reporter (not served by the registries here). Only the member the
// app calls: it keeps the user that crash reports would be tagged with; nothing is sent anywhere.
package com.bugsnag.android;

public final class Bugsnag {
    private static String userId;
    private static String email;
    private static String name;

    private Bugsnag() {
    }

    public static void setUser(String id, String userEmail, String userName) {
        userId = id;
        email = userEmail;
        name = userName;
    }
}
