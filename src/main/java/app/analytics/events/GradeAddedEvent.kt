package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a grade was added (grade_added, or grade_added_offline when it was added without
 * a connection), with the grade as a percent of its grading scheme.
 */
class GradeAddedEvent(
    background: BackgroundContext,
    private val offline: Boolean,
    private val gradeAsPercent: Int
) : BackgroundSessionState(background) {

    fun isOffline(): Boolean = offline

    fun gradeAsPercent(): Int = gradeAsPercent
}
