/*
 * Reads the reason array and the lookup array from a response, parses each with a Gson that has
 * its own adapter, and stores both lists in a KeyedStore keyed by class name. A missing or empty
 * array stores an empty list rather than null, so both keys are always present.
 */
package app.student

import app.homework.AbstractJsonParser
import app.json.adapters.KudosReasonAdapter
import app.model.ApiResponse
import app.model.KeyedStore
import app.student.json.KudosLookupTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.KudosLookup
import uk.co.pelrevan.android.db.entities.KudosReason

/**
 * Parses the kudos reasons and kudos lookups of a response.
 */
class KudosReasonsAndLookupsParser : AbstractJsonParser() {
    //region Internal members
    class KudosReasonListResponseType : TypeToken<MutableList<@JvmSuppressWildcards KudosReason>>()
    class KudosLookupListResponseType : TypeToken<MutableList<@JvmSuppressWildcards KudosLookup>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        //extract data from response
        val jsonKudosReasons = responseJson.optJSONArray("kudos_reasons")
        /**
         * Lookups come from one "kudos_lookups" array here, so every lookup category lands in a
         * single list and is not split by kind.
         */
        val jsonKudosLookups = responseJson.optJSONArray("kudos_lookups")

        //build object instances
        var kudosReasons = mutableListOf<KudosReason>()
        var kudosLookups = mutableListOf<KudosLookup>()

        /**
         * The two sections do not depend on each other, so a missing reasons array does not affect
         * parsing the lookups.
         */
        if (jsonKudosReasons != null && jsonKudosReasons.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosReason::class.java, KudosReasonAdapter())

            kudosReasons = builder.create().fromJson(
                    jsonKudosReasons.toString(),
                    KudosReasonListResponseType().type
            )
        }

        if (jsonKudosLookups != null && jsonKudosLookups.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosLookup::class.java, KudosLookupTypeAdapter())

            kudosLookups = builder.create().fromJson(
                    jsonKudosLookups.toString(),
                    KudosLookupListResponseType().type
            )
        }

        //return response
        val holder = KeyedStore()
        /**
         * The keys are the fully qualified names of the entity classes, and callers must read them
         * back with the same names.
         */
        holder.setList(KudosReason::class.java.name, kudosReasons)
        holder.setList(KudosLookup::class.java.name, kudosLookups)
        return holder
    }
}
