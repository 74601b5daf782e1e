/*
 * Session state holding the current onboarding step, null until one is set.
 */
package app.analytics.events

import app.component.BackgroundContext

class OnboardingScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Declaration order fixes the ordinals, so inserting a constant shifts those after it.
     */
    enum class OnboardingStep {
        SCHOOL_SEARCH,
        AUTH_SELECT,
        CREDENTIALS,
        PIN,
        PARENT_CONFIRM,
        PARENT_CREATE,
        PIN_RESET_PROFILE,
        USER_CLARIFICATION,
        LOGGED_IN,
    }

    var step: OnboardingStep? = null
}
