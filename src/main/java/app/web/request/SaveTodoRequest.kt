package app.web.request

import app.format.DateFormats
import app.web.WebInteractor
import app.web.WebResponse
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Server
import java.util.Calendar
import java.util.Date

class SaveTodoRequest(
    server: Server,
    shouldUseShared: Boolean,
    private val todoItem: ToDoItem
) : ApiRequest(server, shouldUseShared) {

    override fun execute(webInteractor: WebInteractor): WebResponse? {
        val token = token ?: return null
        val headers = ArrayList<Any>()
        headers.add(acceptHeader)
        addAuthHeaders(token, headers)

        val server = this.server

        val format = DateFormats.dateFormat()
        val calendar = Calendar.getInstance()
        val tz = calendar.timeZone
        // The offset is taken at the due instant and is also applied to recurring_stop_on.
        val offset = tz.getOffset(todoItem.dueOn.toLong())
        // A negative zone offset is moved forward by one day.
        val addedOffset = if (offset < 0) offset + 24 * 60 * 60 * 1000 else offset
        val body = try {
            val json = JSONObject()

            val todo = JSONObject()
            todo.put("student_id", todoItem.studentId)
            todo.put("title", todoItem.title)
            todoItem.classTaskId?.let { todo.put("class_task_id", it) }
            // A due date of 0 means none and leaves the key out; due hour and minute are sent only
            // when not null.
            todoItem.dueOn.takeIf { it != 0L }?.let {
                todo.put("due_on", format.format(Date(it + addedOffset)))
            }
            todoItem.dueHour?.let { todo.put("due_hour", it) }
            todoItem.dueMinute?.let { todo.put("due_minute", it) }
            todo.put("custom", todoItem.custom)
            todo.put("recurring", todoItem.recurring)
            // The interval type is sent only for a recurring item, and then only when it is not
            // null.
            if (todoItem.recurring) {
                todoItem.recurringIntervalType?.let { todo.put("recurring_interval_type", it) }
            }
            todoItem.recurringStopOn.takeIf { it != 0L }?.let {
                todo.put("recurring_stop_on", format.format(Date(it + addedOffset)))
            }

            json.put("student_id", todoItem.studentId)
            json.put("todo", todo)
            json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        // A JSON failure yields a null body, so nothing is posted and null is returned.
        return if (body != null) {
            val apiUrl = "https://${server!!.server}/api/todos"
            webInteractor.post(apiUrl, body, headers)
        } else {
            null
        }
    }
}
