/*
 * Session state for a teacher's workset details: the teacher id, user and name, a saving flag, an
 * item count and a grade update, along with a WorksetStateView content view and a view model set
 * from outside.
 */
package app.submissions.view;

import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsContentFragmentContract;

import uk.co.pelrevan.android.db.entities.User;

import app.state.SessionState;

public interface WorksetTeacherDetailsView extends SessionState {
    void setViewModel(WorksetTeacherDetailsContentFragmentContract.ViewModel viewModel);

    void updateGrade(int old, boolean newGrade);

    boolean isSaving();

    void setSaving(boolean diskSerialNumber);

    int getCount();

    long getTeacherId();

    void setTeacherId(long userId);

    String getName();

    void setUser(User user);

    void setName(String name);

    void setContentView(WorksetStateView contentView);
}
