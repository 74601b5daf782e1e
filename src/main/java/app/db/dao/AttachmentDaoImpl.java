/*
 * Maps Attachment objects to rows of the attachments table and back, through Room's RoomDatabase.
 * The constructor builds one insert, one update and one delete adapter plus a pooled delete-all
 * statement, all tied to the same database and reused by every call. Each write method runs its
 * adapter inside its own transaction, which commits only when the statement finishes without
 * throwing. The two read methods run a SELECT *, find every column index by name, and copy each
 * row field by field into a new Attachment, turning 0/1 integers back into booleans and SQL NULL
 * into null strings.
 */
package app.db.dao;

import android.database.Cursor;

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

import uk.co.pelrevan.android.db.entities.Attachment;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDaoImpl implements AttachmentDao {
  // Database shared by every adapter and query below; all transactions and cursors go through it.
  private final RoomDatabase __db;

  // Adapter holding the UPDATE statement; update hands each object to it.
  private final EntityDeletionOrUpdateAdapter __updateAdapteOfAttachment;

  // Adapter holding INSERT OR REPLACE; insert uses it to write one Attachment and get back a row
  // id.
  private final EntityInsertionAdapter __insertionAdapterOfAttachment;

  // Adapter that deletes by _id; only the id of the passed object is used.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAttachment;

  // Pooled DELETE statement with no arguments, acquired and released around each deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only stores the database and creates the adapter objects; no statement is executed while
  // constructing.
  public AttachmentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row whose _id or other unique column clashes is removed and replaced
        // by this one instead of failing. nullif(?, 0) turns an id of 0 into NULL, so an
        // Attachment whose id is still 0 is written without an explicit key and, when _id is an
        // integer primary key, SQLite picks a fresh row id. Example: id 0 gives NULL and a new
        // row; id 42 overwrites row 42.
        return "INSERT OR REPLACE INTO `attachments` (`_id`,`content_type`,`crocodoc_uuid`,`filename`,`file_size`,`user_id`,`file_url`,`preview_url`,`for_logged_in_only`,`previewable`,`attachment_type`,`created_at`,`updated_at`,`is_offline`,`is_failed_upload`,`third_party_url`,`third_party_provider`,`third_party_shared_link`,`local_uri`,`cached_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Placeholder positions follow the column list in createQuery exactly; reordering one side
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // String fields that may be null take the bindNull branch so the column stores SQL NULL.
        if (value.getContentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentType());
        }
        if (value.getCrocodocUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCrocodocUuid());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilename());
        }
        stmt.bindLong(5, value.getFileSize());
        stmt.bindLong(6, value.getUserId());
        // file_url and preview_url have no null branch, unlike the other text columns, so these
        // two getters are expected to return non-null values.
        stmt.bindString(7, value.getFileUrl());
        stmt.bindString(8, value.getPreviewUrl());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0, matching the != 0 test used
        // when rows are read back.
        _tmp = value.isForLoggedInOnly() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPreviewable() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getAttachmentType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAttachmentType());
        }
        stmt.bindLong(12, value.getCreatedAt());
        stmt.bindLong(13, value.getUpdatedAt());
        final int _tmp_2;
        _tmp_2 = value.isOffline() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFailedUpload() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getThirdPartyUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThirdPartyUrl());
        }
        if (value.getThirdPartyProvider() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThirdPartyProvider());
        }
        if (value.getThirdPartySharedLink() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThirdPartySharedLink());
        }
        if (value.getLocalUriRaw() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUriRaw());
        }
        // cached_at fills the twentieth and last placeholder, matching the twenty columns named in
        // createQuery.
        stmt.bindLong(20, value.getCachedAt());
      }
    };
    // Binds only the id, so every other field on the passed object is ignored when deleting.
    this.__deletionAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `attachments` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Attachment value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites every column of the row whose _id equals the object's id.
    this.__updateAdapteOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and raise an error rather
        // than replace rows. The twenty SET placeholders mirror the insert column order and the
        // twenty-first feeds the WHERE clause. When no row has that id nothing is changed and
        // nothing is inserted.
        return "UPDATE OR ABORT `attachments` SET `_id` = ?,`content_type` = ?,`crocodoc_uuid` = ?,`filename` = ?,`file_size` = ?,`user_id` = ?,`file_url` = ?,`preview_url` = ?,`for_logged_in_only` = ?,`previewable` = ?,`attachment_type` = ?,`created_at` = ?,`updated_at` = ?,`is_offline` = ?,`is_failed_upload` = ?,`third_party_url` = ?,`third_party_provider` = ?,`third_party_shared_link` = ?,`local_uri` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Positions 1 and 21 both take the same id, so _id is rewritten with its own value and the
        // key never changes. Example: an Attachment with id 42 becomes SET _id = 42 ... WHERE _id
        // = 42.
        stmt.bindLong(1, value.getId());
        if (value.getContentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentType());
        }
        if (value.getCrocodocUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCrocodocUuid());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilename());
        }
        stmt.bindLong(5, value.getFileSize());
        stmt.bindLong(6, value.getUserId());
        stmt.bindString(7, value.getFileUrl());
        stmt.bindString(8, value.getPreviewUrl());
        final int _tmp;
        _tmp = value.isForLoggedInOnly() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPreviewable() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getAttachmentType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAttachmentType());
        }
        stmt.bindLong(12, value.getCreatedAt());
        stmt.bindLong(13, value.getUpdatedAt());
        final int _tmp_2;
        _tmp_2 = value.isOffline() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isFailedUpload() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getThirdPartyUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThirdPartyUrl());
        }
        if (value.getThirdPartyProvider() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getThirdPartyProvider());
        }
        if (value.getThirdPartySharedLink() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThirdPartySharedLink());
        }
        if (value.getLocalUriRaw() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUriRaw());
        }
        stmt.bindLong(20, value.getCachedAt());
        // Binds the WHERE _id placeholder; left unbound it would be NULL to SQLite and the update
        // would match no row.
        stmt.bindLong(21, value.getId());
      }
    };
    // One compiled DELETE is kept and reused; acquire hands it out and release must follow each
    // use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in attachments is removed.
        final String _query = "DELETE FROM attachments";
        return _query;
      }
    };
  }

  // Always returns an empty, immutable list.
  public static List emptyList() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Object attachment) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insertAndReturnId returns, so an exception
    // leaves the transaction unmarked and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Result is the row id SQLite reports for the inserted row; with id 42 this is 42, with id 0
      // it is the newly chosen id.
      long _result = __insertionAdapterOfAttachment.insertAndReturnId(attachment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and the exception path, committing or rolling back so no
      // transaction stays open.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Object attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and runs the UPDATE; the changed-row count it returns is dropped,
      // so updating a missing id passes silently.
      __updateAdapteOfAttachment.handle(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Object attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id; a missing id removes nothing and raises no error.
      __deletionAdapterOfAttachment.handle(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // goes back to the shared slot whether the delete commits, fails or rolls back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns how many rows were removed; that count is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Looks up one attachment by primary key, returning null when no row has that id.
  @Override
  public Attachment getAttachmentById(final long id) {
    final String _sql = "SELECT * FROM attachments WHERE _id = ? LIMIT 1";
    // acquire takes a pooled query object with room for one bound argument; it is released in
    // finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal; the cursor is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are found by column name rather than position, so SELECT * works whatever the
      // table's column order; a missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfCrocodocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "crocodoc_uuid");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfForLoggedInOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "for_logged_in_only");
      final int _cursorIndexOfPreviewable = CursorUtil.getColumnIndexOrThrow(_cursor, "previewable");
      final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int _cursorIndexOfThirdPartyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_url");
      final int _cursorIndexOfThirdPartyProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_provider");
      final int _cursorIndexOfThirdPartySharedLink = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_shared_link");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final Attachment _result;
      // LIMIT 1 yields at most one row; an empty cursor gives null instead of an exception.
      if (_cursor.moveToFirst()) {
        _result = new Attachment();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setContentType(_cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType));
        _result.setCrocodocUuid(_cursor.isNull(_cursorIndexOfCrocodocUuid) ? null : _cursor.getString(_cursorIndexOfCrocodocUuid));
        _result.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _result.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _result.setPreviewUrl(_cursor.getString(_cursorIndexOfPreviewUrl));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForLoggedInOnly);
        // Any non-zero integer reads as true, so the 1 written by the adapters comes back as true
        // and 0 as false.
        _result.setForLoggedInOnly(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPreviewable);
        _result.setPreviewable(_tmp_1 != 0);
        _result.setAttachmentType(_cursor.isNull(_cursorIndexOfAttachmentType) ? null : _cursor.getString(_cursorIndexOfAttachmentType));
        _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOffline);
        _result.setOffline(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _result.setFailedUpload(_tmp_3 != 0);
        _result.setThirdPartyUrl(_cursor.isNull(_cursorIndexOfThirdPartyUrl) ? null : _cursor.getString(_cursorIndexOfThirdPartyUrl));
        _result.setThirdPartyProvider(_cursor.isNull(_cursorIndexOfThirdPartyProvider) ? null : _cursor.getString(_cursorIndexOfThirdPartyProvider));
        _result.setThirdPartySharedLink(_cursor.isNull(_cursorIndexOfThirdPartySharedLink) ? null : _cursor.getString(_cursorIndexOfThirdPartySharedLink));
        _result.setLocalUriRaw(_cursor.isNull(_cursorIndexOfLocalUri) ? null : _cursor.getString(_cursorIndexOfLocalUri));
        _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object returns to the pool, and both happen even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every attachment sorted by the given clause, as a new list that is empty when the
  // table has no rows.
  @Override
  public List getAllOrderedBy(final String query) {
    // The column names cannot go in a bound parameter, so the order clause is written into the SQL.
    final String _sql = "SELECT * FROM attachments ORDER BY " + query;
    // Zero bound arguments, since the ordering is part of the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfCrocodocUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "crocodoc_uuid");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "file_url");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
      final int _cursorIndexOfForLoggedInOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "for_logged_in_only");
      final int _cursorIndexOfPreviewable = CursorUtil.getColumnIndexOrThrow(_cursor, "previewable");
      final int _cursorIndexOfAttachmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int _cursorIndexOfThirdPartyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_url");
      final int _cursorIndexOfThirdPartyProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_provider");
      final int _cursorIndexOfThirdPartySharedLink = CursorUtil.getColumnIndexOrThrow(_cursor, "third_party_shared_link");
      final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // Capacity is the row count, so the list does not need to grow while filling.
      final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while (_cursor.moveToNext()) {
        final Attachment _item;
        // A new Attachment per row, so items in the list share no state.
        _item = new Attachment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        _item.setContentType(_tmpContentType);
        final String _tmpCrocodocUuid;
        if (_cursor.isNull(_cursorIndexOfCrocodocUuid)) {
          _tmpCrocodocUuid = null;
        } else {
          _tmpCrocodocUuid = _cursor.getString(_cursorIndexOfCrocodocUuid);
        }
        _item.setCrocodocUuid(_tmpCrocodocUuid);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _item.setFilename(_tmpFilename);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpPreviewUrl;
        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        _item.setPreviewUrl(_tmpPreviewUrl);
        final boolean _tmpForLoggedInOnly;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfForLoggedInOnly);
        _tmpForLoggedInOnly = _tmp != 0;
        _item.setForLoggedInOnly(_tmpForLoggedInOnly);
        final boolean _tmpPreviewable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPreviewable);
        _tmpPreviewable = _tmp_1 != 0;
        _item.setPreviewable(_tmpPreviewable);
        final String _tmpAttachmentType;
        if (_cursor.isNull(_cursorIndexOfAttachmentType)) {
          _tmpAttachmentType = null;
        } else {
          _tmpAttachmentType = _cursor.getString(_cursorIndexOfAttachmentType);
        }
        _item.setAttachmentType(_tmpAttachmentType);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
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
        final String _tmpThirdPartyUrl;
        if (_cursor.isNull(_cursorIndexOfThirdPartyUrl)) {
          _tmpThirdPartyUrl = null;
        } else {
          _tmpThirdPartyUrl = _cursor.getString(_cursorIndexOfThirdPartyUrl);
        }
        _item.setThirdPartyUrl(_tmpThirdPartyUrl);
        final String _tmpThirdPartyProvider;
        if (_cursor.isNull(_cursorIndexOfThirdPartyProvider)) {
          _tmpThirdPartyProvider = null;
        } else {
          _tmpThirdPartyProvider = _cursor.getString(_cursorIndexOfThirdPartyProvider);
        }
        _item.setThirdPartyProvider(_tmpThirdPartyProvider);
        final String _tmpThirdPartySharedLink;
        if (_cursor.isNull(_cursorIndexOfThirdPartySharedLink)) {
          _tmpThirdPartySharedLink = null;
        } else {
          _tmpThirdPartySharedLink = _cursor.getString(_cursorIndexOfThirdPartySharedLink);
        }
        _item.setThirdPartySharedLink(_tmpThirdPartySharedLink);
        final String _tmpLocalUriRaw;
        if (_cursor.isNull(_cursorIndexOfLocalUri)) {
          _tmpLocalUriRaw = null;
        } else {
          _tmpLocalUriRaw = _cursor.getString(_cursorIndexOfLocalUri);
        }
        _item.setLocalUriRaw(_tmpLocalUriRaw);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        _result.add(_item);
      }
      // The list is built fresh on every call and not kept by this object, so the caller may
      // change it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
