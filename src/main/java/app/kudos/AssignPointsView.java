package app.kudos;

import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsBehaviourPolicy;
import com.priritec.kudos.ui.fragments.models.data.KudosAssignPointsItem;

import android.view.View;

import java.util.Date;
import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosLookup;

import app.base.ContentViewProvider;

/**
 * Points assignment view contract; showTime takes minutes, seconds and milliseconds as separate
 * ints rather than one duration.
 */
public interface AssignPointsView extends ContentViewProvider {

    void setLoading(boolean loading);

    void showError(String message);

    void showStudents(List students, boolean reset);

    void showDate(Date date);

    void showProgress();

    void showPoints(int maxLimit, int pointType, boolean readOnly);

    void showLookup(KudosLookup kudosLookup, boolean readOnly);

    void showItems(List<KudosAssignPointsItem> items);

    void showEmptyState();

    void showTime(int minutes, int seconds, int milliseconds);

    /**
     * countLimit is a String, unlike the int total passed beside it.
     */
    void showLimit(boolean isValid, int total, String countLimit);

    void showLookupSelection(KudosLookup kudosLookup, boolean enabled);

    void showBehaviour(AssignPointsBehaviour behaviour, boolean animate);

    /**
     * Five separate permission flags; their order in the call matters because they share one type.
     */
    void showPermissions(boolean canSubmit, boolean canUpdate, boolean canDelete, boolean canAssign, boolean readOnly);

    void showPointsItem(KudosAssignPointsItem item);

    void showPointsPolicy(KudosAssignPointsBehaviourPolicy policy, boolean animate, int index, boolean enabled);

    /** Opens the sheet of writeback activities to pick from. */
    void showActivitySelection();

    /** Inflates the screen's layout and binds its views and listeners. */
    void bindViews();

    /** Centres the rays on their rows, once the first layout has given the views their sizes. */
    void updateLayoutMargins();

    // The names the fragment and the listeners call.

    default void initViews() {
        bindViews();
    }

    default void updateRingPositions() {
        updateLayoutMargins();
    }

    /** The view that takes the focus from the inputs as the keyboard closes. */
    default View focusView() {
        return getRootView();
    }
}
