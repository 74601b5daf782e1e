package remoteconfig

/**
 * The remote-config manager that the activity hands its fragments for expanding the navigation; the
 * screens only hold it, so it has no members.
 */
class RemoteConfigNavigationExpansionManager
