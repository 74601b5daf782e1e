package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosLeaderboardFragmentContract;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

/**
 * Leaderboard presenter; getRank returns a long and getPosition an int.
 */
public interface LeaderboardPresenter extends SessionState {

    boolean isReadOnly();

    void setName(String name);

    void attachView(LeaderboardView view);

    void bindViewModel(KudosLeaderboardFragmentContract.ViewModel viewModel);

    ArrayList getEntries();

    boolean isLoaded();

    void setEnabled(boolean enabled);

    void setUser(User user);

    void setStudentIds(List studentIds);

    void setPeriodId(long periodId);
    boolean isVisible();

    void setClassId(long classId);
    void setRefreshing(boolean refreshing);

    void setBusy(boolean busy);
    long getRank();

    int getPosition();

    void setPosition(int position);

    String getDescription();


}
