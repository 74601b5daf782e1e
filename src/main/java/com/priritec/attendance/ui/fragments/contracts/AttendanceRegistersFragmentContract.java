/*
 * Describes the view model behind the attendance registers screen: each action (retry, save, add
 * mark, add note) pairs with a LiveData of RepositoryResult that the screen observes for its
 * outcome, and loads and saves are keyed by class group, date and the period's start and end
 * times. A RemoteSyncApi sits behind a getter and setter, and live updates run from the start call
 * until the stop call.
 */
package com.priritec.attendance.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import java.util.Date;
import java.util.List;
import app.attendance3.AttendanceRegisterUpdate;
import app.attendance3.RemoteSyncApi;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.RepositoryResult;

/**
 * Contract of the screen's view model: the code names it AttendanceRegistersFragmentContract.ViewModel. The file
 * AttendanceRegistersFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface AttendanceRegistersFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        RemoteSyncApi getAttendanceRegistersRepository();
        void setAttendanceRegistersRepository(RemoteSyncApi repository);

        LiveData<RepositoryResult<?>> getDataSet();

        void retry(long classGroupId, Date date, String startTime, String endTime, boolean showProgress, int page);

        LiveData<RepositoryResult<?>> getObservableSaveAttendanceRegisters();

        void saveAttendanceRegisters(long classGroupId, List<AttendanceRegisterUpdate> updates, long periodId, Date date, String startTime, String endTime);

        void startAttendanceRegistersLiveUpdates(long classGroupId, Date date, String startTime, String endTime);

        void stopAttendanceRegistersLiveUpdates();

        LiveData<RepositoryResult<?>> getObservableAddMark();

        void addMark(long classGroupId, long studentId, long periodId, Date date, String startTime, String endTime, String markCode, Integer minutesLate, boolean showProgress, boolean overwrite);

        LiveData<RepositoryResult<?>> getObservableAddNote();

        void addNote(long classGroupId, long studentId, long periodId, Date date, String startTime, String endTime, String markCode, Integer minutesLate, String note);

        LiveData<RepositoryResult<?>> getObservableLiveUpdateEvent();

        /**
         * Static helpers for calls that leave out trailing arguments; here only retry has one, and
         * the caller passes a bit mask naming which arguments were left out.
         */
        abstract class DefaultImpls {
            // Calls retry with page defaulting to 0 when bit 0x20 of the mask is set
            public static void retry$default(ViewModel viewModel, long classGroupId, Date date, String startTime, String endTime, boolean showProgress, int page, int defaultsMask, Object superCall) {
                // A non-null superCall is refused outright, so this helper cannot stand in for a
                // super call.
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retry");
                } else {
                    // Bit 32 is 1 shl 5, the sixth parameter, page: a mask of 32 with page 7 still
                    // calls retry with page 0, while a mask of 0 passes 7 through.
                    if ((defaultsMask & 32) != 0) {
                        page = 0;
                    }

                    viewModel.retry(classGroupId, date, startTime, endTime, showProgress, page);
                }
            }
        }
    }
}
