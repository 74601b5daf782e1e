package settingsfragments

import app.contracts.NotificationSettingsPresenterContract
import app.contracts.NotificationSettingsViewContract
import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract
import fragmentargs.HostFragment

/**
 * The notification settings section's fragment (DefaultNotificationSettingsFragment) as its view,
 * switches and the settings activity use it: its presenter, view and view model.
 */
interface NotificationSettingsFragment : HostFragment {

    override fun getEventsRepository(): NotificationSettingsPresenterContract

    override fun getReasonsRepository(): NotificationSettingsViewContract?

    override fun getDiscussionViewModel(): NotificationSettingsFragmentContract.ViewModel
}
