package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosBadgesFragmentContract;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

import app.state.SessionState;

/**
 * Badge list presenter; getSelection returns the broader AppEntity type rather than Badge.
 */
public interface BadgesPresenter extends SessionState {

    void bindViewModel(KudosBadgesFragmentContract.ViewModel viewModel);

    boolean isLoaded();

    void setEnabled(boolean enabled);

    List getStudentIds();

    long getBadgeCount();

    boolean isVisible();

    AppEntity getSelection();

    long getSchoolId();

    void attachView(BadgesView view);

    void setBadgeIds(List badgeIds);

    void setBusy(boolean busy);

    void setBadgeId(long badgeId);

    void setSchoolId(long schoolId);

    void setUser(User user);

    void setClassId(long classId);

    void setStudentIds(List studentIds);
}
