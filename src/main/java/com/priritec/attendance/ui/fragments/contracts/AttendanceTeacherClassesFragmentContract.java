/*
 * Describes the view model of a teacher's class list: two untyped LiveData streams, the full class
 * list and today's, sit alongside settable timetable and class group repositories, and the screen
 * changes a class's favourite state and reloads through retry.
 */
package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.NotificationSettingsRepository;
import app.repository3.ResourceRepository;

/**
 * Contract of the screen's view model: the code names it AttendanceTeacherClassesFragmentContract.ViewModel.
 */
public interface AttendanceTeacherClassesFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getDataSet();

        LiveData getTodayDataSet();

        ResourceRepository getTimetableRepository();

        void setTimetableRepository(ResourceRepository repository);

        NotificationSettingsRepository getClassGroupsRepository();

        void setClassGroupsRepository(NotificationSettingsRepository repository);

        /**
         * Takes both the class group id and its list item, with the favourite flag to apply.
         */
        void markAsFavourite(long classGroupId, AttendanceTeacherClassesItem item, boolean favourite);

        void retry(boolean showProgress);
    }
}
