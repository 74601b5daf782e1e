package remoteconfig

import app.util3.Tag

/**
 * The remote-config manager that the activity hands its fragments for expanding the navigation
 * (InjectionTarget.injectCache); the screens only hold it.
 */
interface RemoteConfigNavigationExpansionManager : Tag
