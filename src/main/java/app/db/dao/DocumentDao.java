package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.Document;

public interface DocumentDao extends EntityDao {

  void deleteAll();

  Document findById(long id);

  /**
   * The return type is p5.m1_2, passed on as it stands.
   */
  androidx.paging.PagingSource findAllLive();

  List<Document> findAllByQuery(SupportSQLiteQuery query);

  /**
   * Matches on the name argument and returns p5.m1_2.
   */
  androidx.paging.PagingSource findLiveByName(String name);

  long count();

  void close();
}
