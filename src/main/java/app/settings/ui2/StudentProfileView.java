/*
 * Declares the view that shows one StudentManagementItem with its school id and loading state.
 */
package app.settings.ui2;

import com.priritec.settings.ui.fragments.models.data.StudentManagementItem;

import app.base.ContentViewProvider;

public interface StudentProfileView extends ContentViewProvider {
    void setLoading(boolean loading);

    void showStudent(StudentManagementItem student, int schoolId, boolean isLoading);
}
