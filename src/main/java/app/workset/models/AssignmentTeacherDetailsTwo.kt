/*
 * Same shape as the first teacher-details holder but keyed to the assignmentTeacherDetailsTwo
 * request code; toIntent builds the same intent type from id, assignmentId and assignmentType.
 */
package app.workset.models

import app.config.RequestCodes
import app.navigation2.AssignmentTabArgs
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

class AssignmentTeacherDetailsTwo(id: Long, private val assignmentId: Long, private val assignmentType: String) : BaseIdHolder(id) {

    private val fragmentCode = RequestCodes.assignmentTeacherDetailsTwo

    fun toIntent(): WorksetTeacherDetailsContentFragmentIntent {
        return WorksetTeacherDetailsContentFragmentIntent(
            AssignmentTabArgs(id, assignmentId, assignmentType)
        )
    }
}
