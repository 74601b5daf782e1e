/*
 * Holds the school, password, refresh flags and brand colour for a school login screen, and writes
 * them into a Bundle and reads them back under fixed keys. Assigning school pushes its name to the
 * attached ActionControl, so setViewContract must come first if a restored name is to appear.
 */
package app.notifications.settings

import android.os.Bundle
import invitescreen.ActionControl
import schoolcontracts.SchoolLoginContract
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.School

class SchoolSettingsPresenter : BaseStatefulPresenter(),SchoolLoginContract {
    override var password: String? = null
    override var school: School? = null
        set(value) {
            field = value
            viewContract?.showSchoolName(field)
        }

    override var isInitialized: Boolean = false
    override var dataAccessId: Long = 0
        private set
    private var brandColor: Int = 0
    private var viewContract: ActionControl? = null

    override var isRefreshing: Boolean = false

    override fun setViewContract(viewContract: ActionControl) {
        this.viewContract = viewContract
    }

    override fun restoreState(state: Bundle?) {
        // A null Bundle leaves every field as it is; the keys read here must match the ones
        // written in saveState.
        state ?: return
        school = state.getParcelable(School::class.java.name)
        password = state.getString("password")
        isRefreshing = state.getBoolean("refreshing")
        isInitialized = state.getBoolean("initialized")
        brandColor = state.getInt("schoolBrandColor")
    }

    override fun saveState(state: Bundle) {
        state.putParcelable(School::class.java.name, school)
        state.putString("password", password)
        state.putBoolean("refreshing", isRefreshing)
        state.putBoolean("initialized", isInitialized)
        state.putInt("schoolBrandColor", getSchoolBrandColor())
    }

    fun getSchoolBrandColor(): Int {
        return brandColor
    }

    override fun setSchoolBrandColor(brandColor: Int, resetCurrentSchoolColor: Boolean) {
        this.brandColor = brandColor
    }
}
