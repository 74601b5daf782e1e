package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link AttendanceStudentMarkListFragmentContract$ViewModel}.
 */
public interface AttendanceStudentMarkListFragmentContract
{
    @Keep
    interface ViewModel extends AttendanceStudentMarkListFragmentContract$ViewModel
    {
    }
}
