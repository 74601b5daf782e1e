/*
 * Wraps an assignment id, an assignment type and the inherited id, and toIntent passes all three
 * as AssignmentTabArgs to a teacher-details content fragment intent.
 */
package app.workset.models

import app.config.RequestCodes
import app.navigation2.AssignmentTabArgs
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

class AssignmentTeacherDetailsOne(id: Long, private val assignmentId: Long, private val assignmentType: String) : BaseIdHolder(id) {

    private val fragmentCode = RequestCodes.assignmentTeacherDetailsOne

    fun toIntent(): WorksetTeacherDetailsContentFragmentIntent {
        return WorksetTeacherDetailsContentFragmentIntent(
            AssignmentTabArgs(id, assignmentId, assignmentType)
        )
    }
}
