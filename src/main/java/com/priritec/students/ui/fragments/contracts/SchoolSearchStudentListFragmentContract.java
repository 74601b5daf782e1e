package com.priritec.students.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the school search's student list; its members are those of
 * {@link SchoolSearchStudentListFragmentContract$ViewModel}.
 */
public interface SchoolSearchStudentListFragmentContract
{
    @Keep
    interface ViewModel extends SchoolSearchStudentListFragmentContract$ViewModel
    {
    }
}
