/*
 * Builds a PerfInitializer from a PerfModule by hand. Builder.setModule stores the module, and
 * build checks it was set before constructing the component. The constructor's initialize call
 * turns the module into seven InstanceSource objects through their factories and hands all seven
 * to PerfInitializerFactory. The result is wrapped by CachingSource.wrap and kept in provider,
 * which getSession reads on each call.
 */
package injection;

import app.perf.PerfInitializer;
import app.perf.PerfInitializerFactory;
import app.perf.di.PerfConfigFactory;
import app.perf.di.PerfModule;
import app.perf.di.ProvideFirstDepFactory;
import app.perf.di.ProvideFourthDepFactory;
import app.perf.di.ProvideSecondDepFactory;
import app.perf.di.ProvideThirdDepFactory;
import app.perf.di.RemoteConfigManagerFactory;
import app.perf.di.SessionManagerFactory;
import provision.InstanceSource;
import wiring.BuilderChecks;
import wiring.CachingSource;

public final class SessionComponent implements SessionProvider {
  private InstanceSource dataSource;

  private InstanceSource repository;

  private InstanceSource cacheStore;

  private InstanceSource networkClient;

  private InstanceSource parser;

  private InstanceSource authStore;

  private InstanceSource session;

  private InstanceSource provider;

  private SessionComponent(PerfModule perfModuleParam) {

    initialize(perfModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PerfModule perfModuleParam) {
    this.dataSource = ProvideFirstDepFactory.create(perfModuleParam);
    this.repository = ProvideSecondDepFactory.create(perfModuleParam);
    this.cacheStore = ProvideThirdDepFactory.create(perfModuleParam);
    this.networkClient = ProvideFourthDepFactory.create(perfModuleParam);
    this.parser = RemoteConfigManagerFactory.create(perfModuleParam);
    this.authStore = PerfConfigFactory.create(perfModuleParam);
    this.session = SessionManagerFactory.create(perfModuleParam);
    // This line must stay last, because it reads the seven fields set above; moving it up would
    // pass nulls to PerfInitializerFactory.
    this.provider = CachingSource.wrap(PerfInitializerFactory.create(dataSource, repository, cacheStore, networkClient, parser, authStore, session));
  }

  @Override
  public PerfInitializer getSession() {
    // The cast assumes the wrapped source yields a PerfInitializer; if it held any other type,
    // this line would throw ClassCastException.
    return (PerfInitializer) provider.get();
  }

  public static final class Builder {
    private PerfModule perfModule;

    private Builder() {
    }

    public SessionProvider build() {
      // The module is checked through BuilderChecks.requireSet before the constructor runs
      // initialize with it.
      BuilderChecks.requireSet(perfModule, PerfModule.class);
      return new SessionComponent(perfModule);
    }

    public Builder setModule(PerfModule perfModule) {
      // The module goes through BuilderChecks.requireNonNull before it is stored, and returning
      // this lets calls chain, e.g. builder().setModule(m).build().
      this.perfModule = BuilderChecks.requireNonNull(perfModule);
      return this;
    }
  }
}
