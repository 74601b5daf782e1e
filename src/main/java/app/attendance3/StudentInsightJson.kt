/*
 * Serializes a StudentInsight with a new Gson that has StudentInsightAdapter registered;
 * loadFromJsonCache reads the result back.
 */
package app.attendance3

import app.json.attendance.StudentInsightAdapter

import com.priritec.attendance.data.models.StudentInsight

import com.google.gson.GsonBuilder
fun StudentInsight.toJson(): String {
    val builder = GsonBuilder().apply {
        registerTypeAdapter(StudentInsight::class.java, StudentInsightAdapter())
    }
    return builder.create().toJson(this)
}
