package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.attendance3.LiveQuerySource;
import app.repository3.RepositoryResult;
import com.priritec.attendance.ui.fragments.models.data.AttendanceInfo;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it AttendanceStatisticsFragmentContract.ViewModel. The file
 * AttendanceStatisticsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface AttendanceStatisticsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * The repository is injected through the setter and must be set before retry or
         * getAttendanceInfo is used.
         */
        LiveQuerySource getStudentInsightsRepository();

        void setStudentInsightsRepository(LiveQuerySource repository);

        LiveData<RepositoryResult<AttendanceInfo>> getAttendanceInfo();

        /**
         * force asks for a reload even when data is already held; showProgress only controls the
         * loading indicator.
         */
        void retry(boolean showProgress, boolean force);
    }
}
