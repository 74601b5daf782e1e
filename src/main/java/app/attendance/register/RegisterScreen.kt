/*
 * Builds the attendance register screen in code and drives it from register state. A coordinator
 * layout holds a three-column student grid, a scrolling header with a register picker row and a
 * mark-all/gender row, a bottom action bar and a bottom comment bar. createView must run first,
 * because it assigns root and every view field and attaches the click listeners; the override
 * methods then read root and those fields. bindRegisters is the main path: it maps the state's
 * students into the filterable adapter, reselects the current student and toggles the header,
 * action and comment controls. Bottom-sheet and dialog choices come back through restoreState as a
 * Bundle keyed by action type, and they are passed on to the fragment's marksView, while saves go
 * to the fragment's attendance repository.
 */
package app.attendance.register

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemFactory
import app.attendance.AttendanceRegisterItem
import app.attendance.fragments.RegisterFragment
import app.attendance.listeners.CommentClickListener
import app.attendance.listeners.MarkAllCheckListener
import app.attendance.listeners.NextStudentClickListener
import app.attendance.listeners.PrimaryActionClickListener
import app.attendance.listeners.SecondaryActionClickListener
import app.attendance.listeners.ShowRegisterClickListener
import app.attendance.mapping.RegisterMapper
import app.attendance.mapping.RegisterStudentMapper
import app.attendance.sheet.AttendanceGenderAction
import app.attendance.sheet.AttendanceMarkAction
import app.attendance.sheet.RegisterOptionAction
import attendancemodels.AttendanceGender
import attendancemodels.AttendanceRegistersState
import app.attendance.ui2.AttendanceMarksView
import app.attendance.ui2.AttendanceRegistersView
import app.presenter4.SessionPresenterFactory
import app.attendance3.AttendanceRegisterUpdate
import app.base.BaseScreen
import app.format.resolveColor
import app.format.resolveDrawable
import app.navigation2.AttendanceMarkArgs
import app.navigation2.BottomSheetArgs
import app.res.ids.AttendanceDrawables
import app.res.ids.AttendanceIds
import app.res.ids.AttendanceLayouts
import app.res.ids.AttendanceStrings
import app.viewtypes.SingleFactoryViewType
import adapter2.FilterableAdapter
import app.ui.listener.AdapterClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.priritec.attendance.ui.fragments.models.data.AttendanceMarkItem
import app.navigation4.ColorRes
import app.navigation4.ColorRes2
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.db.entities.RegisterOption
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceLateMinutesAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

/**
 * Owns the views made in createView and passes user actions and sheet results to the fragment. The
 * fragment's marksView holds the register data that this class reads back when it fills lists,
 * sheets and the comment field.
 */
class RegisterScreen(
    private val fragment: RegisterFragment,
    inflater: LayoutInflater,
    group: ViewGroup?,
) : BaseScreen(
    fragment,
    inflater,
    group
), AttendanceRegistersView {
    /**
     * Kept so setSaveEnabled can drive its refreshing indicator; createView calls
     * setSwitchedOn(false) on it.
     */
    var swipeRefresh: SwitchableSwipeRefreshLayout? = null

    /**
     * Anchor for every Snackbar and the source of context and resources in most methods below;
     * hideCommentInput moves focus to it.
     */
    override lateinit var root: LinearLayout
    /**
     * Three-column grid of students; bindStudents and resetList set or refill its adapter.
     */
    var recyclerView: RecyclerView? = null
    var contentView: View? = null
    /**
     * Empty-state text; resetList shows it in place of the list and bindStudents hides it again.
     */
    var statusView: TextView? = null
    /**
     * Bound to the comment bar's text field in createView; showCommentInput fills it with the
     * selected student's notes and hideCommentInput clears it.
     */
    override var searchInput: EditText? = null
    private var commentHint: TextView? = null
    /**
     * Error panel inside the inflated sheet; its retry button re-runs saveAttendance, and
     * bindRegisters shows it only while the state reports an error.
     */
    private var messagePanel: View? = null
    private var messageText: TextView? = null
    private var retryButton: Button? = null
    /**
     * Header row that opens the register picker; it is hidden while the comment bar is open and
     * shown again when the bar closes.
     */
    private var registerPickerRow: View? = null
    private var registerNameView: TextView? = null
    /**
     * Header row holding the mark-all check box and the gender filter text; updateMarkControls
     * shows it only in DEFAULT mark mode.
     */
    private var markAllContainer: View? = null
    /**
     * Shown only when state.showMarkAll is set; restoreState unchecks it after a register option
     * is chosen.
     */
    private var markAllCheckBox: CheckBox? = null
    private var genderText: TextView? = null
    /**
     * Bottom bar with next-student, secondary and comment actions; it starts hidden and then
     * follows state.showActions.
     */
    private var actionsContainer: View? = null
    private var nextStudentView: TextView? = null
    private var secondaryActionView: TextView? = null
    private var commentView: TextView? = null
    private var commentContainer: View? = null
    /**
     * Null until createAdapter first runs; after that, a reset bind refills this adapter in place
     * instead of building a new one.
     */
    private var adapter: FilterableAdapter? = null
    /**
     * Turns state students, selected ids, marks and the option key into list items in
     * bindRegisters.
     */
    private val mapper: RegisterMapper = RegisterStudentMapper(fragment)

    /**
     * Opens a bottom sheet through the fragment's navigator with keep-on-select turned off;
     * nothing opens when the navigator is null. The items' action type strings are the ones
     * restoreState compares.
     */
    private fun showBottomSheet(title: String, items: List<BaseBottomSheetItem>) {
        val args = BottomSheetArgs(
            fragment.marksView.dataAccessId,
            title,
            items,
            isKeepBottomSheetOnSelect = false
        )
        val intent = BottomSheetFragmentIntent(args)
        fragment.navigator?.navigateTo(intent)
    }

    /**
     * Asks whether to save changes. Only the positive button calls the listener, cancel does
     * nothing, and no dialog appears when container has no context.
     */
    private fun showConfirmDialog(listener: DialogInterface.OnClickListener) {
        val context = container?.context ?: return
        AlertDialog.Builder(context).apply {
            setTitle(StringIds.saveChangesTitle)
            setMessage(StringIds.saveChangesMessage)
            setNegativeButton(StringIds.cancel) { _, _ -> }
            setPositiveButton(StringIds.save) { dialog, which ->
                listener.onClick(dialog, which)
            }
        }.create().show()
    }

    /**
     * Builds a FilterableAdapter with a single item factory and a click-driven choice mode, and
     * stores it in the adapter field. Callers must still attach the returned adapter to the
     * RecyclerView themselves.
     */
    private fun createAdapter(context: Context, items: List<AttendanceRegisterItem>): RecyclerView.Adapter<*> {
        val adapter = FilterableAdapter(context, AttendanceLayouts.studentItem, items)
        adapter.setViewTypeProvider(SingleFactoryViewType())
        val types = ArrayList<ItemFactory>()
        types.add(SessionPresenterFactory(fragment))
        adapter.setItemModels(types)
        adapter.setChoiceMode(AdapterClickListener(adapter))
        this.adapter = adapter
        return adapter
    }

    /**
     * Attaches listeners that each receive the fragment; a view that a layout did not provide is
     * skipped by the safe calls.
     */
    private fun setClickListeners(fragment: RegisterFragment) {
        registerPickerRow?.setOnClickListener(
            PrimaryActionClickListener(
                fragment
            )
        )
        markAllCheckBox?.setOnCheckedChangeListener(MarkAllCheckListener(fragment))
        genderText?.setOnClickListener(ShowRegisterClickListener(fragment))
        nextStudentView?.setOnClickListener(NextStudentClickListener(fragment))
        secondaryActionView?.setOnClickListener(
            SecondaryActionClickListener(
                fragment
            )
        )
        commentView?.setOnClickListener(CommentClickListener(fragment))
    }

    /**
     * The box and its row are toggled separately. In DEFAULT mode with showCheckBox false, the row
     * and gender filter stay visible but the box is gone. In any other mode the whole row is
     * hidden, whatever showCheckBox says.
     */
    private fun updateMarkControls(
        showCheckBox: Boolean,
        markMode: AttendanceMarksView.MarkMode,
    ) {
        markAllCheckBox?.setVisibility(if (showCheckBox) View.VISIBLE else View.GONE)
        markAllContainer?.setVisibility(
            if (markMode == AttendanceMarksView.MarkMode.DEFAULT) View.VISIBLE else View.GONE
        )
    }

    /**
     * Only AttendanceGender.ALL gets the all-genders icon; MALE and FEMALE both get the filtered
     * icon.
     */
    private fun updateGenderIcon(gender: AttendanceGender) {
        val resId = if (gender === AttendanceGender.ALL) AttendanceDrawables.genderAll else AttendanceDrawables.genderFiltered
        val context = root.context
        val icon = ContextCompat.getDrawable(context, resId)
        genderText?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    /**
     * Shows the list, refills it when reset is true, then selects the item whose id equals
     * registerId if that item is selectable and scrolls to it. With reset false the items stay as
     * they are and only the selection is worked out again.
     */
    private fun bindStudents(
        students: List<AttendanceRegisterItem>,
        reset: Boolean,
        registerId: Long,
    ) {
        statusView?.text = ""
        recyclerView?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
        // On reset, an existing adapter is refilled in place; a new adapter is built only while
        // the field is still null.
        if (reset) {
            val current = adapter
            if (current != null) {
                current.clearItems()
                current.addAllItems(students)
            } else {
                // If recyclerView is null no adapter is made, so the field stays null and the
                // selection step below is skipped.
                recyclerView?.let { recyclerView ->
                    recyclerView.adapter = createAdapter(
                        context = root.context,
                        items = students
                    )
                }
            }
        }
        val adapter = this.adapter
        if (adapter != null) {
            val total = adapter.getItemCount()
            // Scans indices 0 to total-1. For example, with 30 items and the matching selectable
            // id at index 12, item 12 is selected and scrolled to, and the method returns before
            // clearChoices. The cast holds because both fill paths add only AttendanceRegisterItem
            // lists.
            for (index in 0..<total) {
                val item = adapter.getItem(index) as AttendanceRegisterItem
                if (item.getId() == registerId && item.isSelectable()) {
                    adapter.selectItem(item)
                    scrollToItem(index)
                    return
                }
            }
            // Reached only when no selectable item matches, so no earlier highlight stays on
            // another student.
            adapter.clearChoices()
        }
    }

    /**
     * Returns at once unless marksView.isSaveEnabled() is true; otherwise it may scroll, and it
     * always calls setSaveVisible(false) afterwards.
     */
    private fun scrollToItem(position: Int) {
        if (!fragment.marksView.isSaveEnabled()) return
        // A layout manager that is not a GridLayoutManager gives null and skips scrolling. For
        // example, with positions 4 to 15 visible, position 20 scrolls, 9 does not, and 15 does
        // because the edge counts.
        val manager = recyclerView?.layoutManager as? GridLayoutManager
        // Scroll only when the item sits on or beyond the edge of the visible range.
        if (manager != null && (manager.findFirstVisibleItemPosition() >= position || manager.findLastVisibleItemPosition() <= position)) {
            manager.scrollToPosition(position)
        }
        fragment.marksView.setSaveVisible(false)
    }

    /**
     * Shows the empty text in place of the list and attaches a fresh empty adapter. That adapter
     * also replaces the stored field, so the next reset bind refills this empty one.
     */
    private fun resetList() {
        recyclerView?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE
        // Sets the empty message before the text view is shown.
        updateEmptyText(false)
        val adapter = createAdapter(
            context = root.context,
            items = ArrayList()
        )
        recyclerView?.adapter = adapter
    }

    /**
     * Turns the students that are selectable under the current option key into update records and
     * hands them to the repository.
     */
    private fun saveAttendance() {
        val dataAccessId = fragment.marksView.dataAccessId
        val classGroupId = fragment.marksView.getClassGroupId()
        val date = fragment.marksView.getDate()
        // The session key comes from marksView.comment and the option key from filterText, the
        // same key that showRegisterOptions checks options against.
        val sessionKey = fragment.marksView.comment
        val optionKey = fragment.marksView.filterText
        // Students that are not selectable under the chosen option are left out of the save; a
        // null student list gives null updates.
        val updates = fragment.marksView.getStudents()
            ?.filter { it.isSelectable(optionKey) }
            ?.map { student ->
                AttendanceRegisterUpdate(
                    student.id,
                    student.mark,
                    student.notes,
                    student.lateMinutes,
                    student.studentId
                )
            }
        // A null or empty list skips the repository call, so no zero-item save is sent.
        if (updates != null && updates.isNotEmpty()) {
            fragment.attendanceRepository.saveAttendanceRegisters(
                dataAccessId,
                updates,
                classGroupId,
                date,
                sessionKey,
                optionKey
            )
        }
    }

    /**
     * Uses the fragment's empty-register message when marksView is editable, and otherwise the
     * empty-students message from root's resources.
     */
    fun updateEmptyText(refresh: Boolean) {
        if (fragment.marksView.isEditable()) {
            statusView?.text = fragment.getString(StringIds.emptyRegisterMessage)
        } else {
            statusView?.text = root.resources.getString(AttendanceStrings.emptyStudentsMessage)
        }
    }

    /**
     * Hides the error panel and shows a short saved-message Snackbar on root.
     */
    override fun showLoading() {
        messagePanel?.visibility = View.GONE
        Snackbar.make(root, AttendanceStrings.savedMessage, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Opens the late-minutes dialog for the given mark through the navigator; restoreState handles
     * an ALERT_SELECT_LATE_MINUTES bundle carrying mark and minutes extras.
     */
    override fun showLateMinutesDialog(model: AttendanceMark) {
        val intent = AttendanceLateMinutesAlertDialogFragmentIntent(
            AttendanceMarkArgs(
                fragment.dataAccessId,
                model
            )
        )
        fragment.navigator?.navigateTo(intent)
    }

    /**
     * Builds the whole view tree in code and returns early without a context, leaving root
     * uninitialized; members that read root would then throw.
     */
    override fun createView() {
        val host = fragment.context ?: return
        // root is a focusable vertical LinearLayout, so hideCommentInput can pull focus onto it
        // and away from the comment field.
        root = LinearLayout(host)
        root.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        root.setOrientation(LinearLayout.VERTICAL)
        root.setFocusable(true)
        root.setFocusableInTouchMode(true)
        // The coordinator takes all remaining height (height 0, weight 1) and holds the list, app
        // bar, action bar and comment bar as siblings.
        val content = CoordinatorLayout(host)
        content.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        )
        content.setBackgroundColor(
            root.context.theme.resolveColor(
                root.context,
                ColorRes.backgroundColor
            )
        )

        // Inflated with content as the parent only for layout params; it is added later with its
        // own params.
        val sheet = layoutInflater.inflate(
            LayoutIds.recyclerSheet,
            content,
            false
        )
        val list = sheet.findViewById<RecyclerView>(IdRes.recyclerView)
        // Three columns lay the students out as a grid, and scrollToItem casts back to this
        // GridLayoutManager.
        list.layoutManager = GridLayoutManager(host, 3)
        // The left, top and right padding share one dimension; the bottom uses its own.
        list.setPadding(
            root.resources.getDimensionPixelSize(DimenRes.listPadding),
            root.resources.getDimensionPixelSize(DimenRes.listPadding),
            root.resources.getDimensionPixelSize(DimenRes.listPadding),
            root.resources.getDimensionPixelSize(DimenRes.listBottomPadding)
        )
        recyclerView = list
        contentView = sheet.findViewById(IdRes.contentView)
        statusView = sheet.findViewById(IdRes.emptyText)
        swipeRefresh = sheet.findViewById(IdRes.swipeRefresh)
        // The refresh indicator is set elsewhere only by setSaveEnabled.
        swipeRefresh?.setSwitchedOn(false)
        swipeRefresh?.setColorSchemeResources(
            ColorRes2.refreshPrimary,
            ColorRes2.refreshPrimary,
            ColorRes2.refreshSecondary,
            ColorRes2.refreshTertiary
        )

        val pickerParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ScrollingViewBehavior places the sheet below the AppBarLayout and ties its scrolling to
        // the header rows' scroll flags.
        pickerParams.behavior = AppBarLayout.ScrollingViewBehavior()
        content.addView(sheet, pickerParams)

        // header is null when the inflated root is not an AppBarLayout, and then neither header
        // row is added.
        val header = layoutInflater.inflate(
            LayoutIds.appBar,
            content,
            false
        ) as? AppBarLayout
        val picker = layoutInflater.inflate(
            AttendanceLayouts.registerPicker,
            header,
            false
        )
        // Null when the picker layout's root is not a ViewGroup, which skips the picker setup
        // below.
        registerPickerRow = picker as? ViewGroup

        val headerRowParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // SCROLL with ENTER_ALWAYS lets the header rows scroll away as the list scrolls up and
        // come back as soon as it scrolls down; both rows share this params object.
        headerRowParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        registerPickerRow?.let { row ->
            registerNameView = row.findViewById(AttendanceIds.registerName)
            registerNameView?.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    root.context,
                    AttendanceDrawables.registerPicker
                ), null, null, null
            )
            header?.addView(row, headerRowParams)
        }

        val options = layoutInflater.inflate(
            AttendanceLayouts.markAllRow,
            header,
            false
        )
        markAllContainer = options as? ViewGroup

        markAllContainer?.let { row ->
            markAllCheckBox = row.findViewById(AttendanceIds.markAllCheckBox)
            // Starts hidden; updateMarkControls shows it only when state.showMarkAll is set.
            markAllCheckBox?.visibility = View.GONE
            genderText = row.findViewById(AttendanceIds.genderFilter)
            header?.addView(row, headerRowParams)
        }

        val appBarParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        content.addView(header, appBarParams)

        val bottomBar = layoutInflater.inflate(
            AttendanceLayouts.actionBar,
            content,
            false
        )
        actionsContainer = bottomBar as? ViewGroup

        // Starts hidden until bindRegisters sees state.showActions; bindRegisters replaces the
        // next-student icon set here when the default mark is physical_out.
        actionsContainer?.let { row ->
            row.visibility = View.GONE
            nextStudentView = row.findViewById(AttendanceIds.nextStudent)
            nextStudentView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                root.context.theme.resolveDrawable(
                    root.context,
                    ColorRes.nextStudentIcon
                ),
                null,
                null
            )
            secondaryActionView = row.findViewById(AttendanceIds.secondaryAction)
            secondaryActionView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                root.context.theme.resolveDrawable(
                    root.context,
                    ColorRes.secondaryActionIcon
                ),
                null,
                null
            )
            commentView = row.findViewById(AttendanceIds.comment)
            commentView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                root.context.theme.resolveDrawable(
                    root.context,
                    ColorRes.commentIcon
                ),
                null,
                null
            )

            val actionParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Gravity.BOTTOM pins the action bar to the bottom of the coordinator, over the list.
            actionParams.gravity = Gravity.BOTTOM
            content.addView(row, actionParams)
        }

        val commentInputLayout = layoutInflater.inflate(
            LayoutIds.commentBar,
            content,
            false
        )
        commentContainer = commentInputLayout as? ViewGroup

        commentContainer?.let { row ->
            row.visibility = View.GONE
            searchInput = row.findViewById(IdRes.commentInput)
            commentHint = row.findViewById(IdRes.commentHint)
            // The comment bar gets its own layout params and sits at the bottom of the content.
            val commentParams = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            commentParams.gravity = Gravity.BOTTOM
            content.addView(row, commentParams)
        }

        // The error panel sits inside the inflated sheet, so it is looked up from sheet and not
        // from the header.
        messagePanel = sheet.findViewById(IdRes.errorPanel)

        messagePanel?.let { main ->
            val text = main.findViewById<TextView>(IdRes.errorText)
            // Default text; showErrorMessage may replace it with the late-minutes message.
            text.setText(root.context.getString(AttendanceStrings.saveErrorMessage))
            messageText = text
            retryButton = main.findViewById(IdRes.retryButton)
            retryButton?.setText(root.context.getString(AttendanceStrings.retry))
            // Retry runs the same save that the confirm dialog triggers.
            retryButton?.setOnClickListener {
                saveAttendance()
            }
        }

        root.addView(content)
        // Listeners are attached last, after every view field they touch has been looked up.
        setClickListeners(fragment)
    }

    /**
     * Builds a bottom sheet of the three gender options and checks the one identical to
     * marksView.markSelection; restoreState handles attendance_gender_filter bundles with an
     * extra_gender value.
     */
    override fun hideLoading() {
        val genders = listOf(
            AttendanceGender.ALL,
            AttendanceGender.MALE,
            AttendanceGender.FEMALE
        )
        // Sized to the three genders listed above.
        val items = ArrayList<BaseBottomSheetItem>(genders.size)

        for (gender in genders) {
            val bottomSheetItem: BaseBottomSheetItem = AttendanceGenderAction(gender)
            bottomSheetItem.setChecked(
                fragment.marksView.markSelection === gender
            )
            items.add(bottomSheetItem)
        }

        showBottomSheet(
            root.context.resources.getString(AttendanceStrings.genderFilterTitle),
            items
        )
    }

    /**
     * Shows a short register-notice Snackbar on root.
     */
    override fun showSaveDialog() {
        Snackbar.make(root, AttendanceStrings.registerNotice, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Passes a string resource id and 0 to schoolView.setSelectedTab; nothing happens when
     * schoolView is null.
     */
    override fun notifyDataChanged() {
        fragment.schoolView?.setSelectedTab(AttendanceStrings.dataChangedMessage, 0)
    }

    /**
     * Same call as notifyDataChanged, with the registers message.
     */
    override fun showRegisters() {
        fragment.schoolView?.setSelectedTab(AttendanceStrings.registersMessage, 0)
    }

    /**
     * Same call again, with the hidden message; the keyboard itself is not touched here.
     */
    override fun hideKeyboard() {
        fragment.schoolView?.setSelectedTab(AttendanceStrings.hiddenMessage, 0)
    }

    /**
     * When marksView reports a visible comment, the confirm dialog comes first: saving runs
     * saveAttendance and then onProceed, and cancelling runs neither. Otherwise onProceed runs at
     * once.
     */
    override fun showRegisterPicker(onProceed: () -> Unit) {
        if (fragment.marksView.isCommentVisible) {
            showConfirmDialog { _, _ ->
                saveAttendance()
                onProceed()
            }
        } else {
            onProceed()
        }
    }

    /**
     * Lists marksView's register entries as sheet options; with none, it updates the host badge
     * with the no-options message. Returns with nothing shown when schoolView is null.
     */
    override fun showRegisterOptions() {
        val host = fragment.schoolView ?: return
        val items = fragment.marksView.getRegisterStudentIds() ?: emptyList()
        if (items.isNotEmpty()) {
            val sheetItems = ArrayList<BaseBottomSheetItem>()

            for (item in items) {
                // Each entry is copied into a fresh RegisterOption carrying key, name and session
                // key; restoreState reads it back under RegisterOption's class name.
                val option = RegisterOption()
                option.key = item.key
                option.name = item.name
                option.sessionKey = item.sessionKey
                // This action type string is the one restoreState compares, ignoring case, to
                // apply the chosen option.
                val sheetItem: BaseBottomSheetItem = RegisterOptionAction(
                    option,
                    "ALERT_SELECT_REGISTER_OPTION_ATTENDANCE_REGISTERS"
                )
                // Only the option whose key equals filterText is checked.
                sheetItem.setChecked(item.key == fragment.marksView.filterText)
                sheetItems.add(sheetItem)
            }

            showBottomSheet(
                root.context.resources.getString(AttendanceStrings.registerOptionsTitle),
                sheetItems
            )
        } else {
            host.updateBadge(AttendanceStrings.noRegisterOptions, -1)
        }
    }

    /**
     * Offers the attendance marks as a bottom sheet and checks the mark held by the student whose
     * id equals marksView.registerId; with no marks, only the badge is updated.
     */
    override fun showConfirmation() {
        val host = fragment.schoolView ?: return
        val items: List<AttendanceMarkItem> = fragment.marksView.getMarks() ?: emptyList()
        val key = fragment.marksView.filterText
        var filtered = items
        // Under a session key, custom marks are dropped: for example, three marks with one custom
        // become two. Any other key keeps every mark.
        if (RegisterOption.isSessionKey(key)) {
            val standard = ArrayList<AttendanceMarkItem>()
            for (item in items) {
                if (!item.isCustom) {
                    standard.add(item)
                }
            }
            filtered = standard
        }
        // When the list is empty after filtering, no sheet opens and only the badge is updated.
        if (filtered.isNotEmpty()) {
            val sheetItems = ArrayList<BaseBottomSheetItem>()

            for (item in filtered) {
                val mark = AttendanceMark()
                mark.id = item.id
                mark.mark = item.mark
                mark.desc = item.desc
                val sheetItem: BaseBottomSheetItem = AttendanceMarkAction(
                    mark,
                    "ALERT_SELECT_ATTENDANCE_MARK_ATTENDANCE_REGISTERS"
                )
                val markValue = item.mark
                val students = fragment.marksView.getStudents()
                // Looked up again for each mark. With no matching student, current?.mark is null,
                // so only a mark whose value is null could be checked.
                val current = students?.firstOrNull { it.id == fragment.marksView.registerId }
                sheetItem.setChecked(markValue == current?.mark)
                sheetItems.add(sheetItem)
            }

            showBottomSheet(
                root.context.resources.getString(AttendanceStrings.marksTitle),
                sheetItems
            )
        } else {
            host.updateBadge(AttendanceStrings.noMarks, -1)
        }
    }

    /**
     * Shows the swipe layout's refreshing indicator while enabled is true and hides it otherwise.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        swipeRefresh?.setRefreshing(enabled)
    }

    /**
     * Uses the same save-first guard as showRegisterPicker, with showRegisterOptions as the next
     * step.
     */
    override fun showEmptyState() {
        if (fragment.marksView.isCommentVisible) {
            showConfirmDialog { _, _ ->
                saveAttendance()
                showRegisterOptions()
            }
        } else {
            showRegisterOptions()
        }
    }

    /**
     * Swaps the picker row for the comment bar, fills the bar from the selected student, focuses
     * it, opens the keyboard and turns the save button on whatever the marks are.
     */
    override fun showCommentInput() {
        val students = fragment.marksView.getStudents()
        val current = students?.firstOrNull { it.id == fragment.marksView.registerId }
        // A missing student or null notes leave the field empty.
        searchInput?.setText(current?.notes)
        registerPickerRow?.visibility = View.GONE
        commentContainer?.visibility = View.VISIBLE
        searchInput?.apply {
            requestFocus()
            fragment.showKeyboard(this)
        }
        fragment.setSaveButtonEnabled(true)
    }

    /**
     * Reverses showCommentInput. Focus moves to root before the keyboard is hidden, and save is
     * enabled only when marksView.isAllMarked.
     */
    override fun hideCommentInput() {
        searchInput?.setText(null)
        registerPickerRow?.visibility = View.VISIBLE
        commentContainer?.visibility = View.GONE
        root.requestFocus()
        fragment.hideKeyboard()
        fragment.setSaveButtonEnabled(fragment.marksView.isAllMarked)
    }

    /**
     * Renders one register state; the whole body is skipped when schoolView is null.
     */
    override fun bindRegisters(state: AttendanceRegistersState) {
        if (fragment.schoolView != null) {
            // The header shows the name of the option whose key equals selectedOptionKey, or stays
            // blank. With no match, the student list is left untouched.
            val option = state.options.firstOrNull { it.key == state.selectedOptionKey }
            registerNameView?.text = option?.name ?: ""
            if (option != null) {
                // An empty mapping calls resetList to show the empty text; otherwise bindStudents
                // gets the state's reset flag and selected id.
                val students = mapper.map(state.students, state.selectedIds, state.marks, state.selectedOptionKey)
                if (students.isNotEmpty()) {
                    bindStudents(students, state.resetList, state.selectedId)
                } else {
                    resetList()
                }
            }
            updateMarkControls(state.showMarkAll, state.markMode)
            updateGenderIcon(state.gender)
            if (state.showActions) {
                actionsContainer?.visibility = View.VISIBLE
                // When the selected student's default mark has physicalType physical_out, the
                // next-student button becomes a physical-out button whose label is formatted with
                // that mark; otherwise it gets the next-student label and icon.
                val markItem = fragment.marksView.getDefaultMarkForStudent(state.selectedId)
                if (markItem != null && markItem.physicalType == "physical_out") {
                    nextStudentView?.let { view ->
                        view.text = root.context.getString(AttendanceStrings.physicalOutLabel, markItem.mark)
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            root.context.theme.resolveDrawable(
                                root.context,
                                ColorRes.physicalOutIcon
                            ),
                            null,
                            null
                        )
                    }
                } else {
                    nextStudentView?.let { view ->
                        view.text = root.context.getString(AttendanceStrings.nextStudentLabel)
                        view.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            root.context.theme.resolveDrawable(
                                root.context,
                                ColorRes.nextStudentIcon
                            ),
                            null,
                            null
                        )
                    }
                }
            } else {
                actionsContainer?.visibility = View.GONE
            }
            // DEFAULT mode closes the comment bar, COMMENT_TEXT_AREA opens it, and any other mode
            // leaves it as it is.
            when (state.markMode) {
                AttendanceMarksView.MarkMode.DEFAULT -> hideCommentInput()
                AttendanceMarksView.MarkMode.COMMENT_TEXT_AREA -> showCommentInput()
                else -> {}
            }
            messagePanel?.visibility = if (state.showError) View.VISIBLE else View.GONE
            // This last call sets the save button from isAllMarked in every mode, after any change
            // made by showCommentInput or hideCommentInput above.
            fragment.setSaveButtonEnabled(fragment.marksView.isAllMarked)
        }
    }

    override fun showMessage(resultCode: String) {
    }

    /**
     * Always shows the error panel; a null message takes the save-error branch.
     */
    override fun showErrorMessage(message: String?) {
        messagePanel?.visibility = View.VISIBLE

        // Only the late-minutes error replaces the panel text; other messages show the panel with
        // the save-error text. The accepted range shown is 1 to 254.
        if (message != null && message.startsWith("attendance_registers_invalid_late_minutes")) {
            val max = root.context.getString(AttendanceStrings.invalidLateMinutes, 1, 254)
            messageText?.text = max
        } else {
            messageText?.text = root.context.getString(AttendanceStrings.saveErrorMessage)
        }
    }

    /**
     * Applies a sheet or dialog result from a Bundle. The value under ActionType's class name
     * gives the type, which is compared, ignoring case, against four strings; a null bundle, a
     * null schoolView, a missing type or an unknown type does nothing.
     */
    override fun restoreState(args: Bundle?) {
        if (fragment.schoolView != null && args != null) {
            val type = args.getString(ActionType::class.java.name)

            if (type != null) {
                if (type.equals(
                        "ALERT_SELECT_REGISTER_OPTION_ATTENDANCE_REGISTERS",
                        ignoreCase = true
                    )
                ) {
                    // A missing object, or one that is not a RegisterOption, gives null, and that
                    // null key is passed on to changeRegisterType.
                    val option = args.getParcelable<Parcelable>(
                        RegisterOption::class.java.name
                    ) as? RegisterOption
                    fragment.marksView.changeRegisterType(
                        if (option != null) option.key else null,
                        false
                    )
                    // The listener is detached while the box is unchecked, so the reset does not
                    // fire MarkAllCheckListener, and then it is attached again.
                    markAllCheckBox?.setOnCheckedChangeListener(null)
                    markAllCheckBox?.isChecked = false
                    markAllCheckBox?.setOnCheckedChangeListener(
                        MarkAllCheckListener(fragment)
                    )
                } else if (type.equals(
                        "ALERT_SELECT_ATTENDANCE_MARK_ATTENDANCE_REGISTERS",
                        ignoreCase = true
                    )
                ) {
                    val mark = args.getParcelable<Parcelable>(
                        AttendanceMark::class.java.name
                    ) as? AttendanceMark

                    if (mark != null) {
                        // Late marks open the late-minutes dialog instead of being applied; any
                        // other mark is applied only to the current registerId.
                        if (mark.isLateMark()) {
                            showLateMinutesDialog(mark)
                        } else {
                            val marksView = fragment.marksView

                            marksView.applyMark(
                                listOf(marksView.registerId),
                                mark.mark
                            )
                        }
                    }
                } else if (type.equals(
                        "ALERT_SELECT_LATE_MINUTES",
                        ignoreCase = true
                    )
                ) {
                    val label = args.getString("mark")
                    // getInt gives 0 when minutes is absent; a missing mark label skips the update
                    // entirely.
                    val minutes = args.getInt("minutes")

                    if (label != null) {
                        fragment.marksView.setAttendanceMarks(
                            listOf(fragment.marksView.registerId),
                            label,
                            minutes
                        )
                    }
                } else if (type.equals(
                        "attendance_gender_filter",
                        ignoreCase = true
                    )
                ) {
                    // The typed getParcelable overload exists from API 33; older versions use the
                    // untyped call and a safe cast, and a null gender changes nothing.
                    val gender = if (Build.VERSION.SDK_INT >= 33) {
                        args.getParcelable(
                            "extra_gender",
                            AttendanceGender::class.java
                        )
                    } else {
                        args.getParcelable<Parcelable>("extra_gender") as? AttendanceGender
                    }

                    if (gender != null) {
                        fragment.marksView.changeMarkSelection(gender)
                    }
                }
            }
        }
    }
}
