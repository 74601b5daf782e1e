/*
 * Holds flags for which sign-in provider refresh is under way during onboarding, plus whether
 * Google sign-in was clicked. saveState and restoreState carry all four flags across recreation
 * under matching keys.
 */
package app.onboarding

import android.os.Bundle
import app.state.BaseStatefulPresenter

class RefreshFlagsPresenter : BaseStatefulPresenter(), OnboardingRepository {

	var googleSignInClicked = false

	override var isGoogleRefresh = false
	override var isOfficeRefresh = false
	override var isRmUnifyRefresh = false

	override val dataAccessId: Long = 0L

	override fun restoreState(savedInstanceState: Bundle?) {
		// A null bundle leaves the current values in place. A bundle without a key reads that flag
		// back as false.
		savedInstanceState?.let { bundle ->
			isGoogleRefresh = bundle.getBoolean("googleRefresh")
			googleSignInClicked = bundle.getBoolean("googleSignInClicked")
			isOfficeRefresh = bundle.getBoolean("officeRefresh")
			isRmUnifyRefresh = bundle.getBoolean("rmUnifyRefresh")
		}
	}

	override fun saveState(outState: Bundle) {
		outState.putBoolean("googleRefresh", isGoogleRefresh)
		outState.putBoolean("googleSignInClicked", googleSignInClicked)
		outState.putBoolean("officeRefresh", isOfficeRefresh)
		outState.putBoolean("rmUnifyRefresh", isRmUnifyRefresh)
	}
}
