package app.attendance3

import app.json.attendance.StudentInsightAdapter

import com.priritec.attendance.data.models.StudentInsight

import ke.e_2

/**
 * Writes with the custom adapter that loadFromJsonCache reads with; both must change together.
 */
fun StudentInsight.toJson4(): String {
    val builder = e_2().apply {
        c(StudentInsight::class.java, StudentInsightAdapter())
    }
    return builder.b().u(this)
}
