package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosClassDetailsFragmentContract;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

/**
 * Class details presenter; setFlags sets the expanded and toggle states together, along with
 * whether the change animates.
 */
public interface ClassDetailsPresenter extends SessionState {

    boolean isReadOnly();

    boolean isArchived();

    boolean getExpanded();

    ClassGroup getClassGroup();

    boolean isEditable();

    boolean isSearching();

    void setSearchEnabled(boolean enabled);

    boolean isLoaded();

    String getName();

    void setFiltering(boolean value);

    void setUser(User user);

    void setClassGroup(ClassGroup group);

    void setDescription(String description);

    void setEnabled(boolean enabled);

    void setSaving(boolean saving);

    void setEditable(boolean editable);

    void setBusy(boolean busy);

    /**
     * position is an int index paired with an animate flag.
     */
    void setSelected(int position, boolean animate);

    void setSelectable(boolean selectable);

    boolean isSelectable();

    void setArchived(boolean archived);

    void setExpanded(boolean value);

    void bindViewModel(KudosClassDetailsFragmentContract.ViewModel viewModel);

    void attachView(ClassDetailsView view);

    void setFlags(boolean expanded, boolean toggle, boolean animate);

    void setName(String text);
}
