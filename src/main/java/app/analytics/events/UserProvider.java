package app.analytics.events;

import uk.co.pelrevan.android.db.entities.User;

/** Interface responsible for providing a {@link User} object. */
public interface UserProvider {

  /**
   * Return information describing the current user.
   *
   * @return The user object provided by this UserProvider.
   */
  User getUser();
}
