package fragmentargs

/**
 * The buttons of an alert. A result names its alert and the button pressed as "<alert>/<key>",
 * which is how the action registry finds the action to run.
 */
enum class ActionKeys {
    OK,
    NEUTRAL,
    CANCEL
}
