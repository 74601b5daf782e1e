/*
 * Adapts PerfModule to InstanceSource for the a_2 config. get() delegates to the static
 * provideConfig, which fetches the module's a_2 value, passes it through NullChecks.requireNonNull
 * and casts the result back to a_2.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;

import com.google.firebase.perf.config.a_2;

public final class PerfConfigFactory implements InstanceSource {
  private final PerfModule module;

  public PerfConfigFactory(PerfModule module) {
    this.module = module;
  }

  public static PerfConfigFactory create(PerfModule module) {
    return new PerfConfigFactory(module);
  }

  public static a_2 provideConfig(PerfModule instance) {
    return (a_2) NullChecks.requireNonNull(instance.getPerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public a_2 get() {
    return provideConfig(module);
  }
}
