package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownFragmentContract;

import points.PointsBreakdown;

import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

/**
 * Points breakdown presenter; position is an int with its own getter and setter.
 */
public interface PointsBreakdownPresenter extends SessionState {

    PointsBreakdown getBreakdown();

    boolean isLoaded();

    void setEnabled(boolean enabled);

    int getPosition();

    void setPosition(int position);

    void attachView(PointsBreakdownView view);

    void bindViewModel(KudosPointsBreakdownFragmentContract.ViewModel viewModel);

    void setClassId(long classId);

    void setBusy(boolean busy);

    void setUser(User user);

    void setStudentId(long studentId);

    boolean isVisible();
}
