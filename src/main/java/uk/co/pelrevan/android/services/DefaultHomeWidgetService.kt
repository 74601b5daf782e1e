/*
 * Supplies the items for the home-screen widget list. Each onGetViewFactory call creates a
 * HomeWidgetFactory bound to this service and a callback. The factory reports a user and its
 * current items as either employee or student items, and the service schedules a reload on
 * AppEnvironment's UI thread. The reload reads assignments or to-do items from the user's
 * database, sorts them and filters them to a date window, then hands them to the factory. It asks
 * the image cache to refresh widgets only when the new list differs from the old one.
 */
package uk.co.pelrevan.android.services

import android.AppEnvironment
import android.content.Intent
import android.widget.RemoteViewsService
import app.format.DateFormats
import app.homewidget.HomeWidgetFactory
import app.model2.SortedPageParams
import app.model2.TeacherSyncFilter
import java.sql.SQLException
import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter
import uk.co.pelrevan.android.models.UserType

class DefaultHomeWidgetService : RemoteViewsService() {
    /**
     * Replaced on every onGetViewFactory call. Reloads write to whichever factory is current and
     * do nothing while it is null.
     */
    private var factory: HomeWidgetFactory? = null

    private val callback: HomeWidgetFactory.Callback = object: HomeWidgetFactory.Callback {
        override fun onEmployeeItems(user: User, items : List<AppEntity>?) {
            refreshAssignments(user, items)
        }

        override fun onStudentItems(user: User, items: List<AppEntity>?) {
            refreshToDoItems(user, items)
        }
    }

    private fun refreshAssignments(user: User, oldItems: List<AppEntity>?) {
        (applicationContext as? AppEnvironment)?.runOnUiThread {
            fetchAssignmentsForWidget(user, this@DefaultHomeWidgetService, oldItems)
        }
    }

    private fun refreshToDoItems(user: User, oldItems: List<AppEntity>?) {
        (applicationContext as? AppEnvironment)?.runOnUiThread {
            fetchToDoItemsForWidget(user, this@DefaultHomeWidgetService, oldItems)
        }
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        factory = HomeWidgetFactory(this, intent, callback)
        return factory!!
    }

    companion object {
        /**
         * Loads the user's assignments as teacher, then narrows them in memory. If the query
         * throws SQLException, setItems is never reached and the factory keeps its previous items.
         */
        private fun fetchAssignmentsForWidget(user: User, service: DefaultHomeWidgetService, oldItems: List<AppEntity>?) {
            val filter = TeacherSyncFilter()
            // The query covers every due time from 0 to Long.MAX_VALUE and returns at most 200
            // rows. The date window is applied only after loading.
            filter.startDueMillis = 0
            filter.endDueMillis = Long.MAX_VALUE
            filter.teacherId = user.id
            filter.limit = 200
            filter.isReset = false

            val params = SortedPageParams()
            params.column = "due_on"
            params.isAsc = false
            params.limit = 200

            // Unlike the safe casts elsewhere in this class, this cast throws if the application
            // is not an AppEnvironment.
            val appEnvironment = service.applicationContext as AppEnvironment
            val database = appEnvironment.getDatabaseFor(user.id)
            val dao = database.assignmentDao

            try {
                val itemsToDisplay = ArrayList<AppEntity>()
                val allItems = ArrayList(dao.queryAll(filter, params))
                // Re-sorts the rows ascending by due time and then by title, regardless of the
                // descending due_on order requested from the query.
                allItems.sortWith(Comparator(AssignmentComparator))
                val range = LongArray(2)
                // fillDaysBounds writes a lower bound into range[0] and an upper bound into
                // range[1]. The check below includes both ends.
                DateFormats.fillDaysBounds(7, System.currentTimeMillis(), range)
                for (assignment in allItems) {
                    if (assignment.dueOn >= range[0] && assignment.dueOn <= range[1]) {
                        itemsToDisplay.add(assignment)
                    }
                }
                // When exactly one assignment matches, a blank Assignment is appended. As a
                // result, the factory receives either no entries or at least two, never exactly
                // one.
                if (itemsToDisplay.size == 1) {
                    itemsToDisplay.add(Assignment.create())
                }

                service.factory?.setItems(itemsToDisplay)

                // Compares the new list with the old one index by index. Any of these counts as a
                // change: a null old list, a different size, an entry that is not an Assignment,
                // or a different id at the same index. Example: old ids [5, 9] and new ids [9, 5]
                // differ, so widgets refresh.
                var areEqual = true
                if (oldItems != null && itemsToDisplay.size == oldItems.size) {
                    for (i in 0 until itemsToDisplay.size) {
                        val newItem = itemsToDisplay[i]
                        val oldItem = oldItems[i]
                        if (newItem !is Assignment || oldItem !is Assignment) {
                            areEqual = false
                            break
                        }

                        if (newItem.id != oldItem.id) {
                            areEqual = false
                            break
                        }
                    }
                } else {
                    areEqual = false
                }

                if (!areEqual) {
                    val application = service.applicationContext as? AppEnvironment
                    application?.background?.imageCache?.refreshWidgets()
                }
            } catch (ex: SQLException) {
                ex.printStackTrace()
            }
        }

        private fun fetchToDoItemsForWidget(user: User, service: DefaultHomeWidgetService, oldItems: List<AppEntity>?) {
            val filter = ToDoItemCollectionFilter()
            filter.limit = 500
            filter.isReset = false

            val params = SortedPageParams()
            params.column = "due_on"
            params.isAsc = false
            params.limit = 500

            // For a parent, items come from the selected child. The parent's own id is used
            // instead if no child is selected or the application is not an AppEnvironment. The
            // type check ignores case.
            val studentId: Long

            // If current owner of the widget is parent then fetch To-Do items of selected child/student.
            if (user.type != null && user.type.equals(UserType.PARENT.code, true)) {
                val application = service.applicationContext as? AppEnvironment
                val selectedChild = application?.background?.selectedChild
                studentId = selectedChild?.id ?: user.id
            } else {
                studentId = user.id
            }

            val appEnvironment = service.applicationContext as AppEnvironment
            // The database is opened for the chosen student id, which is not always the widget
            // owner's id.
            val database = appEnvironment.getDatabaseFor(studentId)
            val dao = database.toDoItemDao

            try {
                val itemsToDisplay = ArrayList<AppEntity>()
                val allItems: List<ToDoItem> = dao.queryAll(filter, params)
                val allItemsCloned = ArrayList(allItems)

                allItemsCloned.sortWith(Comparator(ToDoItemComparator))
                val range = LongArray(2)
                DateFormats.fillDaysBounds(7, System.currentTimeMillis(), range)
                for (broadcast in allItemsCloned) {
                    // Items with a dueOn of 0 are kept whatever the window. All other items must
                    // fall inside it, with both ends included.
                    if (broadcast.dueOn == 0L || broadcast.dueOn in range[0]..range[1]) {
                        itemsToDisplay.add(broadcast)
                    }
                }
                if (itemsToDisplay.size == 1) {
                    itemsToDisplay.add(ToDoItem.empty())
                }

                service.factory?.setItems(itemsToDisplay)

                var areEqual = true
                if (oldItems != null && itemsToDisplay.size == oldItems.size) {
                    for (i in 0 until itemsToDisplay.size) {
                        val newItem = itemsToDisplay[i]
                        val oldItem = oldItems[i]
                        if (newItem !is ToDoItem || oldItem !is ToDoItem) {
                            areEqual = false
                            break
                        }

                        if (newItem.id != oldItem.id) {
                            areEqual = false
                            break
                        }

                        // Unlike assignments, a change in completion also counts as a difference.
                        // A ticked item therefore refreshes widgets even when every id matches.
                        if (newItem.isCompleted != oldItem.isCompleted) {
                            areEqual = false
                            break
                        }
                    }
                } else {
                    areEqual = false
                }

                if (!areEqual) {
                    val application = service.applicationContext as? AppEnvironment
                    application?.background?.imageCache?.refreshWidgets()
                }
            } catch (ex: SQLException) {
                ex.printStackTrace()
            }
        }

        /**
         * Orders by dueOn ascending and breaks ties by title, ignoring case. Example: with equal
         * due times, titles "maths" and "Art" put "Art" first.
         */
        private val AssignmentComparator = {
                item1: Assignment, item2: Assignment ->
            if(item1.dueOn < item2.dueOn) -1
            else if(item1.dueOn > item2.dueOn) 1
            else {
                item1.title.compareTo(
                        item2.title, true
                )
            }
        }

        /**
         * Uses the same ordering as AssignmentComparator, applied to to-do items.
         */
        private val ToDoItemComparator = {
                item1: ToDoItem, item2: ToDoItem ->
            if(item1.dueOn < item2.dueOn) -1
            else if(item1.dueOn > item2.dueOn) 1
            else {
                item1.title.compareTo(
                        item2.title, true
                )
            }
        }
    }
}
