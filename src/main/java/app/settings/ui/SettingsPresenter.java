/*
 * State contract for a settings screen, extending SavedStateLifecycle. It carries an invite-code
 * validation, a busy flag, a student-management item, a code and a parent code, the chosen School
 * and the current SettingsSection. SettingsSection lists eight sections in a fixed order.
 */
package app.settings.ui;

import com.priritec.settings.ui.fragments.models.data.StudentManagementItem;

import app.savedstate.SavedStateLifecycle;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import uk.co.pelrevan.android.models.InviteCodeValidation;
import uk.co.pelrevan.android.models.School;

public interface SettingsPresenter extends SavedStateLifecycle {
    InviteCodeValidation getInviteCodeValidation();

    boolean isBusy();

    void setStudentItem(StudentManagementItem studentItem);

    void setInviteCodeValidation(InviteCodeValidation inviteCodeValidation);

    StudentManagementItem getStudentItem();

    void setCode(String code);

    void setParentCode(String parentCode);

    School getSchool();

    String getCode();

    SettingsSection getCurrentSection();

    void setCurrentSection(SettingsSection settingsSection);

    String getParentCode();

    void setSchool(School school);

    public enum SettingsSection {
        PERSONAL_DETAILS,
        CALENDAR_SYNC,
        NOTIFICATIONS,
        PERSONALIZATION,
        SUPPORT,
        STUDENT_MANAGEMENT,
        CODE,
        STUDENT_PARENT_CODE;

        /**
         * ENTRIES wraps values() through Kotlin's enumEntries, giving the constants as a list in
         * declaration order; it is private, so only the enum itself reads it.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        private SettingsSection() {
        }
    }
}
