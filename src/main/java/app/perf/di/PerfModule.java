/*
 * Holds four dependencies passed to the constructor and exposes them, along with three more
 * values, through package-private getters that the factory classes in this package read. The four
 * stored fields are returned exactly as given. getPerfConfig, getRemoteConfigManager and
 * getSessionManager instead call a static method on their type each time and keep no reference.
 */
package app.perf.di;

import app.primary.PrimaryDependency;
import app.providers.DependencyProvider;
import app.secondary.SecondaryDependency;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.session.SessionManager;

public class PerfModule {

  private final PrimaryDependency firstDep;
  private final SecondaryDependency secondDep;
  private final DependencyProvider thirdDep;
  private final DependencyProvider fourthDep;

  public PerfModule(final PrimaryDependency firstDep, final SecondaryDependency secondDep,
                    final DependencyProvider thirdDep, final DependencyProvider fourthDep) {
    this.firstDep = firstDep;
    this.secondDep = secondDep;
    this.thirdDep = thirdDep;
    this.fourthDep = fourthDep;
  }

  a_2 getPerfConfig() {
    return a_2.g();
  }

  PrimaryDependency getFirstDep() {
    return firstDep;
  }

  SecondaryDependency getSecondDep() {
    return secondDep;
  }

  DependencyProvider getThirdDep() {
    return thirdDep;
  }

  RemoteConfigManager getRemoteConfigManager() {
    return RemoteConfigManager.getInstance();
  }

  SessionManager getSessionManager() {
    return SessionManager.getInstance();
  }

  DependencyProvider getFourthDep() {
    return fourthDep;
  }
}
