/*
 * Turns a list of to-do items and assignments into rows for a home-screen collection widget, one
 * RemoteViews per entry. The host asks for the row count, stable ids and each row through the
 * RemoteViewsFactory methods, and every call reads the shared items list that setItems replaces.
 * On creation and whenever the data set changes, the factory reads the signed-in user from
 * preferences and hands the user plus a copy of the current list to the Callback, picking the
 * student or employee method by user type. Each row gets fill-in intents carrying a parcelled copy
 * of its entity, so a tap can open or check the item.
 */
package app.homewidget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.appcompat.content.res.AppCompatResources
import android.PrefsDataSource
import app.format.DateFormats
import app.prefs.AppPrefs
import app.widget.AppComponents
import app.navigation4.AppIconRes
import app.navigation4.DimenRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.models.UserType
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Builds widget rows for a RemoteViewsService; the intent parameter is not stored, and all loading
 * is delegated to the callback passed in.
 */
class HomeWidgetFactory(
    private val context: Context,
    intent: Intent?,
    private val callback: Callback
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Shared by getCount, getItemId, getViewAt and onDataSetChanged; stays null until setItems is
     * called, and a null list is reported to the host as zero rows.
     */
    private var items: List<AppEntity>? = null

    /**
     * Fetched once when the factory is constructed; onDataSetChanged only asks the callback for
     * items while its pendingText() returns null.
     */
    private val pendingSync = AppComponents.getInstance()

    /**
     * The only shown place where the list is replaced; onDataSetChanged never assigns it, so new
     * rows appear only after this is called.
     */
    fun setItems(items: List<AppEntity>?) {
        this.items = items
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Ids come from the entity itself, so a to-do and an assignment keep the same id after
     * reordering; other entity types and positions past the end all map to 0.
     */
    override fun getItemId(position: Int): Long {
        if (items != null) {
            // Indexes a copy of the list, so the lookup reads one snapshot even if setItems swaps
            // the list during the call.
            val data = ArrayList(items!!)
            if (position < data.size) {
                return when (data[position]) {
                    is ToDoItem -> (data[position] as ToDoItem).id

                    is Assignment -> (data[position] as Assignment).id

                    else -> 0
                }
            }
        }
        return 0
    }

    /**
     * Returning null lets the host use its default loading view while rows are built.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewAt(position: Int): RemoteViews? {
        if (items != null && position < items!!.size) {
            val item = items!![position]

            when(item) {
                is ToDoItem -> return buildToDoView(item)
                is Assignment -> return buildAssignmentView(item)
            }
        }

        return null
    }

    /**
     * Rows whose id is 0 keep the layout but hide the container, so the count reported to the host
     * still matches. A row with a real id gets a composite icon, title, subtitle, attachment and
     * submitted markers, and two tap targets.
     */
    private fun buildToDoView(item: ToDoItem) : RemoteViews {
        val currentWidget = RemoteViews(context.packageName, LayoutIds.home_widget_todo_item)

        if (item.id != 0L) {
            currentWidget.setViewVisibility(IdRes.item_container, View.VISIBLE)

            // Type icon underneath, completion checkbox on top; custom items and unknown types differ
            val layers = if (item.custom) {
                arrayOf(
                    AppCompatResources.getDrawable(
                        context,
                        AppIconRes.ic_todo_custom
                    ),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.HOMEWORK.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_homework),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.CLASS_TEST.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_class_test),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.CLASSWORK.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_classwork),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_quiz),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_differentiated_homework),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_spelling_test),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else if (item.type.equals(Assignment.AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true)) {
                arrayOf(
                    AppCompatResources.getDrawable(context, AppIconRes.ic_todo_flexible_task),
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            } else {
                arrayOf(
                    AppCompatResources.getDrawable(
                        context,
                        if (item.isCompleted) AppIconRes.ic_checkbox_checked else AppIconRes.ic_checkbox_unchecked
                    )
                )
            }
            // Custom items and each recognised type give two layers; an unrecognised type gives
            // one layer holding only the checkbox.
            val drawable = LayerDrawable(layers)

            // Insets are applied only to the two-layer form, shrinking the type icon and the
            // checkbox by their own dimensions inside the shared bounds; the lone checkbox is
            // drawn without insets.
            if (drawable.numberOfLayers == 2) {
                drawable.setLayerInset(
                    0,
                    context.resources.getDimensionPixelSize(DimenRes.type_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.type_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.type_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.type_icon_inset)
                )
                drawable.setLayerInset(
                    1,
                    context.resources.getDimensionPixelSize(DimenRes.check_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.check_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.check_icon_inset),
                    context.resources.getDimensionPixelSize(DimenRes.check_icon_inset)
                )
            }

            // RemoteViews cannot hold a LayerDrawable directly, so the layers are rasterised into
            // an ARGB bitmap at the drawable's intrinsic size and sent as an image.
            val bitmap: Bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
            )
            val canvas: Canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
            drawable.draw(canvas)

            currentWidget.setImageViewBitmap(IdRes.check_icon, bitmap)
            currentWidget.setTextViewText(IdRes.title, item.visibleTitle)

            var dueOn: String
            // A dueOn of 0 means there is no date, and the no_due_date string is shown instead.
            if (item.dueOn != 0L) {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(item.dueOn)

                // Uses Locale.UK short names, so a due date on a Tuesday the 5th of March reads
                // "Tue 5", then the ordinal suffix from DateFormats for 5, then " Mar". The
                // calendar uses the device's default time zone.
                dueOn = "${calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK)} ${calendar.get(
                    Calendar.DAY_OF_MONTH)}${DateFormats.formats.getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH))} ${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                    Locale.UK)}"
            } else {
                dueOn = context.getString(StringIds.no_due_date)
            }

            // Custom items show the custom_item_subject string in place of their own subject,
            // ahead of the due text in subject_due_format.
            currentWidget.setTextViewText(
                IdRes.subtitle,
                context.getString(
                    StringIds.subject_due_format,
                    if (item.custom) context.getString(StringIds.custom_item_subject) else item.subject, dueOn
                )
            )
            // With no attachments the image is set to a transparent color rather than hidden, so
            // the view keeps its slot in the layout.
            currentWidget.setImageViewResource(
                IdRes.attachment_icon,
                if (item.isWithAttachments) AppIconRes.ic_attachment else android.R.color.transparent
            )

            // The status is compared case-insensitively with the submitted code; a null status or
            // any other code hides the indicator.
            if (item.submissionStatus != null && item.submissionStatus.equals(
                    SubmissionType.submitted().code,
                    ignoreCase = true
                )
            ) {
                currentWidget.setViewVisibility(IdRes.submitted_indicator, View.VISIBLE)
            } else {
                currentWidget.setViewVisibility(IdRes.submitted_indicator, View.GONE)
            }

            // The copy carries the toggled completion state for the check action
            val toDoItemDublicate = ToDoItem.newInstance()
            // The id is set before consume copies the remaining fields from the source item.
            toDoItemDublicate.id = item.id
            toDoItemDublicate.consume(item)
            toDoItemDublicate.isCompleted =
                !item.isCompleted

            val fillInBase = Bundle()
            // These extras are shared by both fill-in intents below, so the open action also
            // receives the copy with completion inverted, not the item as shown.
            fillInBase.putLong("uk.co.pelrevan.android.homewidget.EXTRA_ID", toDoItemDublicate.id)
            fillInBase.putParcelable("uk.co.pelrevan.android.homewidget.EXTRA_ITEM", toDoItemDublicate)

            val fillInItem = Intent()
            fillInItem.action = "uk.co.pelrevan.android.homewidget.ACTION_OPEN_ITEM"
            fillInItem.putExtras(fillInBase)

            // Fill-in intents only take effect once the host merges them with a pending-intent
            // template set on the collection view; the content area opens the item and the check
            // icon toggles it.
            currentWidget.setOnClickFillInIntent(IdRes.content_area, fillInItem)

            val checkToDoItem = Intent()
            checkToDoItem.action =
                "uk.co.pelrevan.android.homewidget.ACTION_TODO_CHECK"
            checkToDoItem.putExtras(fillInBase)

            currentWidget.setOnClickFillInIntent(IdRes.check_icon, checkToDoItem)
        } else {
            currentWidget.setViewVisibility(IdRes.item_container, View.GONE)
        }

        return currentWidget
    }

    /**
     * Mirrors the to-do row but with a single type icon, the class group name as subject, an
     * offline indicator and one open action on the whole row. An id of 0 hides the row's
     * container, as in the to-do view.
     */
    private fun buildAssignmentView(item: Assignment) : RemoteViews {
        val currentWidget = RemoteViews(context.packageName, LayoutIds.home_widget_assignment_item)

        if (item.id != 0L) {
            currentWidget.setViewVisibility(IdRes.item_container, View.VISIBLE)

            // Unlike the to-do row, there is no zero check here, so a dueOn of 0 is formatted like
            // any other instant.
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(item.dueOn)

            currentWidget.setTextViewText(
                IdRes.subtitle,
                context.getString(
                    StringIds.subject_due_format,
                    item.classGroupName, "${calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.UK)} ${calendar.get(
                        Calendar.DAY_OF_MONTH)}${DateFormats.formats.getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH))} ${calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                        Locale.UK)}"
                )
            )

            currentWidget.setTextViewText(IdRes.title, item.title)

            // Types are matched case-insensitively against the AssignmentKind type names; anything
            // else falls back to the default assignment icon.
            val drawable: Drawable? = if (item.assignmentType.equals(Assignment.AssignmentKind.HOMEWORK.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(context, AppIconRes.ic_homework)
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.CLASS_TEST.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_class_test
                )
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.CLASSWORK.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_classwork
                )
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.QUIZ.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_quiz
                )
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.DIFFERENTIATED_HOMEWORK.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_differentiated_homework
                )
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.SPELLING_TEST.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_spelling_test
                )
            } else if (item.assignmentType.equals(Assignment.AssignmentKind.FLEXIBLE_TASK.typeName, ignoreCase = true)) {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_flexible_task
                )
            } else {
                AppCompatResources.getDrawable(
                    context,
                    AppIconRes.ic_assignment_default
                )
            }

            // The icon is rasterised into a bitmap at the drawable's intrinsic size, the same way
            // as the to-do row's composite icon.
            val bitmap: Bitmap = Bitmap.createBitmap(
                drawable?.intrinsicWidth ?: 0,
                drawable?.intrinsicHeight ?: 0,
                Bitmap.Config.ARGB_8888
            )
            val canvas: Canvas = Canvas(bitmap)
            drawable?.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
            drawable?.draw(canvas)

            currentWidget.setImageViewBitmap(IdRes.type_icon, bitmap)

            // Any non-empty attachment id list shows the attachment icon; an empty one leaves a
            // transparent placeholder.
            currentWidget.setImageViewResource(
                IdRes.attachment_icon,
                if (item.attachmentIds.size != 0) AppIconRes.ic_attachment else android.R.color.transparent
            )
            currentWidget.setViewVisibility(IdRes.offline_indicator, if (item.isOffline) View.VISIBLE else View.GONE)

            // The copy is parcelled unchanged; no field is toggled, since assignment rows have no
            // check action.
            val duplicate = Assignment.create()
            duplicate.id = item.id
            duplicate.consume(item)

            val template = Bundle()
            template.putLong("uk.co.pelrevan.android.homewidget.EXTRA_ID", duplicate.id)
            template.putParcelable("uk.co.pelrevan.android.homewidget.EXTRA_ITEM", duplicate)

            val fillIn = Intent()
            fillIn.action = "uk.co.pelrevan.android.homewidget.ACTION_OPEN_ITEM"
            fillIn.putExtras(template)

            // The whole item container is the tap target here, whereas to-do rows split the taps
            // between the content area and the check icon.
            currentWidget.setOnClickFillInIntent(IdRes.item_container, fillIn)
        } else {
            currentWidget.setViewVisibility(IdRes.item_container, View.GONE)
        }

        return currentWidget
    }

    /**
     * Two layouts are in use, one for to-do rows and one for assignment rows.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Ids come from getItemId, which returns entity ids, so the host can keep row state across
     * reloads of the same entities.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Runs the same load as a data-set change so the first render already has a callback request
     * behind it.
     */
    override fun onCreate() {
        onDataSetChanged()
    }

    /**
     * Reads the user from preferences on each call. Students and employees each trigger their own
     * callback, while parents trigger the student callback only when a child is selected. Any
     * other type, or a missing user or type, does nothing.
     */
    override fun onDataSetChanged() {
        val currentUser = PrefsDataSource(AppPrefs.requireInstance()).user

        if (pendingSync.pendingText() == null) {
            if (currentUser != null && currentUser.type != null) {
                if (currentUser.type.equals(UserType.STUDENT.code, ignoreCase = true)) {
                    // The callback gets a fresh ArrayList of the current rows, or null when none
                    // are set, so it can change its list without touching the factory's.
                    callback.onStudentItems(
                        currentUser,
                        if (items != null) ArrayList(
                            items!!
                        ) else null
                    )
                } else if (currentUser.type.equals(UserType.PARENT.code, ignoreCase = true)) {
                    // The selected child is only checked for presence; the callback still receives
                    // the parent user, not the child.
                    val selectedChild = PrefsDataSource(AppPrefs.requireInstance()).selectedChild

                    if (selectedChild != null) {
                        callback.onStudentItems(
                            currentUser,
                            if (items != null) ArrayList(
                                items!!
                            ) else null
                        )
                    }
                } else if (currentUser.type.equals(UserType.EMPLOYEE.code, ignoreCase = true)) {
                    callback.onEmployeeItems(
                        currentUser,
                        if (items != null) ArrayList(
                            items!!
                        ) else null
                    )
                }
            }
        }
    }

    /**
     * Nothing is released here; the list stays referenced until the factory itself is dropped.
     */
    override fun onDestroy() {
    }

    /**
     * Implemented by the owner of the factory; each method receives the user and a snapshot of the
     * rows currently shown.
     */
    interface Callback {
        fun onStudentItems(user: User, items: List<AppEntity>?)

        fun onEmployeeItems(user: User, items: List<AppEntity>?)
    }
}
