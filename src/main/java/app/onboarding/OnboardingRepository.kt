package app.onboarding

import android.os.Bundle
import app.state.SessionState

/**
 * State of the third-party sign-in screen: which provider's sign-in (Google, Office 365,
 * RM Unify) is being refreshed, kept across recreation.
 */
interface OnboardingRepository : SessionState {
    var googleRefresh: Boolean
    var officeRefresh: Boolean
    var rmUnifyRefresh: Boolean

}
