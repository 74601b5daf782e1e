/*
 * Parses the "student_insight" object of a response into one StudentInsight through Gson with
 * StudentInsightAdapter registered. It returns the result wrapped in a StateHolder.
 */
package attendance.response

import app.homework.AbstractJsonParser
import app.json.attendance.StudentInsightAdapter
import app.model.ApiResponse
import app.model.StateHolder
import com.priritec.attendance.data.models.StudentInsight
import com.google.gson.GsonBuilder
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
class StudentInsightParser : AbstractJsonParser() {
    override fun parse(responseJson: JSONObject): ApiResponse {
        val insightJson = responseJson.optJSONObject("student_insight")
        // An absent or empty object leaves the value null instead of invoking Gson.
        val studentInsight = if (insightJson != null && insightJson.length() > 0)
            GsonBuilder().registerTypeAdapter(StudentInsight::class.java, StudentInsightAdapter())
                    .create().fromJson<StudentInsight>(insightJson.toString(), StudentInsightTypeToken().type)
        else null
        val stateHolder = StateHolder()
        stateHolder.value = studentInsight
        return stateHolder
    }

    /**
     * Gives fromJson the StudentInsight type so Gson uses the registered adapter.
     */
    class StudentInsightTypeToken :TypeToken<StudentInsight>()
}
