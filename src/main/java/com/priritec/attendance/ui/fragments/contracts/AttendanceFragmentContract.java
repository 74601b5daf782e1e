package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link AttendanceFragmentContract$ViewModel}.
 */
public interface AttendanceFragmentContract
{
    @Keep
    interface ViewModel extends AttendanceFragmentContract$ViewModel
    {
    }
}
