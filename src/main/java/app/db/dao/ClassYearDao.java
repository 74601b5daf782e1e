/*
 * Maps ClassYear objects to rows of the class_years table and back, using the RoomDatabase passed
 * to the constructor. The constructor builds three statement adapters once: insert-or-replace,
 * delete by _id and full-row update by _id. It also builds a shared DELETE-all statement. Each
 * write runs inside its own transaction on db. The Object-typed interface methods cast their
 * argument and forward to insertRow, updateRow or deleteRow. The two readers walk a Cursor into
 * ClassYear objects and close the cursor and release the query in a finally block.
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

import uk.co.pelrevan.android.db.entities.ClassYear;

public final class ClassYearDao implements SubmissionEventDao2 {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertAdapter;

  private final EntityDeletionOrUpdateAdapter __deleteAdapter;

  private final EntityDeletionOrUpdateAdapter __updateAdapter;

  private final SharedSQLiteStatement __clear;

  public ClassYearDao(RoomDatabase db) {
    this.db = db;
    this.__insertAdapter = new EntityInsertionAdapter(db) {
      @Override
      public String createQuery() {
        // The three placeholders take _id, name and cached_at in that order. OR REPLACE means that
        // inserting a ClassYear whose _id already exists replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `class_years` (`_id`,`name`,`cached_at`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object item) {
        bind(statement, (ClassYear)item);
      }

      protected void bind(SupportSQLiteStatement stmt, ClassYear value) {
        stmt.bindLong(1,
            value.getId());

        // The name has no null branch here, unlike a nullable column, so a ClassYear is expected
        // to carry a non-null name.
        stmt.bindString(2,
            value.getName());

        stmt.bindLong(3,
            value.getCachedAt());
      }
    };
    this.__deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
      @Override
      public String createQuery() {
        // Deletion keys on _id alone, and an _id with no matching row deletes nothing.
        return "DELETE FROM `class_years` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (ClassYear)entity);
      }

      protected void bind(SupportSQLiteStatement stmt, ClassYear value) {
        stmt.bindLong(1,
            value.getId());
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
      @Override
      public String createQuery() {
        // The id is bound twice, at placeholders 1 and 4, so the row keeps its key. An object with
        // _id 7 rewrites name and cached_at of row 7 only, and nothing changes if no row 7 exists.
        // OR ABORT makes a constraint failure abort the statement and throw.
        return "UPDATE OR ABORT `class_years` SET `_id` = ?,`name` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Object entity) {
        bind(statement, (ClassYear)entity);
      }

      protected void bind(SupportSQLiteStatement stmt, ClassYear value) {
        stmt.bindLong(1,
            value.getId());

        stmt.bindString(2,
            value.getName());

        stmt.bindLong(3,
            value.getCachedAt());

        stmt.bindLong(4,
            value.getId());
      }
    };
    // This statement is reused across deleteAll calls, so every acquire must be matched by a
    // release.
    this.__clear = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM class_years";
      }
    };
  }

  @Override
  public void update(Object entity) {
    // The cast throws ClassCastException for any entity that is not a ClassYear.
    updateRow((ClassYear)entity);
  }

  @Override
  public void delete(Object entity) {
    deleteRow((ClassYear)entity);
  }

  @Override
  public long insert(Object entity) {
    return insertRow((ClassYear)entity);
  }

  @Override
  public List getEvents(String sort) {
    // The sort text is appended verbatim after ORDER BY, so it must be a valid SQL ordering such
    // as "name ASC". This is why the query declares zero bound arguments.
    final String _sql = "SELECT * FROM class_years ORDER BY " + sort;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    // This Room check confirms that the blocking read is not issued from inside a suspending
    // transaction.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);

    try {
      // Column positions are resolved once before the loop, and a missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // The list is pre-sized to the row count, and an empty table yields an empty list rather
      // than null.
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassYear _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item = new ClassYear(_tmpId,_tmpName,_tmpCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ClassYear getClassYear(long id) {
    // LIMIT 1 with moveToFirst returns the row for this _id, or null when there is none.
    final String _sql = "SELECT * FROM class_years WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);

    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final ClassYear _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result = new ClassYear(_tmpId,_tmpName,_tmpCachedAt);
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
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __clear.acquire();
    try {
      // The transaction opens after the statement is acquired. If executeUpdateDelete throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      // The release sits in the outer finally so the shared statement goes back even when the
      // transaction fails.
      __clear.release(_stmt);
    }
  }

  public static List empty() {
    // This returns the shared immutable empty list, so adding to it throws
    // UnsupportedOperationException.
    return Collections.emptyList();
  }

  public long insertRow(ClassYear classYear) {
    long result;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // insertAndReturnId yields the row id SQLite reports for the inserted or replacing row. If
      // it throws, the transaction ends without success and the exception propagates instead of
      // returning an id.
      result = __insertAdapter.insertAndReturnId(classYear);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return result;
  }

  public void updateRow(ClassYear classYear) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object, and the transaction commits only if the call
      // returns normally.
      __updateAdapter.handle(classYear);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void deleteRow(ClassYear classYear) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The delete commits only when handle returns without throwing; otherwise endTransaction
      // undoes it.
      __deleteAdapter.handle(classYear);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
