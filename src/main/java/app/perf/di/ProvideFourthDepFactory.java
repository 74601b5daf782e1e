/*
 * Adapts PerfModule to InstanceSource for the fourth DependencyProvider. get() calls the static
 * provideFourthDep, which reads the module's stored fourthDep, passes it through
 * NullChecks.requireNonNull and casts the result back to DependencyProvider.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;
import app.providers.DependencyProvider;

public final class ProvideFourthDepFactory implements InstanceSource {
  private final PerfModule module;

  public ProvideFourthDepFactory(PerfModule module) {
    this.module = module;
  }

  public static ProvideFourthDepFactory create(PerfModule module) {
    return new ProvideFourthDepFactory(module);
  }

  public static DependencyProvider provideFourthDep(PerfModule instance) {
    return (DependencyProvider) NullChecks.requireNonNull(instance.getFourthDep(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DependencyProvider get() {
    return provideFourthDep(module);
  }
}
