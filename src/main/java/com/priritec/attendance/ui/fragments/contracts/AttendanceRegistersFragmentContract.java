package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link AttendanceRegistersFragmentContract$ViewModel}.
 */
public interface AttendanceRegistersFragmentContract
{
    @Keep
    interface ViewModel extends AttendanceRegistersFragmentContract$ViewModel
    {
    }
}
