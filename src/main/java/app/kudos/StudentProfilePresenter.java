package app.kudos;

import android.os.Bundle;

import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract;
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

import app.view.factory.ScreenHandler;

/**
 * Student profile presenter contract; the student is kept both as a User and as a
 * KudosClassStudent.
 */
public interface StudentProfilePresenter {

    void setEnabled(boolean enabled);

    boolean isLoaded();

    User getStudent();

    KudosClassStudent getClassStudent();

    ScreenHandler getProfile();

    /**
     * The ids of the students shown beside this one (the leaderboard's and the badges' set).
     */
    List<Long> getBadges();

    void setBadges(List<Long> studentIds);

    long getSchoolId();

    /** The read-only flag of the school's points, as the screen's arguments give it. */
    default void setSaving(boolean saving) {
        setReadOnlyBehaviourPoints(saving);
    }

    void setBusy(boolean busy);

    void setProfile(ScreenHandler screenHandler);

    void bindViewModel(KudosStudentProfileFragmentContract.ViewModel viewModel);

    void bindView(StudentProfileView view);

    default void attachView(StudentProfileView view) {
        bindView(view);
    }

    /** The factory of the card view: the screen handler chosen for the signed-in user. */
    default ScreenHandler getViewFactory() {
        return getProfile();
    }

    void setClassGroupId(long classGroupId);

    long getClassGroupId();

    void setStudent(User student);

    long getDataAccessId();

    void setDataAccessId(long dataAccessId);

    void saveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    void start();

    void refresh();

    void setLoading(boolean loading);

    boolean isRefreshing();

    boolean isConnected();

    void setConnected(boolean connected);

    int getPositionInGroup();

    void setPositionInGroup(int position);

    boolean isOnlyPositiveBehaviour();

    void setOnlyPositiveBehaviour(boolean onlyPositiveBehaviour);

    boolean isReadOnlyBehaviourPoints();

    void setReadOnlyBehaviourPoints(boolean readOnlyBehaviourPoints);

    /** The student as shown, with the point totals of the loaded summary. */
    default KudosClassStudent selectedClassStudent() {
        return getClassStudent();
    }

    default KudosClassStudent getStudentSummary() {
        return getClassStudent();
    }

    default List<Long> leaderboardStudentIds() {
        return getBadges();
    }
}
