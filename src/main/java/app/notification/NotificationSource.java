/*
 * Supplies a NotificationData and answers an isEnabled query of its own.
 */
package app.notification;

public interface NotificationSource {

    NotificationData getData();

    boolean isEnabled();
}
