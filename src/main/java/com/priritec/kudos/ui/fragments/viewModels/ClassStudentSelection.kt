package com.priritec.kudos.ui.fragments.viewModels

import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent

/**
 * What the student profile screen shows: the student with the point totals of their praise
 * summary, the ids of the students of their class (the leaderboard's and the badges' set) and the
 * school whose kudos they are given in.
 */
class ClassStudentSelection(
    private val classStudent: KudosClassStudent,
    private val classStudentIds: List<Long>,
    private val classId: Long
) {
    fun getClassStudent(): KudosClassStudent = classStudent

    fun getClassStudentIds(): List<Long> = classStudentIds

    /** The school of the student's kudos. */
    fun getClassId(): Long = classId
}
