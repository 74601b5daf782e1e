package app.assignment.detail

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseScreen
import app.navigation2.AlertDialogArguments
import app.navigation2.AssignmentNavArgs
import app.navigation4.PluralIds
import app.navigation4.StringIds
import app.config.ItemIds
import app.config.RequestCodes
import app.config.TabIds
import app.screen.WorksetPresenters
import app.submissions.view.BottomPanel
import app.ui.listeners4.ActionClickListener
import app.ui.listeners4.ClearClickListener
import app.ui.listeners4.ClearClickListener2
import app.ui.listeners4.ClearFilterClickListener
import app.ui.listeners4.DatePickerClickListener
import app.ui.listeners4.DescriptionTextWatcher
import app.ui.listeners4.EndDateClickListener
import app.ui.listeners4.PrimaryActionClickListener
import app.ui.listeners4.RepeatTimeClickListener
import app.ui.listeners4.RepeatTypeSheetClickListener
import app.ui.listeners4.ResetSortClickListener
import app.ui.listeners4.SelectStartDateClickListener
import app.ui.listeners4.SelectTodoItemClickListener
import app.ui.listeners4.TimeClickListener
import app.allevik.ValidationError as TodoItemValidationError
import mappers.TodoItemViewState as WorksetDetailsState
import com.google.android.material.textfield.TextInputLayout
import uk.co.pelrevan.android.ui.actions.CloseScreenAction
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

class TodoDetailsView(
    private val fragment: WorksetPresenters,
    inflater: LayoutInflater,
    container: ViewGroup?
) : BaseScreen(fragment, inflater, container), BottomPanel {

    /**
     * Assigned only in bindViews; reading it earlier, or after bindViews returned early for lack
     * of a host, throws UninitializedPropertyAccessException.
     */
    override lateinit var root: View
    /**
     * All view references are nullable and used through safe calls, so any id missing from the
     * inflated layout simply leaves that control unbound.
     */
    private var rootLayout: ConstraintLayout? = null
    private var titleField: EditText? = null
    private var notesField: EditText? = null
    private var dueDateField: EditText? = null
    private var startDateField: EditText? = null
    private var reminderField: EditText? = null
    private var errorField: EditText? = null
    private var locationField: EditText? = null
    private var descriptionField: EditText? = null
    private var titleLayout: TextInputLayout? = null
    private var notesLayout: TextInputLayout? = null
    private var dueDateLayout: TextInputLayout? = null
    private var startDateLayout: TextInputLayout? = null
    private var reminderLayout: TextInputLayout? = null
    private var attachmentLayout: TextInputLayout? = null
    private var locationButton: Button? = null
    private var deleteButton: Button? = null
    private var progressBar: ProgressBar? = null

    fun bindViews() {
        // With no host the method returns before inflating, leaving root and every field unset.
        val layout = fragment.host() ?: return

        val ctx = layout.context
        // Wrapping the context applies the details theme to every inflated view; cloneInContext
        // makes the inflater use that themed context. Passing false to inflate uses container only
        // for layout parameters without attaching the view.
        val inflateContext = ContextThemeWrapper(ctx, PluralIds.detailsTheme)
        root = layoutInflater.cloneInContext(inflateContext)
            .inflate(TabIds.todoDetails, container, false)

        rootLayout = root.findViewById(ItemIds.rootLayout)
        titleField = root.findViewById(ItemIds.titleField)
        notesField = root.findViewById(ItemIds.notesField)
        dueDateField = root.findViewById(ItemIds.dueDateField)
        startDateField = root.findViewById(ItemIds.startDateField)
        reminderField = root.findViewById(ItemIds.reminderField)
        errorField = root.findViewById(ItemIds.errorField)
        locationField = root.findViewById(ItemIds.locationField)
        descriptionField = root.findViewById(ItemIds.descriptionField)
        titleLayout = root.findViewById(ItemIds.titleLayout)
        notesLayout = root.findViewById(ItemIds.notesLayout)
        dueDateLayout = root.findViewById(ItemIds.dueDateLayout)
        startDateLayout = root.findViewById(ItemIds.startDateLayout)
        reminderLayout = root.findViewById(ItemIds.reminderLayout)
        attachmentLayout = root.findViewById(ItemIds.attachmentLayout)
        locationButton = root.findViewById(ItemIds.locationButton)
        deleteButton = root.findViewById(ItemIds.deleteButton)
        progressBar = root.findViewById(ItemIds.progressBar)

        // Listeners are attached only after all lookups, since they target the fields just found.
        bindClickListeners()
    }

    /**
     * Each listener receives the fragment to act through, and controls that were not found are
     * skipped by the safe calls.
     */
    private fun bindClickListeners() {
        titleField?.setOnClickListener(DatePickerClickListener(fragment))
        titleLayout?.setEndIconOnClickListener(ClearClickListener2(fragment))
        notesField?.setOnClickListener(TimeClickListener(fragment))
        notesLayout?.setEndIconOnClickListener(ClearFilterClickListener(fragment))
        dueDateField?.setOnClickListener(SelectStartDateClickListener(fragment))
        startDateField?.setOnClickListener(RepeatTimeClickListener(fragment))
        startDateLayout?.setEndIconOnClickListener(ClearClickListener(fragment))
        reminderField?.setOnClickListener(EndDateClickListener(fragment))
        reminderLayout?.setEndIconOnClickListener(ResetSortClickListener(fragment))
        errorField?.setOnClickListener(RepeatTypeSheetClickListener(fragment))
        locationField?.setOnClickListener(SelectTodoItemClickListener(fragment))
        descriptionField?.addTextChangedListener(DescriptionTextWatcher(fragment))
        locationButton?.setOnClickListener(ActionClickListener(fragment))
        deleteButton?.setOnClickListener(PrimaryActionClickListener(fragment))
    }

    /**
     * Title and notes share the textFieldsVisible flag, while due date, start date and reminder
     * share dateFieldsVisible.
     */
    override fun showItem(state: WorksetDetailsState) {
        setTitleText(state.title(), state.textFieldsVisible())
        setNotesText(state.notes(), state.textFieldsVisible())
        setDueDateText(state.dueDate(), state.dateFieldsVisible())
        setStartDateText(state.startDate(), state.dateFieldsVisible())
        setReminderText(state.reminder(), state.dateFieldsVisible())
        setErrorMessage(state.errorMessage())
        setLocationText(state.location(), state.locationVisible())
        setDescriptionText(state.description())
        setDeleteVisible(state.deleteVisible())
        setProgressVisible(state.progressVisible())
        // The layout transition is installed after all fields are updated. On the first bind these
        // visibility changes are therefore not animated; later binds run with the transition
        // already present.
        scheduleLayoutTransition()
    }

    private fun setTitleText(text: String?, visible: Boolean) {
        titleField?.setText(text)
        // Visibility is applied to the TextInputLayout wrapper, so the label and end icon hide
        // together with the field.
        titleLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setNotesText(text: String?, visible: Boolean) {
        notesField?.setText(text)
        notesLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setDueDateText(text: String?, visible: Boolean) {
        dueDateField?.setText(text)
        dueDateLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setStartDateText(text: String?, visible: Boolean) {
        startDateField?.setText(text)
        startDateLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setReminderText(text: String?, visible: Boolean) {
        reminderField?.setText(text)
        reminderLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The argument is a string resource id. A null value leaves the current error text untouched,
     * so an earlier message stays visible until a new id replaces it.
     */
    private fun setErrorMessage(messageRes: Int?) {
        if (messageRes != null) {
            val message = root.context.getString(messageRes)
            errorField?.setText(message)
        }
    }

    private fun setLocationText(text: String?, visible: Boolean) {
        locationField?.setText(text)
        // Only the button's visibility changes, never the field's. The button appears only when
        // text is non-null and visible is true; for example, text "x" with visible false gives
        // GONE.
        locationButton?.visibility = if (text != null && visible) View.VISIBLE else View.GONE
    }

    private fun setDescriptionText(text: String?) {
        descriptionField?.setText(text)
    }

    private fun setDeleteVisible(visible: Boolean) {
        deleteButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setProgressVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space reserved, so toggling progress does not
        // shift the surrounding layout.
        progressBar?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun scheduleLayoutTransition() {
        val handler = fragment.handler
        // The posted lambda captures this view and runs 300 ms later on the fragment's handler.
        handler.postDelayed({ enableLayoutTransition(this) }, 300L)
    }

    private fun dismissScreen() {
        // Does nothing when the fragment has no navigator.
        fragment.navigator()?.canNavigateBack()
    }

    override fun onAddClicked() {
        val repo = fragment.eventsRepository
        val item = repo.currentItem() ?: return

        val worksetId = repo.worksetId()
        val classTaskId = item.classTaskId
        val isEditable = repo.isEditable()
        val dataAccessId = repo.dataAccessId

        // Zero in any id blocks navigation, yet a null classTaskId is allowed. For example,
        // workset 5, class task null and data access 7 navigates, while class task 0 returns.
        if (worksetId == 0L || (classTaskId != null && classTaskId == 0L) || dataAccessId == 0L) {
            return
        }

        // The arguments carry the current item's type and editability, so the content screen opens
        // in the same mode.
        val args = AssignmentNavArgs(dataAccessId, item.type, classTaskId, worksetId, isEditable)
        val intent = WorksetDetailsContentFragmentIntent(args)
        val nav = fragment.navigator()
        nav?.navigateTo(intent)
    }

    override fun onDeleteClicked() {
        // Sends the delete request code with 0 as the second argument, then dismisses the screen.
        fragment.host()?.setSelectedTab(RequestCodes.deleteMessage, 0)
        dismissScreen()
    }

    override fun showDetails(customTodoItemValidationError: TodoItemValidationError) {
        val layout = fragment.host() ?: return
        // The validation error's code is passed to updateBadge with -1 as the second argument.
        layout.updateBadge(customTodoItemValidationError.code, -1)
    }

    override fun onRefresh() {
        fragment.host()?.setSelectedTab(RequestCodes.refreshMessage, 0)
    }

    override fun hideProgress() {
        fragment.host()?.setSelectedTab(RequestCodes.progressMessage, 0)
    }

    override fun onSaveClicked() {
        fragment.host()?.setSelectedTab(RequestCodes.saveMessage, 0)
        dismissScreen()
    }

    override fun showError() {
        // Hiding the keyboard and then focusing the root layout takes focus away from the edit
        // fields.
        hideKeyboard()
        rootLayout?.requestFocus()
    }

    override fun onBackPressed() {
        fragment.host()?.setSelectedTab(RequestCodes.backMessage, 0)
    }

    override fun onResume() {
        fragment.host()?.setSelectedTab(RequestCodes.resumeMessage, 0)
        dismissScreen()
    }

    /**
     * Returns false without showing anything when there is no host. Otherwise it shows a
     * close-screen confirmation dialog carrying a CloseScreenAction and returns true.
     */
    override fun isChecked(): Boolean {
        val layout = fragment.host() ?: return false
        val args = AlertDialogArguments(
            fragment.dataAccessId,
            null,
            root.context.getString(RequestCodes.closeScreenTitle),
            root.context.getString(StringIds.closeScreenMessage),
            CloseScreenAction(),
            null,
            null,
            root.context.getString(StringIds.closeScreenButton)
        )
        layout.showFragment(args)
        return true
    }

    companion object {
        /**
         * Kept in the companion and given the instance explicitly. It installs a transition only
         * when none exists, so repeated delayed calls from showItem keep the first one.
         */
        private fun enableLayoutTransition(details: TodoDetailsView) {
            val layout = details.rootLayout ?: return
            if (layout.layoutTransition == null) {
                layout.layoutTransition = LayoutTransition()
            }
        }
    }
}
