/*
 * Adapts PerfModule to InstanceSource for the third DependencyProvider. get() calls the static
 * provideThirdDep, which reads the module's stored thirdDep, passes it through
 * NullChecks.requireNonNull and casts the result back to DependencyProvider.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;
import app.providers.DependencyProvider;

public final class ProvideThirdDepFactory implements InstanceSource {
  private final PerfModule module;

  public ProvideThirdDepFactory(PerfModule module) {
    this.module = module;
  }

  public static ProvideThirdDepFactory create(PerfModule module) {
    return new ProvideThirdDepFactory(module);
  }

  public static DependencyProvider provideThirdDep(PerfModule instance) {
    return (DependencyProvider) NullChecks.requireNonNull(instance.getThirdDep(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DependencyProvider get() {
    return provideThirdDep(module);
  }
}
