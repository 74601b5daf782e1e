/*
 * Declares the contract for the screen that lists a class's students, lets several be selected,
 * and sends them on to give points, deduct points or award badges. The ViewModel is given a user
 * repository, a praise summary repository, an access id and user ids, and publishes the students
 * as LiveData of RepositoryResult. The Presenter is wired to the View and the ViewModel and keeps
 * the selection, editing, search and load state. The View renders the students and exposes the
 * refresh layout, and it declares a Listener for confirming or cancelling.
 */
package com.priritec.kudos.ui.fragments.contracts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.ArrayList;
import java.util.List;

import app.repository3.RepositoryResult;
import app.kudos3.ReminderQueries;
import app.repository3.PostRepository;
import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface KudosClassStudentsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<List<KudosClassStudent>>> getDataSet();

        PostRepository getUsersRepository();

        ReminderQueries getStudentPraiseSummariesRepository();

        void setUsersRepository(PostRepository repository);

        void setStudentPraiseSummariesRepository(ReminderQueries repository);

        void setDataAccessId(long id);

        void setUserIds(List<Long> ids);

        List<Long> getUserIds();

        long getDataAccessId();

        void retry(boolean force);

        /**
         * The students are taken as a list of any Parcelable subtype; a Parcelable element type is
         * what lets such a list travel in an Android Bundle or Intent. The three navigate methods
         * with this shape also take the student ids and a reason id.
         */
        void navigateToGivePoints(long dataAccessId, List<Long> studentIds, List<? extends Parcelable> students, long reasonId);

        void navigateToDeductPoints(long dataAccessId, List<Long> studentIds, List<? extends Parcelable> students, long reasonId);

        void navigateToAwardBadges(long dataAccessId, List<Long> studentIds, List<? extends Parcelable> students, long reasonId);

        /**
         * Unlike the other navigate methods, this one takes a single student together with the
         * class group.
         */
        void navigateToStudentProfile(long dataAccessId, ClassGroup classGroup, KudosClassStudent student);
    }

    interface Presenter extends BaseFragmentPresenter
    {
        final class NoOp
        {
            private NoOp() { }

            static final NoOp INSTANCE = new NoOp();
        }

        NoOp NOP = NoOp.INSTANCE;

        /**
         * Returns an ArrayList, the type View.showStudents accepts.
         */
        ArrayList<KudosClassStudent> getStudents();

        void setEntity(AppEntity entity);

        void setView(View view);

        void setClassGroup(ClassGroup classGroup);

        long getDataAccessId();

        void setDataAccessId(long dataAccessId);

        void setViewModel(ViewModel viewModel);

        void setUser(User user);

        void setSubtitle(String subtitle);

        void setLoading(boolean loading);

        void setRefreshing(boolean refreshing);

        String getName();

        boolean isEditable();

        void setEditable(boolean editable);

        void setVisible(boolean visible);

        void setFavourite(boolean favourite);

        boolean isFavourite();

        boolean isAdmin();

        boolean isVisible();

        void setShowingFilter(boolean showing);

        /**
         * Answers for a single student, while setSelectionState sets one state for the whole
         * screen with an animate flag.
         */
        boolean isSelected(KudosClassStudent student);

        void setSelectionState(boolean isSelected, boolean animate);

        void setSearchText(String searchText);

        String getQuery();

        void setQuery(String query);

        /**
         * setSelectedStudent names a student directly, while toggleStudent flips that student's
         * current selection.
         */
        void setSelectedStudent(KudosClassStudent student);

        void toggleStudent(KudosClassStudent student);

        boolean isEditing();

        void setEditing(boolean editing);

        ClassGroup getClassGroup();

        /**
         * refresh and reload are declared as two separate calls with no arguments.
         */
        void refresh();

        void reload();

        void setShowingHeader(boolean showingHeader);

        boolean isHeader();
    }

    interface View extends BaseFragmentView
    {
        void setLoading(boolean loading);

        void setRefreshing(boolean refreshing);

        void showMessage(String message);

        void showWarning(String message);

        void showEmptyState();

        /**
         * Besides the list, it takes a Bundle of arguments and the refreshing and hasMore flags
         * for paging.
         */
        void showStudents(ArrayList<KudosClassStudent> students, Bundle args, boolean refreshing, boolean hasMore);

        void showStudent(KudosClassStudent student);

        void showStudentDetails(KudosClassStudent student);

        /**
         * The only View method that returns a value.
         */
        SwitchableSwipeRefreshLayout getRefreshLayout();

        void showSuccess();

        /**
         * A pair of callbacks for a yes or no choice: onConfirm for accepting and onCancel for
         * backing out.
         */
        interface Listener
        {
            void onConfirm();

            void onCancel();
        }
    }
}
