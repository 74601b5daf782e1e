/*
 * Stores MarkingScheme objects in the marking_schemes table and reads them back, using the
 * RoomDatabase given at construction. The constructor prepares an insert-or-replace adapter, a
 * delete-by-_id adapter, a full-row update adapter and a shared DELETE-all statement. insertRow,
 * updateRow and deleteRow wrap each adapter call in its own transaction, and the Object-typed
 * interface methods cast and forward to them. The two readers fill a MarkingScheme built with its
 * no-argument constructor and setters. They turn SQL NULL into Java null for name, title and
 * values, and the integer is_global into a boolean.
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

import uk.co.pelrevan.android.db.entities.MarkingScheme;

public final class MarkingSchemeDao2 implements MarkingSchemeDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertAdapter;

  private final EntityDeletionOrUpdateAdapter __deleteAdapter;

  private final EntityDeletionOrUpdateAdapter __updateAdapter;

  private final SharedSQLiteStatement __clear;

  public MarkingSchemeDao2(RoomDatabase db) {
    this.db = db;
    this.__insertAdapter = new EntityInsertionAdapter(db) {
      @Override
      public String createQuery() {
        // The eight placeholders follow the column order. The values column is quoted with
        // backticks because VALUES is an SQL keyword. OR REPLACE turns an insert with an existing
        // _id into a replacement of that row.
        return "INSERT OR REPLACE INTO `marking_schemes` (`_id`,`name`,`title`,`is_global`,`created_on`,`updated_on`,`cached_at`,`values`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object item) {
        bind(statement, (MarkingScheme)item);
      }

      protected void bind(SupportSQLiteStatement stmt, MarkingScheme value) {
        stmt.bindLong(1,
            value.getId());

        // Name, title and values may be null, and each is bound as SQL NULL rather than passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2,
              value.getName());
        }

        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3,
              value.getTitle());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        stmt.bindLong(4,
            value.isGlobal() ? 1L : 0L);

        // The three timestamps are bound as longs with no null branch.
        stmt.bindLong(5,
            value.getCreatedOn());

        stmt.bindLong(6,
            value.getUpdatedOn());

        stmt.bindLong(7,
            value.getCachedAt());

        if (value.getMValues() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8,
              value.getMValues());
        }
      }
    };
    this.__deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
      @Override
      public String createQuery() {
        // Only _id is read from the passed object, and the other fields are ignored for deletion.
        return "DELETE FROM `marking_schemes` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (MarkingScheme)entity);
      }

      protected void bind(SupportSQLiteStatement stmt, MarkingScheme value) {
        stmt.bindLong(1,
            value.getId());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
      @Override
      public String createQuery() {
        // The nine placeholders are the eight columns in insert order plus _id again for the WHERE
        // clause, so the key is rewritten with its own value. An object with _id 3 changes row 3
        // only, and nothing happens if row 3 is absent. OR ABORT makes a constraint failure throw
        // and undo this statement.
        return "UPDATE OR ABORT `marking_schemes` SET `_id` = ?,`name` = ?,`title` = ?,`is_global` = ?,`created_on` = ?,`updated_on` = ?,`cached_at` = ?,`values` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (MarkingScheme)entity);
      }

      protected void bind(SupportSQLiteStatement stmt, MarkingScheme value) {
        stmt.bindLong(1,
            value.getId());

        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2,
              value.getName());
        }

        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3,
              value.getTitle());
        }
        stmt.bindLong(4,
            value.isGlobal() ? 1L : 0L);

        stmt.bindLong(5,
            value.getCreatedOn());

        stmt.bindLong(6,
            value.getUpdatedOn());

        stmt.bindLong(7,
            value.getCachedAt());

        if (value.getMValues() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8,
              value.getMValues());
        }

        // This second binding of the id feeds WHERE `_id` = ?, so it must stay the last
        // placeholder.
        stmt.bindLong(9,
            value.getId());
      }
    };
    this.__clear = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM marking_schemes";
      }
    };
  }

  @Override
  public void update(Object entity) {
    // The cast throws ClassCastException when given anything but a MarkingScheme, and the same
    // holds for delete and insert below.
    updateRow((MarkingScheme)entity);
  }

  @Override
  public void delete(Object entity) {
    deleteRow((MarkingScheme)entity);
  }

  @Override
  public long insert(Object entity) {
    return insertRow((MarkingScheme)entity);
  }

  @Override
  public List getAllSorted(String orderBy) {
    // orderBy is concatenated verbatim after ORDER BY, so it must be valid SQL such as "title
    // ASC". This is why the query carries no bound arguments.
    final String _sql = "SELECT * FROM marking_schemes ORDER BY " + orderBy;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // This Room check fails if the blocking query is run from inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);

    try {
      // All eight column indexes are resolved once before iterating, and getColumnIndexOrThrow
      // fails fast if the result lacks one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_on");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfMValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      // The list is sized to the row count, so a table with no rows gives an empty list.
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MarkingScheme _item;
        _item = new MarkingScheme();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // isNull is tested first so that a stored NULL maps explicitly to a Java null for the
        // nullable text columns.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final boolean _tmpIsGlobal;
        final int _tmp;
        // Any nonzero stored value reads as true. Stored 1 gives true, 0 gives false, and a stored
        // 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfGlobal);
        _tmpIsGlobal = _tmp != 0;
        _item.setGlobal(_tmpIsGlobal);
        final long _tmpCreatedOn;
        // The timestamps have no null check, matching the insert side, which always binds a long
        // for them.
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final long _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        _item.setUpdatedOn(_tmpUpdatedOn);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        final String _tmpMValues;
        // The values column gets the same NULL-to-null treatment as name and title.
        if (_cursor.isNull(_cursorIndexOfMValues)) {
          _tmpMValues = null;
        } else {
          _tmpMValues = _cursor.getString(_cursorIndexOfMValues);
        }
        _item.setMValues(_tmpMValues);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a setter or getter throws
      // mid-loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MarkingScheme findById(long id) {
    // LIMIT 1 plus moveToFirst returns the row for this id, or null when no row has it.
    final String _sql = "SELECT * FROM marking_schemes WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);

    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfGlobal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_global");
      final int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "created_on");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_on");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfMValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final MarkingScheme _result;
      // This mapping mirrors getAllSorted field for field. A column change needs the same edit in
      // both readers and in both bind methods.
      if(_cursor.moveToFirst()) {
        _result = new MarkingScheme();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final boolean _tmpIsGlobal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGlobal);
        _tmpIsGlobal = _tmp != 0;
        _result.setGlobal(_tmpIsGlobal);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final long _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        _result.setUpdatedOn(_tmpUpdatedOn);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
        final String _tmpMValues;
        if (_cursor.isNull(_cursorIndexOfMValues)) {
          _tmpMValues = null;
        } else {
          _tmpMValues = _cursor.getString(_cursorIndexOfMValues);
        }
        _result.setMValues(_tmpMValues);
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
  public void deleteAll() {
    // Room rejects this blocking write when called from within a suspending transaction.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __clear.acquire();
    try {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the delete back.
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      // The statement is released in the outer finally so it returns to the shared pool even when
      // the transaction fails.
      __clear.release(_stmt);
    }
  }

  public static List empty() {
    // This returns an immutable empty list, and adding to it throws UnsupportedOperationException.
    return Collections.emptyList();
  }

  public long insertRow(MarkingScheme markingScheme) {
    long result;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // This gives the row id SQLite reports for the inserted or replacing row. On an exception
      // the transaction ends unsuccessful and no id is returned.
      result = __insertAdapter.insertAndReturnId(markingScheme);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return result;
  }

  public void updateRow(MarkingScheme markingScheme) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the UPDATE for this single object, and the commit happens only if it returns
      // normally.
      __updateAdapter.handle(markingScheme);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void deleteRow(MarkingScheme markingScheme) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The delete becomes permanent only once setTransactionSuccessful is reached, and a throw
      // from handle rolls it back.
      __deleteAdapter.handle(markingScheme);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
