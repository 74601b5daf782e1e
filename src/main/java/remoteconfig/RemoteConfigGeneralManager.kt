package remoteconfig

import app.util3.Launcher

/**
 * The general remote-config manager (InjectionTarget.injectNetwork): it fetches the config for a result and is reset when that result comes back.
 */
interface RemoteConfigGeneralManager : Launcher
