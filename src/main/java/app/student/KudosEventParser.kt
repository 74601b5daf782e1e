/*
 * Turns one API response into a kudos event and its participant list. Each section reads one key
 * and, when it is present and non-empty, parses it with a fresh Gson that has that entity's type
 * adapter registered. A missing or empty key leaves an empty list, or a null event. The lookups,
 * users, reasons and praises are then joined by id onto the event and onto each participant,
 * copying descriptions, names, avatars and points. Only the event and the participants go into the
 * returned store; the other lists serve only these joins.
 */
package app.student

import android.net.Uri
import app.homework.AbstractJsonParser
import app.json.adapters.KudosReasonAdapter
import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.KeyedStore
import app.student.json.KudosEventTypeAdapter
import app.student.json.KudosLookupTypeAdapter
import app.student.json.KudosParticipantTypeAdapter
import app.student.json.StudentPraiseAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.KudosParticipant
import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.db.entities.StudentPraise
import uk.co.pelrevan.android.db.entities.User

/**
 * Parses a kudos event together with its participants, praises, lookups, users and reasons.
 */
class KudosEventParser : AbstractJsonParser() {

    //region Internal members
    class KudosEventType : TypeToken<KudosEvent>()
    /**
     * Each TypeToken subclass captures a full generic list type, so Gson builds typed elements
     * through the registered adapter instead of generic maps.
     */
    class StudentPraiseListType : TypeToken<MutableList<@JvmSuppressWildcards StudentPraise>>()
    class KudosParticipantListType : TypeToken<MutableList<@JvmSuppressWildcards KudosParticipant>>()
    /**
     * Roles, outcomes, times, activities and statuses all capture the same KudosLookup list type,
     * so these five tokens differ only by name.
     */
    class KudosRolesListType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    class KudosOutcomesListType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    class KudosTimesListType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    class KudosActivitiesListType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    class KudosStatusesListType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    class UserListType : TypeToken<MutableList<@JvmSuppressWildcards User>>()
    class KudosReasonListType : TypeToken<MutableList<@JvmSuppressWildcards KudosReason>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        //region PARSE EVENT
        val jsonEvent = responseJson.optJSONObject("kudos_event")
        /**
         * A key that is absent, is not an object, or is an empty {} gives a null event. That skips
         * every event-level join below and stores null under the event key.
         */
        val kudosEvent: KudosEvent? = if (jsonEvent != null && jsonEvent.length() > 0) {
            // The org.json value is written back to a string and parsed again by Gson, so the
            // custom adapter decides how each field maps.
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosEvent::class.java, KudosEventTypeAdapter())
            builder.create().fromJson(
                    jsonEvent.toString(),
                    KudosEventType().type
            )
        } else null
        //endregion

        //region PARSE PRAISES
        val jsonPraises = responseJson.optJSONArray("student_praises")
        /**
         * The list stays empty when the array is missing or empty, which makes the later
         * isNotEmpty guards skip the praise joins.
         */
        var praises = mutableListOf<StudentPraise>()

        if (jsonPraises != null && jsonPraises.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(StudentPraise::class.java, StudentPraiseAdapter())
            praises = builder.create().fromJson(
                    jsonPraises.toString(),
                    StudentPraiseListType().type
            )
        }
        //endregion

        //region PARSE PARTICIPANTS
        val jsonParticipants = responseJson.optJSONArray("kudos_participants")
        /**
         * These participant objects are changed in place by the joins below, and this same list is
         * what the store returns.
         */
        var kudosParticpants = mutableListOf<KudosParticipant>()

        if (jsonParticipants != null && jsonParticipants.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosParticipant::class.java, KudosParticipantTypeAdapter())
            kudosParticpants = builder.create().fromJson(
                    jsonParticipants.toString(),
                    KudosParticipantListType().type
            )
        }
        //endregion

        //region PARSE ROLES
        val jsonRoles = responseJson.optJSONArray("kudos_lookups_roles")
        /**
         * Roles and outcomes are joined only onto participants, while times, activities and
         * statuses are joined only onto the event.
         */
        var  kudosRoles = mutableListOf<KudosLookup>()

        if (jsonRoles != null && jsonRoles.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())
            kudosRoles = builder.create().fromJson(
                    jsonRoles.toString(),
                    KudosRolesListType().type
            )
        }
        //endregion

        //region PARSE OUTCOMES
        val jsonOutcomes = responseJson.optJSONArray("kudos_lookups_outcomes")
        var  kudosOutcomes = mutableListOf<KudosLookup>()

        if (jsonOutcomes != null && jsonOutcomes.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())
            kudosOutcomes = builder.create().fromJson(
                    jsonOutcomes.toString(),
                    KudosOutcomesListType().type
            )
        }
        //endregion

        //region PARSE TIMES
        val jsonTimes = responseJson.optJSONArray("kudos_lookups_times")
        var  kudosTimes = mutableListOf<KudosLookup>()

        if (jsonTimes != null && jsonTimes.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())
            kudosTimes = builder.create().fromJson(
                    jsonTimes.toString(),
                    KudosTimesListType().type
            )
        }
        //endregion

        //region PARSE ACTIVITIES
        val jsonActivities = responseJson.optJSONArray("kudos_lookups_activities")
        var  kudosActivities = mutableListOf<KudosLookup>()

        if (jsonActivities != null && jsonActivities.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())
            kudosActivities = builder.create().fromJson(
                    jsonActivities.toString(),
                    KudosActivitiesListType().type
            )
        }
        //endregion

        //region PARSE STATUSES
        val jsonStatuses = responseJson.optJSONArray("kudos_lookups_statuses")
        var kudosStatuses = mutableListOf<KudosLookup>()

        if (jsonStatuses != null && jsonStatuses.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())
            kudosStatuses = builder.create().fromJson(
                    jsonStatuses.toString(),
                    KudosStatusesListType().type
            )
        }
        //endregion

        //region PARSE USERS
        val jsonUsers = responseJson.optJSONArray("users")
        var users = mutableListOf<User>()

        /**
         * Users are used twice: once to fill the event's employee fields, and once per participant
         * matched by userId.
         */
        if (jsonUsers != null && jsonUsers.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(User::class.java, UserJsonAdapter())
            users = builder.create().fromJson(jsonUsers.toString(), UserListType().type)
        }
        //endregion

        //region PARSE REASONS
        val jsonReasons = responseJson.optJSONArray("kudos_reasons")
        var kudosReasons = mutableListOf<KudosReason>()

        if (jsonReasons != null && jsonReasons.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosReason::class.java, KudosReasonAdapter())
            kudosReasons = builder.create().fromJson(
                    jsonReasons.toString(),
                    KudosReasonListType().type
            )
        }
        //endregion

        //region POPULATE DETAIL
        if (kudosEvent != null) {
            //times
            if (kudosTimes.isNotEmpty()) {
                // firstOrNull means the first lookup wins when ids repeat. With no match, the
                // event keeps whatever description its adapter set. The isNotEmpty guard only
                // skips a search that would give null anyway.
                val kudosTime = kudosTimes.firstOrNull { it.id == kudosEvent.kudosLookupsTimeId }

                if (kudosTime != null)
                    kudosEvent.kudosLookupsTimeDescription = kudosTime.description
            }

            //activities
            if (kudosActivities.isNotEmpty()) {
                val kudosActivity = kudosActivities.firstOrNull { it.id == kudosEvent.kudosLookupsActivityId }

                if (kudosActivity != null)
                    kudosEvent.kudosLookupsActivityDescription = kudosActivity.description
            }

            //statuses
            if (kudosStatuses.isNotEmpty()) {
                val kudosStatus = kudosStatuses.firstOrNull { it.id == kudosEvent.kudosLookupsStatusId }

                if (kudosStatus != null)
                    kudosEvent.kudosLookupsStatusDescription = kudosStatus.description
            }

            //employee
            if (users.isNotEmpty()) {
                // The employee is matched by employeeId against user ids. Only title, surname and
                // avatar are copied onto the event.
                val user = users.firstOrNull { it.id == kudosEvent.employeeId }

                if (user != null) {
                    // A null title, surname or avatar becomes "" or Uri.EMPTY, so a matched
                    // employee never writes null into the event.
                    kudosEvent.employeeTitle = user.title ?: ""
                    kudosEvent.employeeSurname = user.surname ?: ""
                    kudosEvent.employeeAvatarUri = user.avatar ?: Uri.EMPTY
                }
            }

            //reasons
            if (kudosReasons.isNotEmpty()) {
                val reason = kudosReasons.firstOrNull { it.id == kudosEvent.kudosReasonId }

                if (reason != null)
                    kudosEvent.kudosReasonDescription = reason.description
            }
        }

        /**
         * Event points come from the first praise only. For example, praises (student 7, 5 points,
         * reason 3) and (student 9, 2 points, reason 0) give points 5, isPointsAvailable true and
         * studentIds [7, 9].
         */
        if (praises.isNotEmpty()) {
            kudosEvent?.points = praises[0].points
            // Points count as available only when the praise has a reason id above zero; a zero or
            // negative id marks them unavailable.
            kudosEvent?.isPointsAvailable = praises[0].kudosReasonId > 0L

            // Student ids keep the order of the praises, and a student praised twice appears
            // twice.
            val studentIds = mutableListOf<Long>()

            praises.forEach {
                studentIds.add(it.studentId)
            }

            // With no praises, studentIds is not touched and keeps whatever the event adapter gave
            // it.
            kudosEvent?.studentIds = studentIds
        }

        /**
         * Each participant is enriched on its own, and every search scans the full source list, so
         * the cost grows with participants times list size.
         */
        kudosParticpants.forEach {
            //participant
            if (users.isNotEmpty()) {
                val user = users.firstOrNull { user -> user.id == it.userId }

                if (user != null) {
                    it.userTitle    = user.title ?: ""
                    it.userForename = user.forename ?: ""
                    it.userSurname  = user.surname ?: ""
                    // The avatar goes through a setter rather than a property, but it gets the
                    // same Uri.EMPTY fallback as the name fields.
                    it.setUserAvatarUri(user.avatar ?: Uri.EMPTY)
                }
            }

            //roles
            if (kudosRoles.isNotEmpty()) {
                val role = kudosRoles.firstOrNull { role -> role.id == it.kudosLookupsRoleId }

                if (role != null)
                    it.kudosLookupsRoleDescription = role.description
            }

            //outcomes
            if (kudosOutcomes.isNotEmpty()) {
                val outcome = kudosOutcomes.firstOrNull { outcome -> outcome.id == it.kudosLookupsOutcomeId }

                if (outcome != null)
                    it.kudosLookupsOutcomeDescription = outcome.description
            }

            //points
            if (praises.isNotEmpty()) {
                // A praise is matched when its studentId equals the participant's userId. A
                // participant with no matching praise keeps the points its adapter parsed.
                val praise = praises.firstOrNull { praise -> praise.studentId == it.userId }

                if (praise != null) {
                    it.points = praise.points
                    it.isPointsAvailable = praise.kudosReasonId > 0L
                }
            }
        }
        //endregion

        //region BUILD AND RETURN RESPONSE
        val holder = KeyedStore()
        /**
         * Entries are keyed by fully qualified class name, so readers of this store must use the
         * same class names to get them back.
         */
        holder.setValue(KudosEvent::class.java.name, kudosEvent)
        holder.setList(KudosParticipant::class.java.name, kudosParticpants)
        return holder
        //endregion
    }

}
