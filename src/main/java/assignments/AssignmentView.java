/*
 * Host-fragment contract for an assignment screen: it either shows an empty state or shows one
 * assignment with its submission tasks and an enabled flag.
 */
package assignments;

import fragmentargs.HostFragment;

import java.util.ArrayList;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.models.BelveViaSubmissionTask;

public interface AssignmentView extends HostFragment {
    void showEmpty();

    void showAssignment(Assignment assignment, ArrayList<BelveViaSubmissionTask> items, boolean enabled);
}
