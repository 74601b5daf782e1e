/*
 * Declares document storage: clearing, lookup by id, counting, closing, raw-query lists, and
 * PagingSource feeds of all documents or name matches.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Document;

public interface DocumentDao extends EntityDao {

  void deleteAll();

  Document findById(long id);

  androidx.paging.PagingSource findAllLive();

  List<Document> findAllByQuery(SupportSQLiteQuery query);

  /**
   * Matches on the name argument and returns PagingSource.
   */
  androidx.paging.PagingSource findLiveByName(String name);

  long count();

  void close();
}
