/*
 * Reads the "user_identity" object of a response into a StudentInviteCode, using Gson with the
 * student invite code adapter registered. It returns the result in a StateHolder, which holds null
 * when the object is absent or empty.
 */
package app.settings.parser

import app.settings.json.StudentInviteCodeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.settings.data.models.StudentInviteCode
import org.json.JSONObject
import app.homework.AbstractJsonParser
import app.model.ApiResponse
import app.model.StateHolder

class StudentInviteCodeParser: AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val studentInviteCodeJson = responseJson.optJSONObject("user_identity")
        var studentInviteCode: StudentInviteCode? = null
        if (studentInviteCodeJson != null && studentInviteCodeJson.length() > 0) {
            val gson = GsonBuilder().registerTypeAdapter(StudentInviteCode::class.java, StudentInviteCodeAdapter()).create()
            studentInviteCode = gson.fromJson<StudentInviteCode>(studentInviteCodeJson.toString(), StudentInviteCodeType().type)
        }

        val response = StateHolder()
        response.value = studentInviteCode

        return response
    }

    /**
     * The TypeToken subclass supplies the target type passed to fromJson.
     */
    class StudentInviteCodeType : TypeToken<StudentInviteCode>()
}
