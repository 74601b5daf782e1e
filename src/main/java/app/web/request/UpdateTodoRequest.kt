package app.web.request

import android.text.TextUtils
import app.format.DateFormats
import app.model2.TodoItemSnapshot
import app.web.FormEncoder
import app.web.WebInteractor
import app.web.WebResponse
import java.io.UnsupportedEncodingException
import java.util.AbstractMap
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject
import uk.co.pelrevan.android.models.Server

class UpdateTodoRequest(server: Server,
                        isBackgroundActivity: Boolean,
                        private val todoItemUpdate: TodoItemSnapshot) : ApiRequest(server, isBackgroundActivity) {

    override fun createRequest(interactor: WebInteractor): WebResponse? {
        return token?.let {
            val requestHeaders = arrayListOf<Any>()

            requestHeaders.add(acceptHeader)
            addAuthHeaders(it, requestHeaders)

            val serverName = server.server
            val dateFormatter = DateFormats.formats
            val formatApiDate = dateFormatter.getIsoDateFormat()
            val timeZone = Calendar.getInstance().timeZone

            // Adds the zone offset at the given time, moved into the positive range
            fun withZoneOffset(time: Long): Long {
                val tzOffsetMs = timeZone.getOffset(time)
                return time + if (tzOffsetMs < 0) tzOffsetMs + 86400000L else tzOffsetMs.toLong()
            }

            var updateTodoJson: String? = null

            try {
                val httpJson = JSONObject()
                val todoDetailsJson = JSONObject()
                // The snapshot's reserved flag is what is sent as completed.
                todoItemUpdate.reserved?.let { todoDetailsJson.put("completed", it) }
                // The let's result is Unit even when nothing is put, so the elvis branch runs only
                // for a null classTaskId, while a value of 0 leaves the key out entirely. The same
                // pattern holds for due_on, due_hour, due_minute and recurring_stop_on.
                todoItemUpdate.classTaskId?.let { if (it.toLong() != 0L) todoDetailsJson.put("class_task_id", it.toLong()) }
                        ?: todoDetailsJson.put("class_task_id", JSONObject.NULL)
                todoItemUpdate.title?.let { todoDetailsJson.put("title", it) }
                // For example, in UTC+1 a dueOn at midnight UTC gains 3600000 ms before it is
                // formatted with the ISO date format.
                todoItemUpdate.dueOn?.let { if (it.toLong() != 0L) todoDetailsJson.put("due_on", formatApiDate.format(Date(withZoneOffset(it.toLong())))) }
                        ?: todoDetailsJson.put("due_on", JSONObject.NULL)
                // A value of -1 marks an unset hour or minute and is omitted, not sent.
                todoItemUpdate.dueHour?.let { if (it.toInt() != -1) todoDetailsJson.put("due_hour", it.toInt()) }
                        ?: todoDetailsJson.put("due_hour", JSONObject.NULL)
                todoItemUpdate.dueMinute?.let { if (it.toInt() != -1) todoDetailsJson.put("due_minute", it.toInt()) }
                        ?: todoDetailsJson.put("due_minute", JSONObject.NULL)
                todoItemUpdate.custom?.let { todoDetailsJson.put("custom", it) }
                todoItemUpdate.recurring?.let {
                    todoDetailsJson.put("recurring", it)
                    // The inner it is recurringIntervalType, shadowing the flag; the interval type
                    // is sent only when recurring is true.
                    if (it) {
                        todoItemUpdate.recurringIntervalType?.let { todoDetailsJson.put("recurring_interval_type", it)}
                    }
                }
                todoItemUpdate.recurringStopOn?.let { if (it.toLong() != 0L) todoDetailsJson.put("recurring_stop_on", formatApiDate.format(Date(withZoneOffset(it.toLong())))) }
                        ?: todoDetailsJson.put("recurring_stop_on", JSONObject.NULL)

                httpJson.put("todo", todoDetailsJson)

                todoItemUpdate.studentId.let { if (it.toLong() != 0L) it else null }?.let { httpJson.put("student_id", it.toLong()) }

                updateTodoJson = httpJson.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val queryParams = LinkedList<AbstractMap.SimpleEntry<String, String>>()
            // A non-zero createdByParentId is shifted and formatted as a date for the
            // occurrence_on query parameter; otherwise no query string is added.
            todoItemUpdate.createdByParentId?.let { if (it.toLong() != 0L) queryParams.add(AbstractMap.SimpleEntry("occurrence_on", formatApiDate.format(Date(withZoneOffset(it.toLong()))))) }

            var unencodedPayload: String? = null

            try {
                unencodedPayload = FormEncoder().encode(queryParams)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            if (updateTodoJson != null) {
                val url = "https://$serverName/api/todos/${todoItemUpdate.taskId}"
                interactor.put(if (TextUtils.isEmpty(unencodedPayload)) url else "$url?$unencodedPayload", updateTodoJson, requestHeaders)
            } else null
        }
    }
}
