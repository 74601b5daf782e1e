package app.analytics.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Session state holding a token, the login method and whether the session is active. */
public final class AuthSession extends BaseSessionState {

  /**
   * May be null until setToken is called; this class never checks or clears it when the session
   * goes inactive.
   */
  private String token;
  /**
   * Null until setLoginMethod is called.
   */
  private LoginMethod loginMethod;
  /**
   * Defaults to false, so a new session reads as inactive until setActive(true) is called.
   */
  private boolean active;
  /**
   * The device's network connection when the attempt completed; null until setConnectivity is
   * called.
   */
  private String connectivity;

  /** Describes the various methods by which it is possible for a user to log in. */
  public enum LoginMethod {
    GOOGLE,
    CREDENTIALS,
    PIN,
    UPGRADE,
    OFFICE365,
    RM_UNIFY,
    PARENT_CODE;

    /**
     * Entries list built once from values(), in declaration order, so adding or reordering
     * constants changes entry positions.
     */
    private static final EnumEntries<LoginMethod> LOOKUP = EnumEntriesKt.enumEntries(values());
  }

  /**
   * Returns a {@code boolean} indicating whether or not the user has an active session.
   *
   * @return {@code true} if the user has an active session, {@code false} otherwise.
   */
  public final boolean isActive() {
    return active;
  }

  /**
   * Sets whether or not the user has an active session.
   *
   * @param active Whether or not the user has an active session.
   */
  public final void setActive(final boolean active) {
    this.active = active;
  }

  /**
   * Returns the authentication token.
   *
   * @return The authentication token.
   */
  public final String getToken() {
    return token;
  }

  /**
   * Sets the authentication token.
   *
   * @param token The authentication token.
   */
  public final void setToken(final String token) {
    this.token = token;
  }

  /**
   * Returns the {@link LoginMethod} used for this session.
   *
   * @return The {@link LoginMethod} used for this session.
   */
  public final LoginMethod getUserProvider() {
    return loginMethod;
  }

  /**
   * Sets the {@link LoginMethod} used for this session.
   *
   * @param loginMethod The {@link LoginMethod} used for this session.
   */
  public final void setUserProvider(final LoginMethod loginMethod) {
    this.loginMethod = loginMethod;
  }

  /**
   * Returns the device's network connection recorded with this attempt.
   *
   * @return The connection status, e.g. "wifi" or "none".
   */
  public final String getConnectivity() {
    return connectivity;
  }

  /**
   * Sets the device's network connection recorded with this attempt.
   *
   * @param connectivity The connection status.
   */
  public final void setConnectivity(final String connectivity) {
    this.connectivity = connectivity;
  }
}
