/*
 * Combines ResourceProvider, HostFragment and PreferencesHelper without adding any members.
 */
package app.premium3;

import fragmentargs.HostFragment;
import app.prefs.PreferencesHelper;
import fragmentargs.ResourceProvider;

public interface FeatureScreen extends ResourceProvider, HostFragment, PreferencesHelper {
}
