/*
 * Holds the selected school, the entered password and the refresh and initialised flags for a
 * school login screen, saving and restoring them with keys shared between the two methods. None of
 * the properties notify anyone when set; the only view interaction is forwarding action enable
 * states. schoolBrandColor has a private setter and is written only by restoreState.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.ActionControl
import app.onboarding.contracts.SchoolLoginContract
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.School

class SchoolLoginState : BaseStatefulPresenter(), SchoolLoginContract {
    override var school: School? = null
    override var password: String? = null
    override var refreshing = false
    override var initialized = false
    var schoolBrandColor = 0
        private set
    override val dataAccessId = 0L
    private var viewContract: ActionControl? = null

    override fun setViewContract(viewContract: ActionControl) {
        this.viewContract = viewContract
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // The school is keyed by its class name, the same key saveState uses.
            school = bundle.getParcelable(School::class.java.name)
            password = bundle.getString("password")
            refreshing = bundle.getBoolean("refreshing")
            initialized = bundle.getBoolean("initialized")
            schoolBrandColor = bundle.getInt("schoolBrandColor")
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelable(School::class.java.name, school)
        outState.putString("password", password)
        outState.putBoolean("refreshing", refreshing)
        outState.putBoolean("initialized", initialized)
        outState.putInt("schoolBrandColor", schoolBrandColor)
    }

    override fun onActionStateChanged(id: Int, disabled: Boolean) {
        // Inverts disabled into the enabled flag the view expects.
        viewContract?.setActionEnabled(id, !disabled)
    }
}
