package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosBadgesBreakdownFragmentContract;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

/**
 * Badge breakdown presenter; setStudentBadgeIds takes a raw List, so element types are not checked
 * at compile time.
 */
public interface BadgesBreakdownPresenter extends SessionState {

    boolean hasBadges();

    void setEnabled(boolean enabled);

    boolean isLoaded();

    void setUser(User user);

    void setPosition(int value);

    void setRefreshing(boolean value);

    long getStudentId();

    boolean isVisible();

    ArrayList getBadges();

    /**
     * The count is a long, while the view's showCount takes an int.
     */
    long getBadgeCount();

    void setBusy(boolean busy);

    void bindViewModel(KudosBadgesBreakdownFragmentContract.ViewModel viewModel);

    List getStudentBadgeIds();

    void setClassId(long classId);

    void setBadgeId(long badgeId);

    void setStudentId(long studentId);

    int getPosition();

    void attachView(BadgesBreakdownView view);

    void setStudentBadgeIds(List studentIds);
}
