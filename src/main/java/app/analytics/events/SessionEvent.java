package app.analytics.events;

/** Base class for session events. */
public abstract class SessionEvent extends BackgroundSessionState {
  protected SessionEvent() {
    // Passes null to the BackgroundSessionState constructor; every session event starts from that
    // same argument.
    super(null);
  }
}
