/*
 * Builds a SchoolPrivateInfo from the school_private_info object using SchoolPrivateInfoAdapter
 * and returns it in a StateHolder. The value is null when that object is absent.
 */
package app.homework

import app.json.adapters.SchoolPrivateInfoAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.models.SchoolPrivateInfo

class SchoolPrivateInfoParser : AbstractJsonParser() {

   override fun parse(responseJson: JSONObject): ApiResponse? {
      val schoolPrivateInfoJson = responseJson.optJSONObject("school_private_info")
      var info: SchoolPrivateInfo? = null

      if (schoolPrivateInfoJson != null) {
         val schoolSettingsJson = responseJson.optJSONArray("school_settings")

         // A sibling school_settings array is folded into the info object only when it holds
         // exactly one entry: with length 1, element 0 goes under school_settings. An empty or
         // longer array is ignored. The put changes the JSONObject taken from the response before
         // it is serialized.
         if (schoolSettingsJson != null && schoolSettingsJson.length() == 1) {
            schoolPrivateInfoJson.put("school_settings", schoolSettingsJson[0])
         }

         val builder = GsonBuilder()

         builder.registerTypeAdapter(uk.co.pelrevan.android.models.SchoolPrivateInfo::class.java, SchoolPrivateInfoAdapter())

         info = builder.create().fromJson(schoolPrivateInfoJson.toString(), SchoolPrivateInfoType().type)

      }

      return StateHolder(info)
   }

   internal class SchoolPrivateInfoType : TypeToken<SchoolPrivateInfo>() {}

}
