/*
 * Reads the "teacher_kudos_report_entries" array into KudosReportEntry objects, using a Gson
 * instance with the entry adapter registered. The entries are returned as the items of an
 * ItemHolder. When the key is missing, is not an array, or is empty, the holder carries an empty
 * list.
 */
package app.student

import app.collections.CollectionUtils
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.ItemHolder
import app.student.json.KudosReportEntryTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.kudos.data.models.KudosReportEntry
import org.json.JSONObject

/**
 * Parses the teacher kudos report entries of a response.
 */
class TeacherKudosReportParser : AbstractJsonParser() {

    //region Internal members
    class KudosReportEntryListType : TypeToken<MutableList<@JvmSuppressWildcards KudosReportEntry>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        //extract from response
        val jsonKudosReportEntries  = responseJson.optJSONArray("teacher_kudos_report_entries")

        //build object instances
        var reportEntries = mutableListOf<KudosReportEntry>()

        /**
         * Gson is built and run only for a non-empty array, so the empty default needs no parsing.
         */
        if (jsonKudosReportEntries != null && jsonKudosReportEntries.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosReportEntry::class.java, KudosReportEntryTypeAdapter())
            // Each element is built by KudosReportEntryTypeAdapter, and the list keeps the order
            // of the JSON array.
            reportEntries = builder.create().fromJson(
                    jsonKudosReportEntries.toString(),
                    KudosReportEntryListType().type
            )
        }

        //return response
        val holder = ItemHolder()
        /**
         * The entries are passed through CollectionUtils.toList before they go into the holder's
         * items.
         */
        holder.items = CollectionUtils.toList(reportEntries)
        return holder
    }
}
