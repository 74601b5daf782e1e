/*
 * Declares the contract LessonOccurrenceDaoImpl fulfils: fetch by id, clear all rows, and list
 * rows sorted by caller-given ORDER BY text.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.LessonOccurrence;

public interface LessonOccurrenceDao extends EntityDao {

    LessonOccurrence findById(long occurrenceId);

    void deleteAll();

    List findAllOrderedBy(String columnName);
}
