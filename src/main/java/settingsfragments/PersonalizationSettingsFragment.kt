package settingsfragments

import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract
import contracts.PersonalizationPresenterContract
import contracts.PersonalizationView
import fragmentargs.HostFragment

/**
 * The personalisation section's fragment (DefaultPersonalizationFragment) as the settings
 * activity, its view, its row mapper and its colour rows use it: its presenter, view and view model.
 */
interface PersonalizationSettingsFragment : HostFragment {

    override fun getEventsRepository(): PersonalizationPresenterContract

    override fun getReasonsRepository(): PersonalizationView?

    override fun getDiscussionViewModel(): PersonalizationFragmentContract.ViewModel
}
