package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract;
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

/**
 * Class students presenter; the filter and the search query are reached through separate getters.
 */
public interface ClassStudentsPresenter extends SessionState {

    boolean isReadOnly();

    boolean isSelectable();

    void attachView(ClassStudentsView view);

    void bindViewModel(KudosClassStudentsFragmentContract.ViewModel viewModel);

    void refresh();

    void setEnabled(boolean enabled);

    boolean isLoaded();

    void setFilter(String filter);

    ArrayList getStudents();

    boolean isSelectionMode();

    void setUser(User user);

    void setClassGroup(ClassGroup classGroup);

    ClassGroup getClassGroup();

    void setName(String name);

    void setEditable(boolean editable);

    void setBusy(boolean busy);

    void setSelectable(boolean selectable);

    /**
     * Both flags are booleans, so swapping the arguments still compiles.
     */
    void setPermissions(boolean allowsEdit, boolean hideRatings);

    void setArchived(boolean archived);

    void setExpanded(boolean expanded);

    boolean isEmpty();

    void setFiltering(boolean filtering);

    void showStudent(KudosClassStudent student);

    void showStudentDetails(KudosClassStudent student);

    boolean isVisible();

    void clearStudents();

    boolean isSearching();

    /**
     * Reports whether this student is currently selected.
     */
    boolean isSelected(KudosClassStudent student);

    void setSearchEnabled(boolean enabled);

    String getFilter();

    boolean isEditable();

    void setSaving(boolean saving);

    String getSearchQuery();

}
