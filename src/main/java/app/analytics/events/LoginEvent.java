package app.analytics.events;

/** Base class for login events. */
public abstract class LoginEvent extends BackgroundSessionState {
  protected LoginEvent() {
    // Passes null to the BackgroundSessionState constructor; every login event starts from that
    // same argument.
    super(null);
  }
}
