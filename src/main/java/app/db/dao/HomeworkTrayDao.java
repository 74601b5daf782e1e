/*
 * Declares clearing, sorted listing and id lookup of HomeworkTrayTask rows, extending EntityDao
 * typed to HomeworkTrayTask.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.HomeworkTrayTask;

public interface HomeworkTrayDao extends EntityDao<HomeworkTrayTask> {
    void clear();

    List<HomeworkTrayTask> getAllSorted(String sortOrder);

    HomeworkTrayTask findById(long id);
}
