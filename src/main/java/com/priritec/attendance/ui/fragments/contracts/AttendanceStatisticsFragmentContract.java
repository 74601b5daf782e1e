package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link AttendanceStatisticsFragmentContract$ViewModel}.
 */
public interface AttendanceStatisticsFragmentContract
{
    @Keep
    interface ViewModel extends AttendanceStatisticsFragmentContract$ViewModel
    {
    }
}
