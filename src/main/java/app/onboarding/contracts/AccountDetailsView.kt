package app.onboarding.contracts

/**
 * The parent account details form as its state sees it: its actions are switched on and off.
 */
interface AccountDetailsView : ActionControl
