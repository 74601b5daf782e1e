/*
 * Reads the "kudos_reasons" array into KudosReason objects through the registered adapter and
 * returns them as the items of an ItemHolder. An absent or empty array gives an empty item list,
 * not a failure.
 */
package app.student

import app.homework.AbstractJsonParser
import app.json.adapters.KudosReasonAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import app.collections.CollectionUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.KudosReason

/**
 * Parses the kudos reasons of a response.
 */
class KudosReasonsParser : AbstractJsonParser() {

    //region Internal members
    class KudosReasonsResponseType : TypeToken<MutableList<@JvmSuppressWildcards KudosReason>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        val kudosReasons = responseJson.optJSONArray("kudos_reasons")

        var list = mutableListOf<KudosReason>()

        /**
         * Gson runs only for a non-empty array; otherwise the empty list created above is kept.
         */
        if (kudosReasons != null && kudosReasons.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(KudosReason::class.java, KudosReasonAdapter())
            list = builder.create().fromJson(kudosReasons.toString(), KudosReasonsResponseType().type)
        }

        val holder = ItemHolder()
        /**
         * The list is passed through CollectionUtils.toList before it is stored, so callers read
         * holder items rather than a keyed entry.
         */
        holder.items = CollectionUtils.toList(list)
        return holder
    }
}
