/*
 * Adapts PerfModule to InstanceSource for the SecondaryDependency. get() calls the static
 * provideSecondDep, which reads the module's stored secondDep, passes it through
 * NullChecks.requireNonNull and casts the result back to SecondaryDependency.
 */
package app.perf.di;

import app.checks.NullChecks;
import app.inject.InstanceSource;
import app.secondary.SecondaryDependency;

public final class ProvideSecondDepFactory implements InstanceSource {
  private final PerfModule module;

  public ProvideSecondDepFactory(PerfModule module) {
    this.module = module;
  }

  public static ProvideSecondDepFactory create(PerfModule module) {
    return new ProvideSecondDepFactory(module);
  }

  public static SecondaryDependency provideSecondDep(PerfModule instance) {
    return (SecondaryDependency) NullChecks.requireNonNull(instance.getSecondDep(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SecondaryDependency get() {
    return provideSecondDep(module);
  }
}
