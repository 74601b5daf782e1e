/*
 * Declares the view-model contract for a fragment: observable attendance-student data, repository
 * setup and a retry call with a filtered flag.
 */
package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import ze.h_2;

public interface AttendanceStudentListFragmentContract {
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getAttendanceStudents();

        void initializeRepositories(h_2 repositories);

        void retry(boolean filtered);
    }
}
