package app.attendance.ui2;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem;

import app.base.ContentViewProvider;

import java.util.List;

/**
 * Content view listing a teacher's classes, with search and an empty state.
 */
public interface AttendanceTeacherClassesView extends ContentViewProvider {

    void setLoading(boolean enabled);

    RecyclerView getRecyclerView();

    void bindSearchView(SearchView searchView);

    void showMessage(String message);

    /**
     * Takes a visibility int rather than a boolean, so callers pass a view visibility constant.
     */
    void setEmptyStateVisibility(int visibility);

    void showClasses(List list, List selectedIds, boolean showAll);

    void showClassItem(AttendanceTeacherClassesItem item, boolean canEditMark);

    SearchView getSearchView();
}
