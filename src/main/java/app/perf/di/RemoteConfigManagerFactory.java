/*
 * Adapts PerfModule to InstanceSource for RemoteConfigManager. get() calls the static
 * provideRemoteConfigManager, which asks the module for RemoteConfigManager.getInstance(), passes
 * the value through NullChecks.requireNonNull and casts it back. Callers can also use the static
 * method without a factory instance.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements InstanceSource {
  private final PerfModule module;

  public RemoteConfigManagerFactory(PerfModule module) {
    this.module = module;
  }

  public static RemoteConfigManagerFactory create(PerfModule module) {
    return new RemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager provideRemoteConfigManager(
      PerfModule instance) {
    return (RemoteConfigManager) NullChecks.requireNonNull(instance.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(module);
  }
}
