package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosStudentProfileFragmentContract;
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

import app.view.factory.ScreenHandler;

/**
 * Student profile presenter contract; the student is kept both as a User and as a
 * KudosClassStudent.
 */
public interface StudentProfilePresenter extends SessionState {

    void setEnabled(boolean enabled);

    boolean isLoaded();

    User getStudent();

    KudosClassStudent getClassStudent();

    ScreenHandler getProfile();

    /**
     * Raw List, so element types are not checked at compile time.
     */
    List getBadges();

    long getSchoolId();

    void setEditable(boolean editable);

    void setSaving(boolean saving);

    void setBusy(boolean busy);

    void setProfile(ScreenHandler screenHandler);

    void bindViewModel(KudosStudentProfileFragmentContract.ViewModel viewModel);

    void bindView(StudentProfileView view);

    void setClassGroupId(long classGroupId);

    void setStudent(User student);
}
