package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosReasonsFragmentContract;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

import app.state.SessionState;

/**
 * Reasons presenter; the reason count is a long, and ids can be set singly or as a raw List.
 */
public interface ReasonsPresenter extends SessionState {

    AppEntity getSelection();

    void setAllowsCreate(boolean allowsCreate);

    boolean isSearching();

    void setSearchEnabled(boolean enabled);

    boolean isSelectable();

    void attachView(ReasonsView view);

    void setUser(User user);

    void setEnabled(boolean enabled);

    boolean isLoaded();

    void setBusy(boolean busy);

    void bindViewModel(KudosReasonsFragmentContract.ViewModel viewModel);

    boolean isVisible();

    void setClassId(long classId);

    long getSchoolId();

    List getStudentIds();

    boolean isEmpty();

    void setReasonIds(List reasonIds);

    long getReasonCount();

    void setReasonId(long reasonId);

    void setSchoolId(long schoolId);

    void setStudentIds(List studentIds);
}
