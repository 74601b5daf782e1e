/*
 * Declares lookup by id, clearing, and sorted listing of AnnouncementEvent entities beyond
 * EntityDao.
 */
package app.db.dao;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;

public interface AnnouncementEventDao extends EntityDao
{
    AnnouncementEvent findById(long id);

    void deleteAll();

    List<AnnouncementEvent> findAllSorted(String sortOrderBy);
}
