package app.onboarding

import android.os.Bundle
import app.state.SessionState

/**
 * State of the third-party sign-in screen: which provider's sign-in (Google, Office 365,
 * RM Unify) is being refreshed, kept across recreation.
 */
interface OnboardingRepository : SessionState {
    var isGoogleRefresh: Boolean
    var isOfficeRefresh: Boolean
    var isRmUnifyRefresh: Boolean

    // The loader's names for the three flags: Google's sign-in progress, the Office 365 refresh and
    // the RM Unify spinner.
    fun showSignInProgress(visible: Boolean) {
        isGoogleRefresh = visible
    }

    fun showRefresh(visible: Boolean) {
        isOfficeRefresh = visible
    }

    fun showSpinner(visible: Boolean) {
        isRmUnifyRefresh = visible
    }

    fun isSigningIn(): Boolean = isGoogleRefresh

    fun isRefreshing(): Boolean = isOfficeRefresh

    fun isLoading(): Boolean = isRmUnifyRefresh

}
