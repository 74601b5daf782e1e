package app.analytics.events;

/** Base class for logout events. */
public abstract class LogoutEvent extends BackgroundSessionState {
  protected LogoutEvent() {
    // Passes null to the BackgroundSessionState constructor; every logout event starts from that
    // same argument.
    super(null);
  }
}
