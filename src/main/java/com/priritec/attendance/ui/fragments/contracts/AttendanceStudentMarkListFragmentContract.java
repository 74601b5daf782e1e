/*
 * Describes the view model of one student's mark list: the screen hands it an IdSetSource through
 * initializeRepositories, asks for loads through retry and watches the marks as untyped LiveData.
 */
package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.attendance3.IdSetSource;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it AttendanceStudentMarkListFragmentContract.ViewModel.
 */
public interface AttendanceStudentMarkListFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getAttendanceStudentMarks();

        void initializeRepositories(IdSetSource repository);

        void retry(boolean showProgressView, boolean forceFullRefresh, boolean isPullToRefresh, boolean silent);
    }
}
