/*
 * Holds a single constant flag, set to false, for the new push notifications client.
 */
package io.intercom.android.sdk.m5.push;

public final class IntercomPushClientHandlerKt {
    public static final boolean NEW_PUSH_NOTIFICATIONS_CLIENT_ENABLED = false;
}
