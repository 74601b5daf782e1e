/*
 * Reads the "invite_code" object of a response into a ParentInviteCode, using a Gson instance that
 * has the parent invite code adapter registered. It returns the result in a StateHolder, whose
 * value is null when the object is absent or has no keys.
 */
package app.settings.parser

import app.settings.json.ParentInviteCodeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.settings.data.models.ParentInviteCode
import org.json.JSONObject
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder

class ParentInviteCodeParser: AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        var parentInviteCodeJson = responseJson.optJSONObject("invite_code")
        var parentInviteCode: ParentInviteCode? = null
        if (parentInviteCodeJson != null && parentInviteCodeJson.length() > 0) {
            val gson = GsonBuilder().registerTypeAdapter(ParentInviteCode::class.java, ParentInviteCodeAdapter()).create()
            parentInviteCode = gson.fromJson<ParentInviteCode>(parentInviteCodeJson.toString(), ParentInviteCodeType().type)
        }

        val response = StateHolder()
        response.value = parentInviteCode

        return response
    }
    /**
     * Anonymous-style TypeToken subclass whose type tells Gson what to build.
     */
    class ParentInviteCodeType : TypeToken<ParentInviteCode>()
}
