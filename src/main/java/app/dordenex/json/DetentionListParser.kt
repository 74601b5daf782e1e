/*
 * Turns an API response into a list of Detention objects and fills in display fields from four
 * side arrays in the same response. parse decodes the "dordenex" array with Gson. Only if at least
 * one detention comes out does it decode "detention_students", "employees", "kudos_reasons" and
 * "detention_templates" the same way, then pass each detention and those lists to enrichDetention.
 * enrichDetention changes the detention in place, so the list returned inside ItemHolder holds the
 * enriched objects. A missing or empty side array becomes an empty list, which leaves the matching
 * fields as parsed.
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
import app.model.ItemHolder
import uk.co.pelrevan.android.models.DetentionStudent
import uk.co.pelrevan.android.models.DetentionTemplate
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.Detention
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.User

/**
 * Parses a list of dordenex and enriches each one from side arrays shared by the whole response.
 */
class DetentionListParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val dordenexJson = responseJson.optJSONArray("dordenex")

        var dordenex: MutableList<Detention>
        // A missing or empty "dordenex" array gives an empty list, and the side arrays are then
        // never parsed.
        if (JsonArrayUtils.isNullOrEmpty(dordenexJson)) {
            dordenex = ArrayList<Detention>()
        } else {
            // A new Gson is built for each array with one adapter registered. The anonymous
            // TypeToken subclass carries the full MutableList<Detention> type, so Gson applies
            // DetentionJsonAdapter to every element.
            val jb = GsonBuilder()
            jb.registerTypeAdapter(Detention::class.java, DetentionJsonAdapter())
            val gson = jb.create()
            dordenex = gson.fromJson<MutableList<Detention>>(
                dordenexJson.toString(),
                object : TypeToken<MutableList<Detention>>() {
                }.getType()
            )
        }

        // The side arrays are parsed once and shared across every detention, so each lookup is a
        // linear scan per detention. For example, 50 dordenex against 200 students means up to
        // 10,000 comparisons.
        if (!dordenex.isEmpty()) {
            // Each side array follows the same pattern as the main one: a missing or empty array
            // gives an empty list, and otherwise a Gson with one adapter decodes it.
            val detentionStudentsJson = responseJson.optJSONArray("detention_students")
            var detentionStudents: MutableList<DetentionStudent>
            if (JsonArrayUtils.isNullOrEmpty(detentionStudentsJson)) {
                detentionStudents = ArrayList<DetentionStudent>()
            } else {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(DetentionStudent::class.java, DetentionStudentJsonAdapter())
                val gson = jb.create()
                detentionStudents = gson.fromJson<MutableList<DetentionStudent>>(
                    detentionStudentsJson.toString(), object :
                        TypeToken<MutableList<DetentionStudent>>() {
                    }.getType()
                )
            }

            val employeesJson = responseJson.optJSONArray("employees")
            var employees: MutableList<User>
            if (JsonArrayUtils.isNullOrEmpty(employeesJson)) {
                employees = ArrayList<User>()
            } else {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(User::class.java, UserJsonAdapter())
                val gson = jb.create()
                employees = gson.fromJson<MutableList<User>>(
                    employeesJson.toString(),
                    object : TypeToken<MutableList<User>>() {
                    }.getType()
                )
            }

            val reasonsJson = responseJson.optJSONArray("kudos_reasons")
            var kudosReasons: MutableList<KudosReason>
            if (JsonArrayUtils.isNullOrEmpty(reasonsJson)) {
                kudosReasons = ArrayList<KudosReason>()
            } else {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(KudosReason::class.java, KudosReasonAdapter())
                val gson = jb.create()
                kudosReasons = gson.fromJson<MutableList<KudosReason>>(
                    reasonsJson.toString(),
                    object : TypeToken<MutableList<KudosReason>>() {
                    }.getType()
                )
            }

            val templatesJson = responseJson.optJSONArray("detention_templates")
            var detentionTemplates: MutableList<DetentionTemplate>
            if (JsonArrayUtils.isNullOrEmpty(templatesJson)) {
                detentionTemplates = ArrayList<DetentionTemplate>()
            } else {
                val jb = GsonBuilder()
                jb.registerTypeAdapter(
                    DetentionTemplate::class.java,
                    DetentionTemplateJsonAdapter()
                )
                val gson = jb.create()
                detentionTemplates = gson.fromJson<MutableList<DetentionTemplate>>(
                    templatesJson.toString(), object :
                        TypeToken<MutableList<DetentionTemplate>>() {
                    }.getType()
                )
            }

            for (d in dordenex) {
                this.enrichDetention(
                    d, detentionStudents, kudosReasons, employees, detentionTemplates
                )
            }
        }

        // toMutableList copies the references into a new list, so the caller gets the same
        // enriched Detention instances in a list separate from the one Gson built.
        return ItemHolder(dordenex.toMutableList())
    }

    /**
     * The order of lookups matters: the student row may overwrite kudosReasonId and
     * recordedByEmployeeId, and the reason and employee lookups then search with those values. For
     * example, with detentionStudentIds [7, 9] only row 7 is sought. If row 7 has kudosReasonId 3
     * and recordedByEmployeeId 12, name becomes reason 3's description and the teacher fields come
     * from employee 12.
     */
    private fun enrichDetention(
        detention: Detention, detentionStudents: MutableList<DetentionStudent>,
        kudosReasons: MutableList<KudosReason>, employees: MutableList<User>,
        detentionTemplates: MutableList<DetentionTemplate>
    ) {
        // Dordenex with no student ids skip the reason and employee lookups and keep their
        // parsed values. They still get the template lookup.
        if (!detention.detentionStudentIds.isEmpty()) {
            var detentionStudent: DetentionStudent? = null

            for (ds in detentionStudents) {
                // Only the first id in detentionStudentIds is matched, and later ids are ignored.
                // The break keeps the first matching row when row ids repeat.
                if (ds.id == detention.detentionStudentIds.firstOrNull()) {
                    detentionStudent = ds
                    break
                }
            }

            // With no matching student row, these four fields keep their parsed values, and the
            // lookups below search with those.
            if (detentionStudent != null) {
                detention.kudosReasonId = detentionStudent.kudosReasonId
                detention.comments = detentionStudent.comments
                detention.attendanceStatusRawData = detentionStudent.attendanceStatus
                detention.recordedByEmployeeId = detentionStudent.recordedByEmployeeId
            }

            var kudosReason: KudosReason? = null
            for (kr in kudosReasons) {
                if (kr.id == detention.kudosReasonId) {
                    kudosReason = kr
                    break
                }
            }

            // With no matching reason, name keeps its parsed value.
            if (kudosReason != null) {
                detention.name = kudosReason.description
            }

            var employee: User? = null
            for (e in employees) {
                if (e.getId() == detention.recordedByEmployeeId) {
                    employee = e
                    break
                }
            }

            if (employee != null) {
                // A null title or surname becomes an empty string, so a matched employee always
                // overwrites both teacher fields.
                detention.teacherTitle = employee.getTitle() ?: ""
                detention.teacherSurname = employee.getSurname() ?: ""
            }
        }

        // The template lookup runs for every detention and matches on detentionTemplateId alone.
        // With no match, templateName keeps its parsed value.
        var detentionTemplate: DetentionTemplate? = null
        for (dt in detentionTemplates) {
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
