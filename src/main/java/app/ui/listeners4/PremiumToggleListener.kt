/*
 * Reacts to a checked-state change in one of two ways. When the profile's
 * premiumPackagePremiumFeatureIds contain 1, the model's extracted data and the new state go to
 * the events repository's showModel. Otherwise the button is flipped back and the premium-required
 * message is shown. With no school view or no profile, the change stays as it is.
 */
package app.ui.listeners4

import android.widget.CompoundButton
import app.config.Strings
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener
import app.workset.models.ToDoListItemModel

/**
 * Applies the toggle when the profile has the premium feature, otherwise reverts it
 */
internal class PremiumToggleListener(private val fragment: WorksetSubmissionView, private val model: ToDoListItemModel) :
    BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (fragment.schoolView != null) {
            val profile = fragment.eventsRepository.profile

            if (profile != null) {
                if (profile.premiumPackagePremiumFeatureIds.contains(1L)) {
                    applyPremium(model, isChecked)
                } else {
                    revertToggle(buttonView, isChecked)
                }
            }
        }
    }

    private fun revertToggle(buttonView: CompoundButton, isChecked: Boolean) {
        // The listener is detached while the old state is restored, so setting isChecked does not
        // call onCheckedChanged again. Checking the box, for example, sets it back to unchecked.
        buttonView.setOnCheckedChangeListener(null)
        buttonView.isChecked = !isChecked
        buttonView.setOnCheckedChangeListener(this)

        fragment.showMessage(fragment.context?.getString(Strings.premiumRequired))
    }

    private fun applyPremium(model: ToDoListItemModel, premium: Boolean) {
        fragment.eventsRepository.showModel(model.extract(), premium)
    }
}
