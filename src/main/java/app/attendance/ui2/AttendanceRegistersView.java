package app.attendance.ui2;

import android.os.Bundle;
import android.widget.EditText;

import app.base.ContentViewProvider;

import attendancemodels.AttendanceRegistersState;

/**
 * Content view for attendance registers, covering loading, empty, save and search states.
 */
public interface AttendanceRegistersView extends ContentViewProvider {

    void showErrorMessageForNotSavedRegisters(String message);

    void setSaveEnabled(boolean enabled);

    void notifyDataChanged();

    void restoreState(Bundle bundle);

    void showLoading();

    void hideLoading();

    void showRegisters();

    void showEmptyState();

    void hideKeyboard();

    void showMessage(String message);

    void showSaveDialog();

    void showConfirmation();

    EditText getSearchInput();

    void bindRegisters(AttendanceRegistersState state);

    void showRegisterPicker(st.a_2 onSelect);

    abstract class Defaults {

        // Applies the default argument values selected by the mask before delegating.
        public static void showErrorMessageForNotSavedRegisters(AttendanceRegistersView registers, String message, int savedMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showErrorMessageForNotSavedRegisters");
            } else {
                if ((savedMask & 1) != 0) {
                    message = null;
                }

                registers.showErrorMessageForNotSavedRegisters(message);
            }
        }
    }
}
