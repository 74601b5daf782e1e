package app.onboarding.contracts

/**
 * The parent registration form as its state sees it: its actions are switched on and off.
 */
interface RegistrationView : ActionControl
