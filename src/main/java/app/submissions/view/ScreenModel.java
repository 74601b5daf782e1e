/*
 * Holds the state and wiring of a workset list screen. Its state covers the school, profile,
 * period, class group, selected and target ids, items, title, subtitle and description, plus flags
 * for loading, refreshing, busy, saving, editing and visibility. A screen is connected through
 * setStrategy, setNavigator, setCallbacks and setViewModel. Its state is carried across recreation
 * as Bundle and Parcelable values through restoreState, saveSelection, restoreSelection,
 * setParcelState and setParcelArgs.
 */
package app.submissions.view;

import android.os.Bundle;
import android.os.Parcelable;

import app.notification3.NotificationModel;
import app.state.SessionState;

import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract;
import com.priritec.workset.ui.fragments.strategies.WorksetFragmentStrategy;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ClassGroup;
import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.models.Period;
import uk.co.pelrevan.android.models.Profile;

public interface ScreenModel extends SessionState {
    void restoreState(Bundle newLocation);

    void setLoading(boolean loadingCounter);

    long getSchoolId();

    void setSelectedId(long selectedId);

    void setShowProgress(boolean showProgress);

    void setStrategy(WorksetFragmentStrategy strategy);

    void setNavigator(NotificationModel navigator);

    void setCallbacks(EmptyStateHolder callbacks);

    boolean isEditing();

    boolean isReadOnly();

    void setTargetId(long targetId);

    /**
     * Pairs with saveSelection: both exchange the selection as a Parcelable, and this method also
     * takes a flag saying whether to animate the change.
     */
    void restoreSelection(Parcelable selection, boolean animate);

    void setPeriod(Period period);

    void setRefreshing(boolean refreshing);

    boolean hasSelection();

    void saveSelection(Parcelable selection);

    void setVisible(boolean visible);

    boolean isLoaded();

    void setBusy(boolean busy);

    void setSaving(boolean saving);

    void setParcelState(Parcelable parcelState);

    boolean isDirty();

    void setClassGroup(ClassGroup classGroup);

    void setEnabled(boolean enabled);

    boolean canSelect();

    /**
     * Items come back as a raw ArrayList, so callers cast each element themselves.
     */
    ArrayList getItems();

    ClassGroup getClassGroup();

    Profile getProfile();

    AppEntity getSelection();

    void setTitle(String title);

    int getCount();

    String getName();

    void setPosition(int position);

    void setChecked(boolean checked);

    boolean isAttached();

    boolean isActive();

    void setParcelArgs(Parcelable parcelArgs);

    void setEmpty(boolean empty);

    Period getPeriod();

    void setLimit(int limit);

    void setProfileAccessId(long profileAccessId);

    void setSchoolId(long schoolId);

    void setSubtitle(String subtitle);

    String getTitle();

    WorksetFragmentStrategy getStrategy();

    /**
     * Replaces the items with a raw ArrayList plus a fromParcel flag; getItems returns the same
     * raw type.
     */
    void setItems(ArrayList items, boolean fromParcel);

    NotificationModel getNavigator();

    void setViewModel(WorksetFragmentContract.ViewModel viewModel);

    void setDescription(String description);

    String getDescription();
}
