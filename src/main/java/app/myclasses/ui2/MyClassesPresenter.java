/*
 * Presenter contract, extending SessionState, for a list of class groups. It holds a search query,
 * a position, a title and subtitle, a User, a selection, and loading, enabled and connected flags.
 * attachView links a MyClassesView and bindViewModel links a
 * ClassGroupsFragmentContract.ViewModel. updateItem has the same signature as
 * MyClassesView.updateItem.
 */
package app.myclasses.ui2;

import com.priritec.myclasses.ui.fragments.contracts.ClassGroupsFragmentContract;
import uk.co.pelrevan.android.db.entities.ClassGroup;

import java.util.List;

import app.state.SessionState;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

public interface MyClassesPresenter extends SessionState {
    boolean isSearching();

    void setQuery(String query);

    String getQuery();

    int getPosition();

    void setPosition(int position);

    List getItems();

    void attachView(MyClassesView view);

    boolean isAttached();

    void updateItem(ClassGroup item, boolean selected);

    boolean isEmpty();

    void setSubtitle(String subtitle);

    String getSubtitle();

    void setTitle(String title);

    String getTitle();

    User getUser();

    void setUser(User user);

    /**
     * The selection is held in two forms, a long id and an AppEntity, and each form has its own
     * setter.
     */
    long getSelectedId();

    void setSelectedId(long selectedId);

    boolean hasSelection();

    void setVisible(boolean visible);

    AppEntity getSelection();

    void setSelectedItem(AppEntity selection);

    void bindViewModel(ClassGroupsFragmentContract.ViewModel viewModel);

    boolean isLoading();

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void setEnabled(boolean enabled);

    boolean isConnected();

    void setConnected(boolean connected);

    /**
     * Reloads the list through the bound view model for the current data access id.
     */
    void refresh();

    /**
     * Starts observing the view model's data; safe to call more than once.
     */
    void init();
}
