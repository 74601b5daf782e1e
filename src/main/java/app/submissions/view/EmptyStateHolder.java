package app.submissions.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priritec.workset.ui.widgets.HintView;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.ToDoItem;
import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;
import app.notification3.NotificationModel;

public interface EmptyStateHolder extends ContentViewProvider {
    void bindList(ArrayList items, NotificationModel notificationModel, boolean animate, Profile profile);

    void onRefresh();

    /**
     * Bundle implements Parcelable, so a value with static type Bundle, or a bare null, binds to
     * the Bundle overload below. Only an argument typed as Parcelable reaches this one.
     */
    void onRestoreState(Parcelable state);

    ViewGroup getContainer();

    void showState(Parcelable state, boolean animate);

    FloatingActionButton getFab();

    ViewGroup getEmptyContainer();

    void onLoaded();

    void showItem(long id, Parcelable state, boolean animate);

    void setEnabled(boolean enabled);

    void setTitle(String title);

    void onRestoreState(Bundle state);

    SwitchableSwipeRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    void setPosition(int position);

    Button getPrimaryButton();

    View getEmptyView();

    HintView getHintView();

    Button getSecondaryButton();

    SearchView getSearchView();

    void restoreState(Parcelable state);

    void showToDoItem(ToDoItem toDoItem);

    void setSearchView(SearchView searchView);

    void onNoItems();

    void onHasItems();

    void onSearch();

    void showState(Parcelable state);

    void setSwitch(SwitchCompat switchView);

    /** Wires the view's own listeners (pull to refresh) once the screen has created it. */
    void registerCallbacks();

    /** The screen's first layout is done: the panels are set for the current tab. */
    void updateLayout();

    /** Runs the list's layout animation over the rows shown. */
    void startLayoutAnimation();
}
