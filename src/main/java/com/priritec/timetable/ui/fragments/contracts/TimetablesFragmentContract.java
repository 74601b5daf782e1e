package com.priritec.timetable.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.Date;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.RepositoryResult;
import app.repository3.TimetableRepository;

/**
 * Contract of the screen's view model: the code names it TimetablesFragmentContract.ViewModel. The file
 * TimetablesFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface TimetablesFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData<RepositoryResult<?>> getDataSet();

        /**
         * Reloads the timetable for the given date; forceRefresh true requests fresh data instead of
         * reuse.
         */
        void retryDate(Date date, boolean forceRefresh);

        TimetableRepository getRepository();

        /**
         * The repository is set from outside rather than created here, so set it before any retryDate
         * call.
         */
        void setRepository(TimetableRepository repository);

        long getSchoolId();

        /**
         * School id and user type are plain properties; set them before loading so a request uses
         * current values.
         */
        void setSchoolId(long schoolId);

        String getUserType();

        void setUserType(String userType);
    }
}
