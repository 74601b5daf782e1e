/*
 * Holds the settings screen's state in plain fields and copies them to and from the activity's
 * saved-instance Bundle. The state is the open section, the student item, the invite code
 * validation, the code, the parent code and the school. The setters only assign. saveState writes
 * each field under its own key, and restoreState reads every field back from those same keys. A
 * screen is busy exactly while a section is set.
 */
package app.settings.ui

import android.os.Bundle
import com.priritec.settings.ui.fragments.models.data.StudentManagementItem
import uk.co.pelrevan.android.models.InviteCodeValidation
import uk.co.pelrevan.android.models.School

/**
 * The settings activity's state: the open section and, inside it, the nested step (student item,
 * parent code, code, invite code validation) and the chosen school. It is saved with the activity
 * and read back on recreation.
 */
class DefaultSettingsPresenter : SettingsPresenter {

    /**
     * Every field is nullable, and null means that step has not been reached. Null values are
     * saved and read back as null.
     */
    private var currentSection: SettingsPresenter.SettingsSection? = null
    private var studentItem: StudentManagementItem? = null
    private var inviteCodeValidation: InviteCodeValidation? = null
    private var code: String? = null
    private var parentCode: String? = null
    private var school: School? = null

    /** A section is open (for example restored after recreation). */
    override fun isBusy(): Boolean = currentSection != null

    override fun getCurrentSection(): SettingsPresenter.SettingsSection? = currentSection

    override fun setCurrentSection(settingsSection: SettingsPresenter.SettingsSection?) {
        currentSection = settingsSection
    }

    override fun getStudentItem(): StudentManagementItem? = studentItem

    override fun setStudentItem(studentItem: StudentManagementItem?) {
        this.studentItem = studentItem
    }

    override fun getInviteCodeValidation(): InviteCodeValidation? = inviteCodeValidation

    override fun setInviteCodeValidation(inviteCodeValidation: InviteCodeValidation?) {
        this.inviteCodeValidation = inviteCodeValidation
    }

    override fun getCode(): String? = code

    override fun setCode(code: String?) {
        this.code = code
    }

    override fun getParentCode(): String? = parentCode

    override fun setParentCode(parentCode: String?) {
        this.parentCode = parentCode
    }

    override fun getSchool(): School? = school

    override fun setSchool(school: School?) {
        this.school = school
    }

    override fun saveState(outState: Bundle) {
        // The section is stored by its enum name, so renaming a constant changes what older
        // bundles hold.
        outState.putString(KEY_SECTION, currentSection?.name)
        outState.putParcelable(KEY_STUDENT_ITEM, studentItem)
        outState.putParcelable(KEY_INVITE_CODE_VALIDATION, inviteCodeValidation)
        outState.putString(KEY_CODE, code)
        outState.putString(KEY_PARENT_CODE, parentCode)
        outState.putParcelable(KEY_SCHOOL, school)
    }

    /**
     * getParcelable(String) without a class argument is deprecated from API 33.
     */
    @Suppress("DEPRECATION")
    override fun restoreState(savedState: Bundle?) {
        // With no bundle, the current fields are kept as they are.
        if (savedState == null) return
        // valueOf throws IllegalArgumentException if the saved name matches no current constant.
        currentSection = savedState.getString(KEY_SECTION)?.let { SettingsPresenter.SettingsSection.valueOf(it) }
        studentItem = savedState.getParcelable(KEY_STUDENT_ITEM)
        inviteCodeValidation = savedState.getParcelable(KEY_INVITE_CODE_VALIDATION)
        code = savedState.getString(KEY_CODE)
        parentCode = savedState.getString(KEY_PARENT_CODE)
        school = savedState.getParcelable(KEY_SCHOOL)
    }

    /**
     * Only the three parcelable objects are cleared. The section and both codes stay, so isBusy
     * still returns true if a section was open.
     */
    override fun release() {
        studentItem = null
        inviteCodeValidation = null
        school = null
    }

    /**
     * Every key is read back by restoreState under the same string, so a key must not change
     * between saving and restoring.
     */
    private companion object {
        const val KEY_SECTION = "settings.section"
        const val KEY_STUDENT_ITEM = "settings.studentItem"
        const val KEY_INVITE_CODE_VALIDATION = "settings.inviteCodeValidation"
        const val KEY_CODE = "settings.code"
        const val KEY_PARENT_CODE = "settings.parentCode"
        const val KEY_SCHOOL = "settings.school"
    }
}
