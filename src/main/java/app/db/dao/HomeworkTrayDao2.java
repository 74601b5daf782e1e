package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.HomeworkTray;

/**
 * Room DAO for the homework_trays table (the trays themselves; their tasks go through
 * HomeworkTrayDao).
 */
public interface HomeworkTrayDao2 extends EntityDao {
    HomeworkTray getById(long id);

    List<HomeworkTray> getAllOrdered(String orderBy);

    void clearAll();
}
