package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of this screen; its members are those of
 * {@link AttendanceTeacherClassesFragmentContract$ViewModel}.
 */
public interface AttendanceTeacherClassesFragmentContract
{
    @Keep
    interface ViewModel extends AttendanceTeacherClassesFragmentContract$ViewModel
    {
    }
}
