package app.attendance.ui2

import android.os.Bundle
import android.widget.EditText
import app.base.ContentViewProvider
import attendancemodels.AttendanceRegistersState
import uk.co.pelrevan.android.db.entities.AttendanceMark

/**
 * Content view for attendance registers, covering loading, empty, save and search states.
 */
interface AttendanceRegistersView : ContentViewProvider {

    /** Shows the save error; a late minutes error names the minutes allowed. */
    fun showErrorMessage(message: String? = null)

    fun setSaveEnabled(enabled: Boolean)

    fun notifyDataChanged()

    fun restoreState(args: Bundle?)

    /** Tells that the register was saved. */
    fun showLoading()

    /** Opens the gender filter. */
    fun hideLoading()

    fun showRegisters()

    /** Opens the register options, asking to save unsaved marks first. */
    fun showEmptyState()

    fun showRegisterOptions()

    fun hideKeyboard()

    fun showMessage(resultCode: String)

    fun showSaveDialog()

    /** Opens the marks to give the selected student. */
    fun showConfirmation()

    fun showLateMinutesDialog(model: AttendanceMark)

    fun showCommentInput()

    fun hideCommentInput()

    /** The comment field. */
    val searchInput: EditText?

    fun bindRegisters(state: AttendanceRegistersState)

    fun showRegisterPicker(onProceed: () -> Unit)
}
