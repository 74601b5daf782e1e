package helpers

/**
 * The state the main screen keeps about content shared into the app; reset when the screen
 * refreshes.
 */
interface SharedHelperState {

    fun reset()
}
