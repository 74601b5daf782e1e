/*
 * Declares the contract for the screen that awards one badge to a group of students, split into a
 * ViewModel, a Presenter and a View. The Presenter gets both of the other two through setView and
 * setViewModel, so it sits between them. It keeps the screen's mode, reason, badge and student
 * selection, and passes what is to be drawn to the View. The ViewModel is handed its query
 * repositories and ids through setters. It publishes reasons, students, added badges and the
 * behaviour policy as LiveData, each value wrapped in a RepositoryResult, so observers receive
 * that wrapper rather than the bare list or item.
 */
package com.priritec.kudos.ui.fragments.contracts;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeItem;

import java.util.List;

import app.kudos3.ListQueries;
import app.kudos3.StatusQueries;
import app.kudos3.UserItemQueries;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignBadgeBehaviourPolicy;
import app.repository3.RepositoryResult;
import app.kudos3.BadgeQueries;
import app.kudos3.ReminderQueries;
import app.repository3.PostRepository;
import uk.co.pelrevan.android.db.entities.Badge;
import uk.co.pelrevan.android.db.entities.KudosReason;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;

public interface KudosAssignBadgeFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<KudosReason>>> getKudosReasonsDataSet();

        LiveData<RepositoryResult<List<KudosAssignBadgeItem>>> getStudentsDataSet();

        LiveData<RepositoryResult<KudosAssignBadgeItem>> getObservableAddStudentBadges();

        StatusQueries getKudosReasonsRepository();

        PostRepository getUsersRepository();

        BadgeQueries getStudentBadgesRepository();

        ReminderQueries getStudentPraiseSummariesRepository();

        void setKudosReasonsRepository(StatusQueries repository);

        void setUsersRepository(PostRepository repository);

        void setStudentBadgesRepository(BadgeQueries repository);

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

        /**
         * Returns nothing; in this interface, student lists are carried only by
         * getStudentsDataSet.
         */
        void retryStudents(boolean force);

        void navigateToCaller(boolean cancelable, Bundle payload);

        /**
         * Sends the id, the chosen students, the reason and a timestamp in one call and returns
         * nothing; the stream typed for a single added item here is getObservableAddStudentBadges.
         */
        void addStudentBadges(long id, List<KudosAssignBadgeItem> students, KudosReason reason, long dateTimeStamp);

        // What the screen's presenter observes and asks for.

        /** The added student badges under the name the presenter reads them by. */
        default LiveData<RepositoryResult<KudosAssignBadgeItem>> getObservableAddStudentBadge() {
            // A pure alias that returns the same LiveData as getObservableAddStudentBadges, so an
            // implementer supplies only the plural method and both names observe one stream.
            return getObservableAddStudentBadges();
        }

        /** The badges the teacher may still award in the day of the range asked for. */
        LiveData<RepositoryResult<KudosAssignBadgeBehaviourPolicy>> getBehaviourPolicy();

        /**
         * Takes the range as two millisecond values, start before end, and returns nothing; a
         * policy result is typed only on getBehaviourPolicy.
         */
        void retryBehaviourPolicy(long startMillis, long endMillis, boolean force);

        // The repositories the fragment hands it.

        UserItemQueries getKudosReportEntriesRepository();

        void setKudosReportEntriesRepository(UserItemQueries repository);

        /**
         * Unlike the other repositories in this interface, this one has a setter but no getter.
         */
        void setKudosSetingsRepository(ListQueries repository);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        /**
         * Its constructor is private, so INSTANCE is the only object of this type; it also serves
         * as the enclosing scope for the Mode enum.
         */
        final class NoOp
        {
            /**
             * The two states of the screen: setMode stores one, getMode reads it back, and the
             * View's setActivationMode receives the same type.
             */
            public enum Mode
            {
                DEFAULT, ADD_BADGE_ACTIVATED
            }

            private NoOp() { }

            /**
             * This field has package access only; code outside the package reaches the same object
             * through NOP.
             */
            static final NoOp INSTANCE = new NoOp();
        }

        /**
         * Interface fields are implicitly public static final, so NOP exposes the single NoOp
         * object to every implementer and caller.
         */
        NoOp NOP = NoOp.INSTANCE;

        void setView(View view);

        /**
         * Takes the same mode and immediateUpdate pair that View.setActivationMode accepts, so a
         * presenter can pass both straight through.
         */
        void setMode(NoOp.Mode difficulty, boolean immediateUpdate);

        void restoreState(Bundle outState);

        NoOp.Mode getMode();

        List<KudosReason> getReasons();

        KudosReason getReason();

        boolean isActivated();

        void setActivated(boolean value);

        List<KudosAssignBadgeItem> getStudents();

        List<Long> getStudentIds();

        void setStudents(List<KudosAssignBadgeItem> items);

        void setViewModel(ViewModel viewModel);

        void setLoadingReasons(boolean loading);

        void setLoadingStudents(boolean loading);

        void setDataAccessId(long dataAccessId);

        long getDataAccessId();

        void setSchoolId(long schoolId);

        long getSchoolId();

        void setStudentIds(List<Long> studentIds);

        /**
         * Called with the item together with its new checked state, instead of as a toggle, so
         * repeated calls with the same flag can be told apart from a change.
         */
        void selectStudent(KudosAssignBadgeItem item, boolean isChecked);

        boolean canAssign();

        Badge getBadge();

        void setBadge(final Badge badge);

        void setRefreshing(boolean refreshing);
    }

    /**
     * Every method of the View returns void: the Presenter pushes data and states in and never
     * reads anything back.
     */
    interface View extends BaseFragmentView
    {
        void setLoading(boolean loading);

        void showMessage(String message);

        void showEmptyState();

        void showSuccess();

        void showReasons(List<KudosReason> reasons, KudosReason selected);

        void showReason(KudosReason reason);

        void showStudents(List<KudosAssignBadgeItem> items);

        void showItem(KudosAssignBadgeItem item);

        /**
         * Applies a single checked state to the whole list passed in, which is the bulk
         * counterpart of Presenter.selectStudent.
         */
        void showStudentsChecked(List<KudosAssignBadgeItem> items, boolean isChecked);

        void setActivationMode(Presenter.NoOp.Mode difficulty, boolean immediateUpdate);

        /**
         * Draws the chosen badge together with the students it is being given to.
         */
        void showBadgeStudents(Badge badge, List<KudosAssignBadgeItem> students);
    }
}
