package app.onboarding.contracts

/**
 * The part of a sign-in step's view that the step's state switches on and off: the action with
 * the given id (a button of the form) is enabled or not.
 */
interface ActionControl {

    fun setActionEnabled(id: Int, enabled: Boolean)
}
