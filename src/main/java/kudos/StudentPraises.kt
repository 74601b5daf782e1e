package kudos

import app.model.ListItem
import uk.co.pelrevan.android.db.entities.StudentPraise

/**
 * One page of a student's praises from an answer, with the error the answer carried (if any);
 * visible while it is a fresh first page (a later page is added to the stored ones).
 */
class StudentPraises(val studentPraises: List<StudentPraise>) : ListItem() {

    var visible: Boolean = true
}
