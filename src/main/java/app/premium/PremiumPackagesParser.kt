package app.premium

import app.homework.AbstractJsonParser
import app.json.adapters.PremiumPackageAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.PremiumPackage

/**
 * Parses the premium packages of a response. The premium features sent beside them ("include")
 * are kept on each package that names them, and each package keeps its place in the answer.
 */
class PremiumPackagesParser : AbstractJsonParser() {

    //region Internal members
    class PremiumPackagesResponseType : TypeToken<MutableList<@JvmSuppressWildcards PremiumPackage>>()
    //endregion

    override fun parse(responseJson: JSONObject): ApiResponse {

        val packagesJson = responseJson.optJSONArray("packages")

        var list = mutableListOf<PremiumPackage>()

        if (packagesJson != null && packagesJson.length() > 0) {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(PremiumPackage::class.java, PremiumPackageAdapter())
            list = builder.create().fromJson(packagesJson.toString(), PremiumPackagesResponseType().type)
        }

        // The features sent beside the packages, by id.
        val features = HashMap<Long, JSONObject>()
        responseJson.optJSONArray("premium_features")?.let { array ->
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { features[it.optLong("id")] = it }
            }
        }

        list.forEachIndexed { index, premiumPackage ->
            premiumPackage.position = index
            premiumPackage.setPremiumFeatureObjects(
                premiumPackage.getPremiumFeatureIds().mapNotNull { features[it] }
            )
        }

        val holder = ItemHolder()
        holder.items = list.toList()
        return holder
    }
}
