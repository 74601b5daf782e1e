package settingsfragments

import app.contracts.FormFieldsHolder
import app.contracts.PersonalDetailsContract
import com.priritec.settings.ui.fragments.contracts.PersonalDetailsFragmentContract
import fragmentargs.HostFragment

/**
 * The personal details section's fragment (DefaultPersonalDetailsFragment) as its form, options
 * menu, field listeners and the settings activity use it: its presenter, form and view model.
 */
interface ScrollableFormFragment : HostFragment {

    override fun getEventsRepository(): PersonalDetailsContract

    override fun getReasonsRepository(): FormFieldsHolder?

    override fun getDiscussionViewModel(): PersonalDetailsFragmentContract.ViewModel
}
