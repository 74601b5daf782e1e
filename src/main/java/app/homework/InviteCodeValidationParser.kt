/*
 * Reads the invite_code object from a response, maps it to an InviteCodeValidation through
 * InviteCodeValidationAdapter and returns it in a StateHolder. A missing or non-object invite_code
 * gives a holder whose value is null, so callers must check the value rather than the holder.
 */
package app.homework

import app.json.adapters.InviteCodeValidationAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.models.InviteCodeValidation

class InviteCodeValidationParser : AbstractJsonParser() {

   override fun parse(responseJson: JSONObject): ApiResponse? {
      val inviteCodeValidationJson: JSONObject? = responseJson.optJSONObject("invite_code")
      var inviteCodeValidation: InviteCodeValidation? = null

      if (inviteCodeValidationJson != null) {
         val gsonBuilder = com.google.gson.GsonBuilder()
         gsonBuilder.registerTypeAdapter(InviteCodeValidation::class.java, InviteCodeValidationAdapter())
         val gson = gsonBuilder.create()
         inviteCodeValidation = gson.fromJson(inviteCodeValidationJson.toString(), InviteCodeValidationType().type)
      }

      val itemHolder = StateHolder()
      itemHolder.value = inviteCodeValidation
      return itemHolder
   }

   /**
    * Fixes the target type that Gson deserializes to.
    */
   internal class InviteCodeValidationType : TypeToken<InviteCodeValidation>() {}

}
