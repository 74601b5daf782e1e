/*
 * Stores DocumentFile entities in the document_files table through a RoomDatabase handle, pairing
 * each of its seventeen columns with an entity getter for writes and a setter for reads. Insert,
 * update and delete each bind one entity into a statement held by an adapter and run it inside a
 * transaction the method opens and closes itself. deleteAll runs a shared parameterless statement
 * in the same way. findById and findAllOrderedBy run SELECT * queries and copy each cursor row
 * into a new DocumentFile by column name. The column order in each SQL string and its bind method
 * must stay in step, or values land in the wrong columns.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method is a blocking call: it runs on the caller's thread and returns only after
 * SQLite has finished the statement or query.
 */
public final class DocumentFileDao2 implements app.db.dao.DocumentFileDao {
  /**
   * Database handle shared by every adapter and query here; the transactions begun on it make each
   * write all-or-nothing.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed field holding a DocumentFile-typed insertion adapter; its insertAndReturnId runs the
   * INSERT OR REPLACE below and reports the rowid written.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDocumentFile;

  /**
   * Adapter whose DELETE matches rows by _id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deleteAdapterOfDocumentFile;

  /**
   * Adapter whose UPDATE rewrites all seventeen columns of the row matching the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDocumentFile;

  /**
   * Reusable parameterless statement that empties document_files; each acquire must be matched by
   * a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and the shared statement; no SQL is executed here, and each
   * createQuery and bind pair is used when a DAO method calls its adapter.
   */
  public DocumentFileDao2(@androidx.annotation.NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentFile = new EntityInsertionAdapter<uk.co.pelrevan.android.db.entities.DocumentFile>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is written with a
        // NULL _id while an id of 42 is written as 42. OR REPLACE means a row that clashes on a
        // unique key is deleted and replaced by this one instead of the insert failing.
        return "INSERT OR REPLACE INTO `document_files` (`_id`,`file_url`,`preview_url`,`parent_id`,`is_directory`,`deleted_at`,`created_at`,`content_type`,`file_size`,`for_logged_in_only`,`filename`,`cached_at`,`is_offline`,`is_failed_upload`,`is_link`,`child_ids`,`local_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        bindInsert(statement, entity);
      }

      // Fills placeholders 1 to 17 in exactly the order of the column list in createQuery; moving
      // a column in one place but not the other stores values in the wrong columns. Nullable
      // strings are bound as SQL NULL instead of being passed to bindString.
      protected void bindInsert(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        // The id is bound as it stands; the nullif in the SQL, not this code, turns 0 into NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getFileUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUrl());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPreviewUrl());
        }
        statement.bindLong(4, entity.getParentId());
        // Booleans are stored as integers, true as 1 and false as 0; the readers map any non-zero
        // value back to true.
        statement.bindLong(5, entity.isDirectory() ? 1L : 0L);
        statement.bindLong(6, entity.getDeletedAt());
        statement.bindLong(7, entity.getCreatedAt());
        if (entity.getContentType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContentType());
        }
        // File size is bound as a double and read back with getDouble.
        statement.bindDouble(9, entity.getFileSize());
        final int _tmp = entity.isForLoggedInOnly() ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.getFilename() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFilename());
        }
        statement.bindLong(12, entity.getCachedAt());
        final int _tmp_1 = entity.isOffline() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isFailedUpload() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.isLink() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        // child_ids and local_uri are stored as the entity's plain strings; nothing in this class
        // parses them.
        if (entity.getMChildIds() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMChildIds());
        }
        if (entity.getMLocalUri() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMLocalUri());
        }
      }
    };
    // Only the entity's id takes part; every other field of the passed object is ignored when
    // choosing the row to remove.
    this.__deleteAdapterOfDocumentFile = new EntityDeletionOrUpdateAdapter<uk.co.pelrevan.android.db.entities.DocumentFile>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // An id with no matching row deletes nothing and raises no error.
        return "DELETE FROM `document_files` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        bindDelete(statement, entity);
      }

      protected void bindDelete(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDocumentFile = new EntityDeletionOrUpdateAdapter<uk.co.pelrevan.android.db.entities.DocumentFile>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw out of this statement, so update never marks
        // its transaction successful and endTransaction rolls it back. If no row has the entity's
        // id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `document_files` SET `_id` = ?,`file_url` = ?,`preview_url` = ?,`parent_id` = ?,`is_directory` = ?,`deleted_at` = ?,`created_at` = ?,`content_type` = ?,`file_size` = ?,`for_logged_in_only` = ?,`filename` = ?,`cached_at` = ?,`is_offline` = ?,`is_failed_upload` = ?,`is_link` = ?,`child_ids` = ?,`local_uri` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        bindUpdate(statement, entity);
      }

      protected void bindUpdate(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
        // Placeholder 1 sets _id to the same id that placeholder 18 matches in the WHERE clause,
        // so this statement never changes a row's key.
        statement.bindLong(1, entity.getId());
        if (entity.getFileUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileUrl());
        }
        if (entity.getPreviewUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPreviewUrl());
        }
        statement.bindLong(4, entity.getParentId());
        statement.bindLong(5, entity.isDirectory() ? 1L : 0L);
        statement.bindLong(6, entity.getDeletedAt());
        statement.bindLong(7, entity.getCreatedAt());
        if (entity.getContentType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContentType());
        }
        statement.bindDouble(9, entity.getFileSize());
        final int _tmp = entity.isForLoggedInOnly() ? 1 : 0;
        statement.bindLong(10, _tmp);
        if (entity.getFilename() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getFilename());
        }
        statement.bindLong(12, entity.getCachedAt());
        final int _tmp_1 = entity.isOffline() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isFailedUpload() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.isLink() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        if (entity.getMChildIds() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMChildIds());
        }
        if (entity.getMLocalUri() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getMLocalUri());
        }
        // The WHERE key comes after the seventeen SET values; adding a column to the SET list
        // shifts this index by one.
        statement.bindLong(18, entity.getId());
      }
    };
    // acquire hands out the cached compiled statement, or a fresh one if the cached one is already
    // in use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM document_files";
        return _query;
      }
    };
  }

  /**
   * Casts and dispatches; because the argument now has the static type DocumentFile, Java selects
   * the typed overload rather than this method, so there is no recursion. Any other type throws
   * ClassCastException before the database is touched.
   */
  @Override
  public long insert(Object entity) {
    return insert((uk.co.pelrevan.android.db.entities.DocumentFile) entity);
  }

  /**
   * Same cast-and-dispatch as insert(Object), ending in the typed delete.
   */
  @Override
  public void delete(Object entity) {
    delete((uk.co.pelrevan.android.db.entities.DocumentFile) entity);
  }

  /**
   * Same cast-and-dispatch as insert(Object), ending in the typed update.
   */
  @Override
  public void update(Object entity) {
    update((uk.co.pelrevan.android.db.entities.DocumentFile) entity);
  }

  /**
   * Returns the rowid of the written row as reported by the insertion adapter.
   */
  public long insert(final uk.co.pelrevan.android.db.entities.DocumentFile entity) {
    // Room check that this blocking call is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDocumentFile.insertAndReturnId(entity);
      // Marks the transaction for commit; if insertAndReturnId throws, this line is skipped and
      // endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(final uk.co.pelrevan.android.db.entities.DocumentFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the DELETE; the affected-row count it returns is
      // discarded.
      __deleteAdapterOfDocumentFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void update(final uk.co.pelrevan.android.db.entities.DocumentFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all eighteen placeholders and runs the UPDATE; the affected-row count is
      // discarded, so an update that matches no row looks the same as one that does.
      __updateAdapterOfDocumentFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public uk.co.pelrevan.android.db.entities.DocumentFile findById(final long id) {
    final String _sql = "SELECT * FROM document_files WHERE _id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument; it is returned to the pool in the
    // finally block, which every exit path passes through.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory first, and null means no cancellation
    // signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent, so a table missing
      // one of these columns fails here instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "is_directory");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfForLoggedInOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "for_logged_in_only");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "is_link");
      final int _cursorIndexOfMChildIds = CursorUtil.getColumnIndexOrThrow(_cursor, "child_ids");
      final int _cursorIndexOfMLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final uk.co.pelrevan.android.db.entities.DocumentFile _result;
      // moveToFirst is false for an empty result, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        _result = new uk.co.pelrevan.android.db.entities.DocumentFile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _result.setPreviewUrl(_tmpPreviewUrl);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
        final boolean _tmpIsDirectory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
        // Any non-zero stored value counts as true: 1 and 2 both read as true, and only 0 reads as
        // false.
        _tmpIsDirectory = _tmp != 0;
        _result.setDirectory(_tmpIsDirectory);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result.setDeletedAt(_tmpDeletedAt);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _result.setContentType(_tmpContentType);
        final double _tmpFileSize;
        _tmpFileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
        final boolean _tmpIsForLoggedInOnly;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForLoggedInOnly);
        _tmpIsForLoggedInOnly = _tmp_1 != 0;
        _result.setForLoggedInOnly(_tmpIsForLoggedInOnly);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _result.setFilename(_tmpFilename);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _tmp_2 != 0;
        _result.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _tmp_3 != 0;
        _result.setFailedUpload(_tmpIsFailedUpload);
        final boolean _tmpIsLink;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLink);
        _tmpIsLink = _tmp_4 != 0;
        _result.setLink(_tmpIsLink);
        final String _tmpMChildIds;
        if (_cursor.isNull(_cursorIndexOfMChildIds)) {
          _tmpMChildIds = null;
        } else {
          _tmpMChildIds = _cursor.getString(_cursorIndexOfMChildIds);
        }
        _result.setMChildIds(_tmpMChildIds);
        final String _tmpMLocalUri;
        if (_cursor.isNull(_cursorIndexOfMLocalUri)) {
          _tmpMLocalUri = null;
        } else {
          _tmpMLocalUri = _cursor.getString(_cursorIndexOfMLocalUri);
        }
        _result.setMLocalUri(_tmpMLocalUri);
      } else {
        // No row with this id: the caller gets null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled statement frees both even when a column
      // lookup above threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins, so the outer finally hands it back even if
    // beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement so later deleteAll calls can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<uk.co.pelrevan.android.db.entities.DocumentFile> findAllOrderedBy(final String orderBy) {
    // The argument is placed in the SQL as the ORDER BY clause, since a bound value cannot name a
    // column to sort by.
    final String _sql = "SELECT * FROM document_files ORDER BY " + orderBy;
    // Acquired with zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "is_directory");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfForLoggedInOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "for_logged_in_only");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int _cursorIndexOfIsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "is_link");
      final int _cursorIndexOfMChildIds = CursorUtil.getColumnIndexOrThrow(_cursor, "child_ids");
      final int _cursorIndexOfMLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      // Sized to the cursor's row count so the list does not need to grow while it is filled.
      final List<uk.co.pelrevan.android.db.entities.DocumentFile> _result = new ArrayList<uk.co.pelrevan.android.db.entities.DocumentFile>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and does not run
      // at all for an empty table.
      while (_cursor.moveToNext()) {
        final uk.co.pelrevan.android.db.entities.DocumentFile _item;
        _item = new uk.co.pelrevan.android.db.entities.DocumentFile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFileUrl;
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _tmpFileUrl = null;
        } else {
          _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final boolean _tmpIsDirectory;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
        _tmpIsDirectory = _tmp != 0;
        _item.setDirectory(_tmpIsDirectory);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item.setDeletedAt(_tmpDeletedAt);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final double _tmpFileSize;
        _tmpFileSize = _cursor.getDouble(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final boolean _tmpIsForLoggedInOnly;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfForLoggedInOnly);
        _tmpIsForLoggedInOnly = _tmp_1 != 0;
        _item.setForLoggedInOnly(_tmpIsForLoggedInOnly);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _item.setFilename(_tmpFilename);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _tmp_2 != 0;
        _item.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _tmp_3 != 0;
        _item.setFailedUpload(_tmpIsFailedUpload);
        final boolean _tmpIsLink;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsLink);
        _tmpIsLink = _tmp_4 != 0;
        _item.setLink(_tmpIsLink);
        final String _tmpMChildIds;
        if (_cursor.isNull(_cursorIndexOfMChildIds)) {
          _tmpMChildIds = null;
        } else {
          _tmpMChildIds = _cursor.getString(_cursorIndexOfMChildIds);
        }
        _item.setMChildIds(_tmpMChildIds);
        final String _tmpMLocalUri;
        if (_cursor.isNull(_cursorIndexOfMLocalUri)) {
          _tmpMLocalUri = null;
        } else {
          _tmpMLocalUri = _cursor.getString(_cursorIndexOfMLocalUri);
        }
        _item.setMLocalUri(_tmpMLocalUri);
        // Rows are appended in cursor order, which keeps the order produced by the ORDER BY
        // clause.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns Collections.emptyList(), an immutable list, so adding to the result throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyList() {
      return Collections.emptyList();
  }
}
