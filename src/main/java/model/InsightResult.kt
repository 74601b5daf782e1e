package model

import uk.co.pelrevan.android.db.entities.Insight

/**
 * One insight as the insight request returned it; error holds the result code when it failed.
 */
class InsightResult(val insight: Insight?) {
    var error: String? = null
}
