package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the calendar sync settings screen; its members are those of
 * {@link CalendarSyncFragmentContract$ViewModel}.
 */
public interface CalendarSyncFragmentContract
{
    @Keep
    interface ViewModel extends CalendarSyncFragmentContract$ViewModel
    {
    }
}
