/*
 * Declares the contract for the screen that gives or deducts kudos points for a group of students,
 * split into a ViewModel, a Presenter and a View. The Presenter is wired to the other two through
 * setView and setViewModel. It keeps the mode, the reason, the points value, the student selection
 * and the submitting state, and forwards what is to be drawn to the View. The ViewModel is handed
 * its repositories and ids through setters and publishes reasons, students, add results, the
 * behaviour policy and school kudos info as LiveData of RepositoryResult. It also carries six
 * navigate methods that lead to related screens.
 */
package com.priritec.kudos.ui.fragments.contracts;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem;

import java.util.List;

import app.kudos3.CountQueries;
import app.kudos3.KudosQueries;
import app.kudos3.ListQueries;
import app.kudos3.SchoolKudosInfo;
import app.kudos3.StatusQueries;
import app.kudos3.UserItemQueries;
import app.repository3.ProfileRepository;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsBehaviourPolicy;
import app.repository3.RepositoryResult;
import app.kudos3.ReminderQueries;
import app.kudos3.ItemQueries;
import app.repository3.PostRepository;
import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.KudosReason;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public interface KudosAssignPointsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<KudosReason>>> getKudosReasonsDataSet();

        LiveData<RepositoryResult<List<KudosAssignPointsItem>>> getStudentsDataSet();

        LiveData<RepositoryResult<KudosAssignPointsItem>> getObservableAddStudentPraises();

        StatusQueries getKudosReasonsRepository();

        PostRepository getUsersRepository();

        ItemQueries getStudentPraisesRepository();

        ReminderQueries getStudentPraiseSummariesRepository();

        void setKudosReasonsRepository(StatusQueries repository);

        void setUsersRepository(PostRepository repository);

        void setStudentPraisesRepository(ItemQueries repository);

        void setStudentPraiseSummariesRepository(ReminderQueries repository);

        void setDataAccessId(long id);

        void setSchoolId(long id);

        void setStudentIds(List<Long> ids);

        List<Long> getStudentIds();

        long getDataAccessId();

        long getSchoolId();

        /**
         * Returns nothing; in this interface, reasons are carried only by getKudosReasonsDataSet.
         */
        void retryKudosReasons(boolean force);

        void retryStudents(boolean force);

        void navigateToCaller(boolean cancelable, Bundle payload);

        /**
         * Points travel as a plain int together with the students and the reason, and the method
         * returns nothing; the two add-related streams here carry a single item and a list of
         * items respectively.
         */
        void addStudentPraises(long id, List<KudosAssignPointsItem> students, KudosReason reason, int points);

        /**
         * The six navigate methods share one signature (school id, class group, user), so a caller
         * that holds those three values can open any of them.
         */
        void navigateToGivePoints(long schoolId, ClassGroup classGroup, User user);

        void navigateToDeductPoints(long schoolId, ClassGroup classGroup, User user);

        void navigateToAwardBadges(long schoolId, ClassGroup classGroup, User user);

        void navigateToBadges(long schoolId, ClassGroup classGroup, User user);

        void navigateToPointsBreakdown(long schoolId, ClassGroup classGroup, User user);

        void navigateToLeaderboard(long schoolId, ClassGroup classGroup, User user);

        // What the screen's presenter observes and asks for.

        /** The students' items as each kudos event sent for them goes and comes back. */
        LiveData<RepositoryResult<List<KudosAssignPointsItem>>> getObservableAddKudosEvent();

        /** The points the teacher may still give or deduct in the day of the range asked for. */
        LiveData<RepositoryResult<KudosAssignPointsBehaviourPolicy>> getBehaviourPolicy();

        /** The school's kudos lookups (writeback statuses and activities). */
        LiveData<RepositoryResult<SchoolKudosInfo>> getSchoolKudosInfo();

        /**
         * The range is two millisecond values, start before end; a policy result is typed only on
         * getBehaviourPolicy.
         */
        void retryBehaviourPolicy(long startMillis, long endMillis, boolean force);

        /**
         * Returns nothing; the SchoolKudosInfo value is typed only on getSchoolKudosInfo.
         */
        void retrySchoolKudosInfo(boolean force);

        // The repositories the fragment hands it.

        ProfileRepository getProfilesRepository();

        void setProfilesRepository(ProfileRepository repository);

        UserItemQueries getKudosReportEntriesRepository();

        void setKudosReportEntriesRepository(UserItemQueries repository);

        ListQueries getKudosSettingsRepository();

        /**
         * Together with the three other setter pairs below, this lets the fragment inject every
         * repository before any retry method is called.
         */
        void setKudosSettingsRepository(ListQueries repository);

        KudosQueries getKudosEventsRepository();

        void setKudosEventsRepository(KudosQueries repository);

        CountQueries getSchoolKudosInfosRepository();

        void setSchoolKudosInfosRepository(CountQueries repository);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        final class NoOp
        {
            public enum Mode
            {
                /**
                 * The two screen states that setMode and getMode exchange and that
                 * View.setActivationMode receives.
                 */
                DEFAULT, ADD_KUDOS_ACTIVATED
            }

            /**
             * With a private constructor, INSTANCE is the only NoOp object there can be.
             */
            private NoOp() { }

            /**
             * This field has package access; outside the package the same object is reached as
             * NOP.
             */
            static final NoOp INSTANCE = new NoOp();
        }

        /**
         * Implicitly public static final, as are all interface fields.
         */
        NoOp NOP = NoOp.INSTANCE;

        void setView(View view);

        void setMode(NoOp.Mode difficulty, boolean immediateUpdate);

        void restoreState(Bundle outState);

        NoOp.Mode getMode();

        List<KudosReason> getReasons();

        KudosReason getReason();

        boolean isActivated();

        void setActivated(boolean value);

        List<KudosAssignPointsItem> getStudents();

        List<Long> getStudentIds();

        void setStudents(List<KudosAssignPointsItem> items);

        void setViewModel(ViewModel viewModel);

        void setLoadingReasons(boolean loading);

        void setLoadingStudents(boolean loading);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        void setSchoolId(long schoolId);

        long getSchoolId();

        void setStudentIds(List<Long> studentIds);

        /**
         * Stores the points value with an immediateUpdate flag; getPoints returns the int that was
         * stored.
         */
        void setPoints(int points, boolean immediateUpdate);

        int getPoints();

        /**
         * Receives the new checked state explicitly instead of toggling; isAllSelected reports the
         * state that results across the list.
         */
        void selectStudent(KudosAssignPointsItem item, boolean isChecked);

        boolean canAssign();

        boolean isAllSelected();

        /**
         * The Presenter has a setter for this state but no getter in the interface.
         */
        void setSubmitting(boolean submitting);

        void setRefreshing(boolean refreshing);
    }

    /**
     * Every method of the View returns void, so the Presenter drives it one way.
     */
    interface View extends BaseFragmentView
    {
        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        void showReasons(List<KudosReason> reasons, KudosReason selected);

        void showReason(KudosReason reason);

        void showStudents(List<KudosAssignPointsItem> items);

        void showItem(KudosAssignPointsItem item);

        void showStudentsChecked(List<KudosAssignPointsItem> items, boolean isChecked);

        void setActivationMode(Presenter.NoOp.Mode difficulty, boolean immediateUpdate);

        /**
         * Draws the points value for the given students along with one checked state that applies
         * to all of them.
         */
        void showStudentPoints(int points, List<KudosAssignPointsItem> students, boolean isChecked);

        /**
         * Mirrors Presenter.setRefreshing, so the Presenter can pass the flag straight through.
         */
        void setRefreshing(boolean refreshing);
    }
}
