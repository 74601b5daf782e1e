/*
 * Declares an analytics sink for events with Bundle parameters, user properties, identity and
 * screens.
 */
package app.analytics2;

import android.os.Bundle;

public interface AnalyticsTracker
{
  void setUserProperty(String name, String value);

  void setUserId(String userId);

  void setCurrentScreen(String screenName);

  boolean isEnabled();

  void logEvent(String name, Bundle params);
}
