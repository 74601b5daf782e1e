package app.kudos;

import android.os.Bundle;

import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;

/**
 * Class details presenter; setFlags sets the selection mode together with whether the change is
 * instant and whether the view is told, as setSelectionMode does.
 */
public interface ClassDetailsPresenter {

    long getDataAccessId();

    void setDataAccessId(long dataAccessId);

    boolean isReadOnly();

    boolean isArchived();

    boolean isEmpty();

    boolean isConnected();

    void setConnected(boolean connected);

    ClassGroup getClassGroup();

    void setClassGroup(ClassGroup group);

    User getUser();

    void setUser(User user);

    String getName();

    void setName(String text);

    String getDescription();

    void setDescription(String description);

    boolean isExpandedSearch();

    void setExpandedSearch(boolean expanded);

    /** The writeback flag of the school, kept under the name of its setter. */
    boolean isWritebackEnabled();

    void setSearchEnabled(boolean enabled);

    default void setWritebackEnabled(boolean enabled) {
        setSearchEnabled(enabled);
    }

    boolean isOnlyPositiveBehaviour();

    void setOnlyPositiveBehaviour(boolean onlyPositive);

    boolean isReadOnlyBehaviourPoints();

    void setReadOnlyBehaviourPoints(boolean readOnly);

    boolean isLoaded();

    void setBusy(boolean busy);

    void setEditable(boolean editable);

    void setArchiving(boolean archiving);

    void setSearching(boolean searching);

    void setFiltering(boolean value);

    void refresh();

    /**
     * position is an int index paired with a reload flag.
     */
    void setTab(int position, boolean reload);

    int getTabPosition();

    boolean isSelectionMode();

    void setSelectionMode(boolean enabled, boolean instant, boolean reload);

    default void setFlags(boolean enabled, boolean instant, boolean reload) {
        setSelectionMode(enabled, instant, reload);
    }

    void bindViewModel(KudosClassDetailsFragmentContract.ViewModel viewModel);

    void attachView(ClassDetailsView view);

    void onViewReady();

    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);
}
