/*
 * Supplies a NotificationModel along with a flag saying whether it is active.
 */
package app.notification3;

public interface NotificationProvider
{
  boolean isActive();

  NotificationModel getModel();
}
