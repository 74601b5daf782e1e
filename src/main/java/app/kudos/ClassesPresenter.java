package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosClassesFragmentContract;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

import app.state.SessionState;

/**
 * Classes presenter; the selection is held as a long id and also as an AppEntity.
 */
public interface ClassesPresenter extends SessionState {

    ArrayList getClasses();

    boolean isSearching();

    void bindViewModel(KudosClassesFragmentContract.ViewModel viewModel);

    String getSearchQuery();

    String getName();
    long getSelectedId();

    String getDescription();

    boolean isLoaded();

    void setBusy(boolean busy);

    void attachView(ClassesView view);

    AppEntity getSelection();

    void setPosition(int value);

    boolean isVisible();

    boolean isEmpty();

    void setSelectedId(long selectedId);

    void setUser(User user);

    void setFilter(String filter);

    boolean isEditable();

    void setSearchQuery(String value);

    /**
     * isDirty exists alongside isLoaded as a separate state query.
     */
    boolean isDirty();

    void setRefreshing(boolean refreshing);

    void setName(String name);

    int getPosition();

    void setEnabled(boolean enabled);

    void showClass(ClassGroup classGroup, boolean animate);

    User getUser();
}
