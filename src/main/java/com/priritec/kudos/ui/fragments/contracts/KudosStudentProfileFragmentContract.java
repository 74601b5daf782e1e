/*
 * Defines the parts of a student profile screen and how they are wired together. The presenter
 * takes its view through attachView and its view model through setViewModel, and holds the user,
 * class group, student id and the connection, loading and refresh flags. The view model is given
 * three repositories by setter, plus a student id, a list of student ids, a class group id and a
 * data-access id, and publishes a ClassStudentSelection wrapped in a RepositoryResult that retry
 * asks for again. The view shows a KudosClassStudent, an empty state, a loading state or a
 * message.
 */
package com.priritec.kudos.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.List;

import app.repository3.RepositoryResult;
import app.kudos3.ReminderQueries;
import app.repository3.NotificationSettingsRepository;
import app.repository3.PostRepository;
import com.priritec.kudos.ui.fragments.viewModels.ClassStudentSelection;
import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.ui.fragments.presenters.BaseFragmentPresenter;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.ui.fragments.views.BaseFragmentView;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

public interface KudosStudentProfileFragmentContract {
    
    @Keep
    interface ViewModel extends FragmentViewModel {
        PostRepository getUsersRepository();
        void setUsersRepository(PostRepository repository);
        ReminderQueries getStudentPraiseSummariesRepository();
        void setStudentPraiseSummariesRepository(ReminderQueries repository);
        long getStudentId();
        void setStudentId(long studentId);
        List<Long> getStudentIds();
        void setStudentIds(List<Long> studentIds);
        long getDataAccessId();
        void setDataAccessId(long dataAccessId);
        void retry(boolean force);
        NotificationSettingsRepository getClassGroupsRepository();
        void setClassGroupsRepository(NotificationSettingsRepository repository);
        long getClassGroupId();
        void setClassGroupId(long classGroupId);
        /**
         * The payload type here is ClassStudentSelection, whereas the presenter's getStudent and
         * the view's showStudent work with KudosClassStudent.
         */
        LiveData<RepositoryResult<ClassStudentSelection>> getDataSet();
    }
    
    public interface StudentProfilePresenter extends BaseFragmentPresenter {
        // Companion instance of the nested holder class
        EmptyView Companion = EmptyView.instance;

        void attachView(StudentProfileView view);
        void setStudentId(long studentId);
        void setRefreshing(boolean refreshing);
        boolean isConnected();
        long getDataAccessId();
        void setConnected(boolean connected);
        void setInitialized(boolean initialized);
        void setViewModel(ViewModel viewModel);
        boolean isRefreshing();
        KudosClassStudent getStudent();
        void setLoading(boolean loading);
        void setUser(User user);
        User getUser();
        ClassGroup getClassGroup();
        void setClassGroup(ClassGroup classGroup);
        /**
         * Has no fields or methods; its private constructor leaves the object made in the static
         * initialiser as the only instance, which Companion exposes as a constant on the
         * interface.
         */
        final class EmptyView {
            static final EmptyView instance;
            private EmptyView() {
            }
            static {
                instance = new EmptyView();
            }
        }
    }
    
    public interface StudentProfileView extends BaseFragmentView {
        void showEmpty();
        void showStudent(KudosClassStudent student, boolean showScoresFirstTime);
        void setLoading(boolean loading);
        SwitchableSwipeRefreshLayout getRefreshLayout();
        void showMessage(String message);
    }
}
