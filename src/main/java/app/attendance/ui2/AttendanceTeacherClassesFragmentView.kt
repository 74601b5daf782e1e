package app.attendance.ui2;

import com.priritec.attendance.ui.fragments.contracts.AttendanceTeacherClassesFragmentContract;
import com.priritec.attendance.ui.fragments.models.data.AttendanceTeacherClassesItem;

import app.state.SessionState;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.AppEntity;

/**
 * Fragment-level view for a teacher's classes, holding user, search, selection, position and
 * refresh state alongside the rendered view model.
 */
public interface AttendanceTeacherClassesFragmentView extends SessionState {

    void bindTeacherClassesView(AttendanceTeacherClassesView teacherClassesView);

    void setUser(User user);

    void renderViewModel(AttendanceTeacherClassesFragmentContract.ViewModel viewModel);

    void setTitle(String title);

    void setSubtitle(String subTitle);

    User getUser();

    List getClasses();

    boolean isLoading();

    void setLoading(boolean loading);

    boolean getRefreshing();

    void setRefreshing(boolean refreshing);

    /**
     * Position and class id are stored here so the selection can be read back later.
     */
    int getPosition();

    void setPosition(int position);

    String getLabel();

    String getSubtitle();

    long getClassId();

    void setClassId(long id);

    boolean getSearchVisible();

    String getSearchText();

    void setSearchText(String text);

    boolean getEmpty();

    AppEntity getSelection();

    List getSelectedClasses();

    void showClassItem(AttendanceTeacherClassesItem item, boolean canEditMark);

    boolean getSelectionEnabled();
}
