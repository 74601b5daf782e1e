package com.priritec.settings.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract

/**
 * View model of the calendar sync section: the signed-in user's profile.
 */
@Keep
internal class DefaultCalendarSyncFragmentViewModel(
    app: AppEnvironment
) : ProfileSettingsViewModel(app),
    CalendarSyncFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L

    override fun retry(hasChanged: Boolean) {
        retryProfile(hasChanged)
    }
}
