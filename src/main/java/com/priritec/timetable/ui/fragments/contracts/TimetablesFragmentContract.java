package com.priritec.timetable.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link TimetablesFragmentContract$ViewModel}.
 */
public interface TimetablesFragmentContract
{
    @Keep
    interface ViewModel extends TimetablesFragmentContract$ViewModel
    {
    }
}
