package app.contracts

import app.state.SessionState
import com.priritec.settings.ui.fragments.contracts.NotificationSettingsFragmentContract

/**
 * The notification settings presenter (app.notifications.settings.NotificationSettingsPresenter)
 * as its fragment and the section's switches use it: it renders the stored switches on the view,
 * loads the profile and its preferences through the view model, and sends a changed switch (one,
 * or all of a channel) to the server.
 */
interface NotificationSettingsPresenterContract : SessionState {

    override var dataAccessId: Long

    /** Starts observing the view model; the view and view model are attached first. */
    fun onStart()

    fun attachView(viewContract: NotificationSettingsViewContract)

    fun attachViewModel(viewModelContract: NotificationSettingsFragmentContract.ViewModel)

    /** Re-renders the stored switches and reloads the profile, then its preferences. */
    fun retry()

    /** Sends one preference, by its key (e.g. "push_grade"). */
    fun updatePreference(preferenceKey: String, enable: Boolean)

    fun setAllPushEnabled(enable: Boolean)

    fun setAllEmailEnabled(enable: Boolean)
}
