/*
 * Maps BookstoreContent objects to rows of the bookstore_contents table through a RoomDatabase
 * handed in at construction. The constructor builds four reusable statements: insert-or-replace,
 * delete by _id, full-row update by _id, and clearing the table. Each write method wraps one of
 * these statements in its own transaction on the shared database. Reads turn each cursor row back
 * into an entity through setters, mapping SQL NULL text to null and 0/1 integers to booleans. The
 * untyped insert, update and delete overrides cast their argument and forward it to the typed
 * methods.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.BookstoreContent;

/**
 * Every method here runs synchronously on the caller's thread and returns only after SQLite has
 * finished; nothing is deferred or observed.
 */
public final class BookstoreContentDao2 implements BookstoreContentDao {
  /**
   * Shared by all four statements and by the read queries; every transaction in this class begins
   * and ends on this instance.
   */
  private final RoomDatabase __db;

  /**
   * Binds the eleven entity fields in column order; its SQL replaces a row with the same _id
   * instead of failing on the conflict.
   */
  private final EntityInsertionAdapter __insertAdapterOfBookstoreContent;

  /**
   * Deletes by primary key only, built once and reused for every deleteContent call.
   */
  private final EntityDeletionOrUpdateAdapter __deleteAdapterOfBookstoreContent;

  /**
   * Rewrites every column of the row whose _id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBookstoreContent;

  /**
   * One compiled DELETE that is checked out with acquire and handed back with release, so repeat
   * calls reuse it instead of compiling it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookstoreContentDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBookstoreContent = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new key: an entity with id 0
        // is stored under a fresh key, while id 42 either creates row 42 or, through OR REPLACE,
        // deletes the existing row 42 and inserts the new one.
        return "INSERT OR REPLACE INTO `bookstore_contents` (`_id`,`title`,`identifier`,`href`,`bookstore_book_id`,`bookstore_book_title`,`bookstore_book_thumbnail`,`links_children`,`cached_at`,`is_offline`,`is_failed_upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        // The adapter works on Object, so an entity of any other type fails here with
        // ClassCastException.
        bindInsert(statement, (BookstoreContent) entity);
      }

      protected void bindInsert(final SupportSQLiteStatement statement,
          final BookstoreContent entity) {
        // Parameter positions must match the column list in the INSERT above; reordering either
        // side stores values in the wrong columns without any error.
        statement.bindLong(1, entity.getId());
        // Nullable text fields get an explicit SQL NULL, because bindString is given only non-null
        // values here; the id, book id and cached time have no null branch.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getIdentifier() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIdentifier());
        }
        if (entity.getHref() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHref());
        }
        statement.bindLong(5, entity.getBookstoreBookId());
        if (entity.getBookstoreBookTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBookstoreBookTitle());
        }
        if (entity.getBookstoreBookThumbnail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBookstoreBookThumbnail());
        }
        if (entity.getLinksChildren() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLinksChildren());
        }
        statement.bindLong(9, entity.getCachedAt());
        final int _offline;
        // Booleans are stored as the integers 1 and 0, the form the read methods turn back into
        // booleans with != 0.
        _offline = entity.isOffline() ? 1 : 0;
        statement.bindLong(10, _offline);
        final int _failedUpload;
        _failedUpload = entity.isFailedUpload() ? 1 : 0;
        statement.bindLong(11, _failedUpload);
      }
    };
    this.__deleteAdapterOfBookstoreContent = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so no other field of the passed entity plays any part in
        // choosing the row to remove.
        return "DELETE FROM `bookstore_contents` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindDelete(statement, (BookstoreContent) entity);
      }

      protected void bindDelete(final SupportSQLiteStatement statement,
          final BookstoreContent entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfBookstoreContent = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which leaves setTransactionSuccessful
        // uncalled in updateContent, so the change is rolled back. _id appears both in SET and in
        // WHERE.
        return "UPDATE OR ABORT `bookstore_contents` SET `_id` = ?,`title` = ?,`identifier` = ?,`href` = ?,`bookstore_book_id` = ?,`bookstore_book_title` = ?,`bookstore_book_thumbnail` = ?,`links_children` = ?,`cached_at` = ?,`is_offline` = ?,`is_failed_upload` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindUpdate(statement, (BookstoreContent) entity);
      }

      protected void bindUpdate(final SupportSQLiteStatement statement,
          final BookstoreContent entity) {
        // Positions 1 to 11 mirror the insert binding; the same id is bound again at 12 for the
        // WHERE, so an entity whose id matches no row updates nothing and raises no error.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getIdentifier() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIdentifier());
        }
        if (entity.getHref() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHref());
        }
        statement.bindLong(5, entity.getBookstoreBookId());
        if (entity.getBookstoreBookTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBookstoreBookTitle());
        }
        if (entity.getBookstoreBookThumbnail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBookstoreBookThumbnail());
        }
        if (entity.getLinksChildren() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLinksChildren());
        }
        statement.bindLong(9, entity.getCachedAt());
        final int _offline;
        _offline = entity.isOffline() ? 1 : 0;
        statement.bindLong(10, _offline);
        final int _failedUpload;
        _failedUpload = entity.isFailedUpload() ? 1 : 0;
        statement.bindLong(11, _failedUpload);
        // Must stay the last parameter, matching the single placeholder after WHERE.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM bookstore_contents";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections; adding to it throws
   * UnsupportedOperationException.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Runs the update in its own transaction: if handle throws, endTransaction runs without the
   * success mark and the change is rolled back. The affected-row count that handle returns is
   * dropped.
   */
  public void updateContent(final BookstoreContent bookstoreContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookstoreContent.handle(bookstoreContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the outer finally,
    // so it is handed back even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The deleted-row count is not used; on an empty table this simply deletes zero rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List getAllSorted(final String orderBy) {
    // The sort clause is written into the SQL, so the ORDER BY terms pick their columns.
    final String _sql = "SELECT * FROM bookstore_contents ORDER BY " + orderBy;
    // Zero bind arguments, because the only variable part is spliced into the text; an empty
    // orderBy leaves a bare ORDER BY, which SQLite rejects as a syntax error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false takes the cursor as returned rather than a copy, and null passes no cancellation
    // signal; the finally below closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws
      // IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfBookstoreBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_id");
      final int _cursorIndexOfBookstoreBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_title");
      final int _cursorIndexOfBookstoreBookThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_thumbnail");
      final int _cursorIndexOfLinksChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "links_children");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      // Sized to the row count so the list does not grow inside the loop; zero rows gives an empty
      // list that can still be added to.
      final List<BookstoreContent> _result = new ArrayList<BookstoreContent>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final BookstoreContent _item;
        _item = new BookstoreContent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // isNull is checked first so that a SQL NULL reaches the entity as an explicit null.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _item.setHref(_tmpHref);
        final long _tmpBookstoreBookId;
        _tmpBookstoreBookId = _cursor.getLong(_cursorIndexOfBookstoreBookId);
        _item.setBookstoreBookId(_tmpBookstoreBookId);
        final String _tmpBookstoreBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookTitle)) {
          _tmpBookstoreBookTitle = null;
        } else {
          _tmpBookstoreBookTitle = _cursor.getString(_cursorIndexOfBookstoreBookTitle);
        }
        _item.setBookstoreBookTitle(_tmpBookstoreBookTitle);
        final String _tmpBookstoreBookThumbnail;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookThumbnail)) {
          _tmpBookstoreBookThumbnail = null;
        } else {
          _tmpBookstoreBookThumbnail = _cursor.getString(_cursorIndexOfBookstoreBookThumbnail);
        }
        _item.setBookstoreBookThumbnail(_tmpBookstoreBookThumbnail);
        final String _tmpLinksChildren;
        if (_cursor.isNull(_cursorIndexOfLinksChildren)) {
          _tmpLinksChildren = null;
        } else {
          _tmpLinksChildren = _cursor.getString(_cursorIndexOfLinksChildren);
        }
        _item.setLinksChildren(_tmpLinksChildren);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _rawIsOffline;
        _rawIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        // Any non-zero integer reads as true, so a stored 2 or -1 becomes true, matching the 1/0
        // that the adapters write.
        _tmpIsOffline = _rawIsOffline != 0;
        _item.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _rawIsFailedUpload;
        _rawIsFailedUpload = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _rawIsFailedUpload != 0;
        _item.setFailedUpload(_tmpIsFailedUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query on every exit, including a throw from a
      // column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookstoreContent findById(final long contentId) {
    // LIMIT 1 returns at most one row, and the id is bound as parameter 1 instead of being spliced
    // into the text.
    final String _sql = "SELECT * FROM bookstore_contents WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfBookstoreBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_id");
      final int _cursorIndexOfBookstoreBookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_title");
      final int _cursorIndexOfBookstoreBookThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_book_thumbnail");
      final int _cursorIndexOfLinksChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "links_children");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final BookstoreContent _result;
      // When no row matches, moveToFirst is false and the method returns null, so callers need a
      // null check.
      if (_cursor.moveToFirst()) {
        _result = new BookstoreContent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _result.setIdentifier(_tmpIdentifier);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _result.setHref(_tmpHref);
        final long _tmpBookstoreBookId;
        _tmpBookstoreBookId = _cursor.getLong(_cursorIndexOfBookstoreBookId);
        _result.setBookstoreBookId(_tmpBookstoreBookId);
        final String _tmpBookstoreBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookTitle)) {
          _tmpBookstoreBookTitle = null;
        } else {
          _tmpBookstoreBookTitle = _cursor.getString(_cursorIndexOfBookstoreBookTitle);
        }
        _result.setBookstoreBookTitle(_tmpBookstoreBookTitle);
        final String _tmpBookstoreBookThumbnail;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookThumbnail)) {
          _tmpBookstoreBookThumbnail = null;
        } else {
          _tmpBookstoreBookThumbnail = _cursor.getString(_cursorIndexOfBookstoreBookThumbnail);
        }
        _result.setBookstoreBookThumbnail(_tmpBookstoreBookThumbnail);
        final String _tmpLinksChildren;
        if (_cursor.isNull(_cursorIndexOfLinksChildren)) {
          _tmpLinksChildren = null;
        } else {
          _tmpLinksChildren = _cursor.getString(_cursorIndexOfLinksChildren);
        }
        _result.setLinksChildren(_tmpLinksChildren);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _rawIsOffline;
        _rawIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _rawIsOffline != 0;
        _result.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _rawIsFailedUpload;
        _rawIsFailedUpload = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _rawIsFailedUpload != 0;
        _result.setFailedUpload(_tmpIsFailedUpload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final Object object) {
    // Casts the untyped argument; anything other than a BookstoreContent throws ClassCastException
    // before the database is touched.
    updateContent((BookstoreContent) object);
  }



  @Override
  public void delete(final Object object) {
    // Same cast-and-forward as update; the row to delete is chosen by the entity's id alone.
    deleteContent((BookstoreContent) object);
  }



  @Override
  public long insert(final Object object) {
    // Forwards to insertContent and passes its row id straight back.
    return insertContent((BookstoreContent) object);
  }

  /**
   * Returns the row id SQLite reports for the inserted row. An entity passed with id 0 learns its
   * new key only from this value, because this method does not write it back into the entity.
   */
  public long insertContent(final BookstoreContent bookstoreContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfBookstoreContent.insertAndReturnId(bookstoreContent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteContent(final BookstoreContent bookstoreContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an entity whose id has no row changes nothing and does not throw.
      __deleteAdapterOfBookstoreContent.handle(bookstoreContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
