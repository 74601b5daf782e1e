/*
 * Turns an API response holding one "detention" object into a Detention wrapped in StateHolder,
 * filling display fields from the response's side arrays. parse decodes the object with Gson. Only
 * when that yields a detention does it decode "detention_students", "employees", "kudos_reasons"
 * and "detention_templates". Each of these starts as an empty list, which Gson's result replaces
 * when the array has entries. enrichDetention then changes the detention in place with chained
 * lookups. A non-null studentId given to the constructor decides which detention-student row
 * supplies the per-student fields.
 */
package app.dordenex.json

import app.detention.json.DetentionJsonAdapter
import app.detention.json.DetentionStudentJsonAdapter
import app.detention.json.DetentionTemplateJsonAdapter
import app.homework.AbstractJsonParser
import com.google.gson.GsonBuilder
import app.json.adapters.KudosReasonAdapter
import app.json.adapters.UserJsonAdapter
import com.google.gson.reflect.TypeToken
import json.JsonUtils as JsonArrayUtils
import app.model.ApiResponse
import app.model.StateHolder
import uk.co.pelrevan.android.models.DetentionStudent
import uk.co.pelrevan.android.models.DetentionTemplate
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User

/**
 * When studentId is set, the detention-student row is picked by its studentId instead of by the
 * detention's first detentionStudentIds entry.
 */
class SingleDetentionParser(private val studentId: Long?) : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val mainJson = responseJson.optJSONObject("detention")

        var detention: Detention? = null
        // A missing "detention" key and an empty object {} both leave detention null. No side
        // arrays are then parsed, and StateHolder receives null.
        if (mainJson != null && mainJson.length() > 0) {
            val jb = GsonBuilder()
            jb.registerTypeAdapter(Detention::class.java, DetentionJsonAdapter())
            val gson = jb.create()
            // The TypeToken carries the Detention type, so Gson routes the object through
            // DetentionJsonAdapter.
            detention = gson.fromJson<Detention?>(
                mainJson.toString(), object : TypeToken<Detention?>() {
                }.getType()
            )
        }

        if (detention != null) {
            val detentionStudentsJson = responseJson.optJSONArray("detention_students")
            // Starts as an empty list, so a missing or empty array still lets enrichDetention loop
            // over it and find no match.
            var detentionStudents: MutableList<DetentionStudent>? = ArrayList<DetentionStudent>()
            if (!JsonArrayUtils.isNullOrEmpty(detentionStudentsJson)) {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(DetentionStudent::class.java, DetentionStudentJsonAdapter())
                val gson = jb.create()
                detentionStudents = gson.fromJson<MutableList<DetentionStudent>?>(
                    detentionStudentsJson.toString(),
                    object : TypeToken<MutableList<DetentionStudent>?>() {
                    }.getType()
                )
            }

            val employeesJson = responseJson.optJSONArray("employees")
            var employees: MutableList<User>? = ArrayList<User>()
            if (!JsonArrayUtils.isNullOrEmpty(employeesJson)) {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(User::class.java, UserJsonAdapter())
                val gson = jb.create()
                employees = gson.fromJson<MutableList<User>?>(
                    employeesJson.toString(),
                    object : TypeToken<MutableList<User>?>() {
                    }.getType()
                )
            }

            val reasonsJson = responseJson.optJSONArray("kudos_reasons")
            var kudosReasons: MutableList<KudosReason>? =
                ArrayList<KudosReason>()
            if (!JsonArrayUtils.isNullOrEmpty(reasonsJson)) {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(KudosReason::class.java, KudosReasonAdapter())
                val gson = jb.create()
                kudosReasons = gson.fromJson<MutableList<KudosReason>?>(
                    reasonsJson.toString(),
                    object : TypeToken<MutableList<KudosReason>?>() {
                    }.getType()
                )
            }

            val templatesJson = responseJson.optJSONArray("detention_templates")
            var detentionTemplates: MutableList<DetentionTemplate>? =
                ArrayList<DetentionTemplate>()
            if (!JsonArrayUtils.isNullOrEmpty(templatesJson)) {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(DetentionTemplate::class.java, DetentionTemplateJsonAdapter())
                val gson = jb.create()
                detentionTemplates = gson.fromJson<MutableList<DetentionTemplate>?>(
                    templatesJson.toString(),
                    object : TypeToken<MutableList<DetentionTemplate>?>() {
                    }.getType()
                )
            }

            this.enrichDetention(
                detention, detentionStudents, kudosReasons, employees, detentionTemplates
            )
        }
        // The holder wraps the same Detention instance that enrichDetention changed, or null.
        return StateHolder(detention)
    }

    /**
     * The order of lookups matters: the chosen student row may overwrite kudosReasonId and
     * recordedByEmployeeId, and the reason and employee lookups then search with those values.
     */
    private fun enrichDetention(
        detention: Detention, detentionStudents: MutableList<DetentionStudent>?,
        kudosReasons: MutableList<KudosReason>?, employees: MutableList<User>?,
        detentionTemplates: MutableList<DetentionTemplate>?
    ) {
        if (!detention.detentionStudentIds.isEmpty()) {
            var detentionStudent: DetentionStudent? = null
            // Example: with studentId 42 and rows {id 5, studentId 40} and {id 6, studentId 42},
            // row 6 is chosen even when detentionStudentIds begins with 5. This branch still runs
            // only when detentionStudentIds is non-empty. With no row for 42, the per-student
            // fields keep their parsed values.
            if (this.studentId != null) {
                for (ds in detentionStudents!!) {
                    if (this.studentId == ds.studentId) {
                        detentionStudent = ds
                        break
                    }
                }
            } else {
                // Without a studentId, only the first detentionStudentIds entry is matched against
                // row ids, and the first matching row wins.
                for (ds in detentionStudents!!) {
                    if (ds.id == detention.detentionStudentIds.firstOrNull()) {
                        detentionStudent = ds
                        break
                    }
                }
            }

            if (detentionStudent != null) {
                detention.kudosReasonId = detentionStudent.kudosReasonId
                detention.comments = detentionStudent.comments
                detention.attendanceStatusRawData = detentionStudent.attendanceStatus
                detention.recordedByEmployeeId = detentionStudent.recordedByEmployeeId
            }

            var kudosReason: KudosReason? = null
            for (kr in kudosReasons!!) {
                if (kr.id == detention.kudosReasonId) {
                    kudosReason = kr
                    break
                }
            }

            if (kudosReason != null) {
                detention.name = kudosReason.description
            }

            var employee: User? = null
            for (e in employees!!) {
                if (e.getId() == detention.recordedByEmployeeId) {
                    employee = e
                    break
                }
            }

            if (employee != null) {
                // A null title or surname becomes an empty string.
                detention.teacherTitle = employee.getTitle() ?: ""
                detention.teacherSurname = employee.getSurname() ?: ""
            }
        }

        var detentionTemplate: DetentionTemplate? = null
        // Runs even when detentionStudentIds is empty. An unmatched detentionTemplateId leaves
        // templateName as parsed.
        for (dt in detentionTemplates!!) {
            if (dt.id == detention.detentionTemplateId) {
                detentionTemplate = dt
                break
            }
        }

        if (detentionTemplate != null) {
            detention.templateName = detentionTemplate.description
        }
    }
}
