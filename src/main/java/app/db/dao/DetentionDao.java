/*
 * Declares Detention lookup by id, clearing, and caller-built SupportSQLiteQuery reads, extending
 * EntityDao's generic operations.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Detention;

public interface DetentionDao extends EntityDao
{
    Detention findById(long id);

    void deleteAll();

    List<Detention> query(SupportSQLiteQuery query);
}
