package remoteconfig

import app.util3.Attributes

/**
 * The remote-config settings for email verification (InjectionTarget.injectAdapter).
 */
interface RemoteConfigEmailVerificationManager : Attributes
