package remoteconfig

import app.util3.LinkProvider

/**
 * The remote-config link to the parents' research community (InjectionTarget.injectLoader).
 */
interface RemoteConfigParentResearchCommunityManager : LinkProvider
