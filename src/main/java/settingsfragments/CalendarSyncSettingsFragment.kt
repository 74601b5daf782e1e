package settingsfragments

import app.contracts.CalendarSyncContract
import app.contracts.CalendarSyncView
import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract
import fragmentargs.HostFragment

/**
 * The calendar sync section's fragment (DefaultCalendarSyncFragment) as the settings activity, its
 * view and its sync button use it: its presenter, view and view model. The activity hands the
 * presenter the user to sync as the fragment's preferences.
 */
interface CalendarSyncSettingsFragment : HostFragment {

    override fun getEventsRepository(): CalendarSyncContract

    override fun getReasonsRepository(): CalendarSyncView?

    override fun getDiscussionViewModel(): CalendarSyncFragmentContract.ViewModel

    val preferences: CalendarSyncContract get() = getEventsRepository()
}
