/*
 * Declares the student list view: its swipe refresh layout, loading and error states, and a list
 * of students shown with an isAdmin flag.
 */
package app.settings.ui2;

import java.util.ArrayList;

import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout;

import app.base.ContentViewProvider;

public interface StudentListView extends ContentViewProvider {
    SwitchableSwipeRefreshLayout getSwipeRefreshLayout();

    void setLoading(boolean loading);

    void showError(String errorMessage);

    void showStudents(ArrayList students, boolean isAdmin);
}
