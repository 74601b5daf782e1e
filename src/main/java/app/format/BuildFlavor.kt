package app.format

/**
 * The flavour this build was made as. The build has one flavour, the live one: the build that
 * talks to the production services and opens the production apps.
 */
object BuildFlavor {
    const val isLive: Boolean = true
}
