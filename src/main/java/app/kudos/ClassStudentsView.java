/*
 * View contract for a class's students screen. It can show members, a selection, groups or
 * students, as well as single student details, search, loading, errors and an empty state. It also
 * exposes its refresh widget.
 */
package app.kudos;

import android.os.Bundle;

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface ClassStudentsView extends ContentViewProvider {

    void setSearchQuery(String query);

    void setLoading(boolean loading);

    void showEmpty();

    void showError(String message);

    void showStudent(KudosClassStudent classStudent);

    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

    void setSearchVisible(boolean animate);

    /**
     * These lists are raw-typed, so the compiler does not check their element types; each list is
     * paired with the id of its class.
     */
    void showMembers(List members, long classId);

    void showSelection(List members, long classId);

    void showGroups(List groups, long classId);

    /**
     * Students arrive as a raw ArrayList together with a Bundle of selection state.
     */
    void showStudents(ArrayList students, Bundle selection, boolean animate, boolean parentalView);

    void showStudentDetails(KudosClassStudent classStudent);

    /** Whether the students' points are shown. */
    void setDisplayPointsEnabled(boolean enabled);

    /**
     * A confirm and cancel pair of callbacks for a caller to implement.
     */
    interface Callback {
        void onConfirm();

        void onCancel();
    }
}
