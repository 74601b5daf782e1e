package app.homework

import app.json.adapters.TokenAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.google.gson.GsonBuilder
import org.json.JSONObject
import uk.co.pelrevan.android.models.Token

/**
 * Parses the sign-in (oauth token) response, whose body is the token object itself, into a holder
 * of the [Token]. The holder's value is null when the body holds no token fields.
 */
class TokenParser : AbstractJsonParser() {

   override fun parse(responseJson: JSONObject): ApiResponse? {
      var token: Token? = null

      if (responseJson.length() > 0) {
         val builder = GsonBuilder()
         builder.registerTypeAdapter(Token::class.java, TokenAdapter())
         token = builder.create().fromJson(responseJson.toString(), Token::class.java)
      }

      return StateHolder(token)
   }

}
