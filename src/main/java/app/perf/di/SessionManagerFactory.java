/*
 * Adapts PerfModule to InstanceSource for SessionManager. get() calls the static
 * provideSessionManager, which takes the module's SessionManager.getInstance() value, passes it
 * through NullChecks.requireNonNull and casts it back. Callers can also use the static method
 * directly.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements InstanceSource {
  private final PerfModule module;

  public SessionManagerFactory(PerfModule module) {
    this.module = module;
  }

  public static SessionManagerFactory create(PerfModule module) {
    return new SessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(PerfModule instance) {
    return (SessionManager) NullChecks.requireNonNull(instance.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }
}
