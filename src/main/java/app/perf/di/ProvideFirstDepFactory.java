/*
 * Adapts PerfModule to InstanceSource for the PrimaryDependency. get() calls the static
 * provideFirstDep, which reads the module's stored first dependency, passes it through
 * NullChecks.requireNonNull and casts the result back.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;
import app.primary.PrimaryDependency;

public final class ProvideFirstDepFactory implements InstanceSource {
  private final PerfModule module;

  public ProvideFirstDepFactory(PerfModule module) {
    this.module = module;
  }

  public static ProvideFirstDepFactory create(PerfModule module) {
    return new ProvideFirstDepFactory(module);
  }

  public static PrimaryDependency provideFirstDep(PerfModule instance) {
    return (PrimaryDependency) NullChecks.requireNonNull(instance.getFirstDep(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PrimaryDependency get() {
    return provideFirstDep(module);
  }
}
