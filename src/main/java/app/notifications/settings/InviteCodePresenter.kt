/*
 * Holds an invite code validation, a school brand colour and a refreshing flag, and pushes them to
 * an attached InviteCodeView. attachView must come first, since every view call goes through a
 * nullable reference and is skipped while none is attached. setValidation, refreshValidation and
 * updateSchoolBrandColor each end in one showValidation call carrying the current validation, the
 * submittable flag and the colour, with animate passed inverted. saveState and restoreState carry
 * the validation, the refreshing flag and the colour through a Bundle.
 */
package app.notifications.settings

import android.os.Bundle
import contracts.InviteCodeContract
import contracts.InviteCodeView
import app.state.BaseStatefulPresenter
import uk.co.pelrevan.android.models.InviteCodeValidation

/**
 * Presenter for invite code validation.
 * Manages state and delegates UI updates to InviteCodeView.
 */
class InviteCodePresenter : BaseStatefulPresenter(), InviteCodeContract {

    private var viewContract: InviteCodeView? = null
    private var validation: InviteCodeValidation? = null
    private var submittable = false
    private var refreshing = false

    /**
     * Zero until updateSchoolBrandColor or restoreState sets it; code outside the class can only
     * read it.
     */
    var schoolBrandColor: Int = 0
        private set

    companion object {
        private const val STATE_REFRESHING = "refreshing"
        private const val STATE_BRAND_COLOR = "schoolBrandColor"
    }

    override fun attachView(viewContract: InviteCodeView) {
        this.viewContract = viewContract
    }

    override fun isSubmittable(): Boolean = submittable

    override fun setButtonState(submittable: Boolean, refreshing: Boolean) {
    }

    override fun getValidation(): InviteCodeValidation? = validation

    override fun setValidation(validation: InviteCodeValidation?, animate: Boolean) {
        this.validation = validation
        viewContract?.showValidation(validation, isSubmittable(), schoolBrandColor, !animate)
    }

    override fun submit() {
        viewContract?.submitInviteCode()
    }

    override fun refreshValidation() {
        // Re-sends the stored validation with animate true, so the view redraws without any state
        // changing.
        setValidation(this.validation, true)
    }

    override fun updateSchoolBrandColor(color: Int, animate: Boolean) {
        schoolBrandColor = color
        viewContract?.showValidation(validation, isSubmittable(), schoolBrandColor, !animate)
    }

    // State management

    private var savedValidation: InviteCodeValidation? = null

    /**
     * restoreState reads each value back under the same key, and the validation is stored under
     * the InviteCodeValidation class name.
     */
    override fun saveState(outState: Bundle) {
        // Writes the current validation, as last set through setValidation.
        outState.putParcelable(InviteCodeValidation::class.java.name, validation)
        outState.putBoolean(STATE_REFRESHING, isRefreshing())
        outState.putInt(STATE_BRAND_COLOR, schoolBrandColor)
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves all state as it was and makes no view call.
        bundle?.let {
            // Restores into savedValidation, then applies it through setValidation once the brand
            // colour is back.
            savedValidation = it.getParcelable(InviteCodeValidation::class.java.name)
            setRefreshing(it.getBoolean(STATE_REFRESHING))
            schoolBrandColor = it.getInt(STATE_BRAND_COLOR)
            setValidation(savedValidation, false)
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun isRefreshing(): Boolean = refreshing

    override fun onViewDestroyed() {
    }

    override val dataAccessId: Long
        get() = 0L
}
