/*
 * Tracks PIN-entry progress, namely failed attempts, the refresh and initialised flags and a
 * school-login flag, and persists all but the school-login flag in a Bundle.
 * setFailedAttemptsCount resets the counter once it reaches the limit and asks the view to suggest
 * a password reset. Brand colour requests go straight to the view as a primary button tint.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.PinEntryContract
import app.onboarding.contracts.PinEntryView
import app.state.BaseStatefulPresenter

class PinEntryState : BaseStatefulPresenter(), PinEntryContract {
    override var schoolLoginFlag = false
    override var refreshing = false
    override var initialized = false
    override var failedAttemptsCount = 0
        private set
    var schoolBrandColor = 0
        private set
    override val dataAccessId = 0L
    private var viewContract: PinEntryView? = null

    override fun setFailedAttemptsCount(failedAttemptsCount: Int, disabled: Boolean) {
        var count = failedAttemptsCount
        // Example: a count of 3 or more shows the suggestion and stores 0, while 2 is stored as 2.
        // The reset happens even when no view contract is set to show the suggestion.
        if (count >= 3) {
            viewContract?.showPasswordResetSuggestion()
            count = 0
        }
        this.failedAttemptsCount = count
    }

    override fun setViewContract(viewContract: PinEntryView) {
        this.viewContract = viewContract
    }

    public override fun restoreState(bundle: Bundle?) {
        // The base class restores first, then this class reads its own keys.
        super.restoreState(bundle)
        if (bundle != null) {
            refreshing = bundle.getBoolean("refreshing")
            initialized = bundle.getBoolean("initialized")
            failedAttemptsCount = bundle.getInt("failedAttemptsCount")
            schoolBrandColor = bundle.getInt("schoolBrandColor")
        }
    }

    public override fun saveState(outState: Bundle) {
        outState.putBoolean("refreshing", refreshing)
        outState.putBoolean("initialized", initialized)
        outState.putInt("failedAttemptsCount", failedAttemptsCount)
        outState.putInt("schoolBrandColor", schoolBrandColor)
    }

    override fun setBrandColor(id: Int, disabled: Boolean) {
        // The colour goes only to the view; schoolBrandColor is written only by restoreState.
        viewContract?.tintPrimaryButton(id, !disabled)
    }

}
