/*
 * Stores and reads SchoolSearchStudent rows in the school_search_students table. Insert, update
 * and delete each run one adapter built in the constructor inside their own transaction, and
 * deleteAll clears the table through a shared statement in the same way. findById runs its own
 * fixed query and requires all eight columns, while query runs whatever SupportSQLiteQuery the
 * caller builds and passes each row to readStudent, which tolerates absent columns. Objects are
 * built through the eight-argument constructor, so the argument order in those calls must match
 * it.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.SchoolSearchStudent;

public final class SchoolSearchStudentDaoImpl implements SchoolSearchStudentDao {
  /**
   * Database that owns the transactions and statements for every method here.
   */
  private final RoomDatabase mDb;

  /**
   * Upserts one student; kept so its compiled statement is reused across calls.
   */
  private final EntityInsertionAdapter mInsertAdapter;

  /**
   * Deletes by _id alone.
   */
  private final EntityDeletionOrUpdateAdapter mDeleteAdapter;

  /**
   * Rewrites all eight columns of the row matching the student's id.
   */
  private final EntityDeletionOrUpdateAdapter mUpdateAdapter;

  /**
   * Shared so repeated deleteAll calls reuse one compiled statement.
   */
  private final SharedSQLiteStatement mClearStatement;

  public SchoolSearchStudentDaoImpl(RoomDatabase database) {
    this.mDb = database;
    this.mInsertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite choose the _id when that
        // column is an integer primary key; any other id is kept, and OR REPLACE overwrites a
        // conflicting row. Example: id 0 adds a new row, id 42 writes or replaces row 42.
        return "INSERT OR REPLACE INTO `school_search_students` (`_id`,`forename`,`surname`,`avatar_url`,`reg_group_id`,`reg_group_name`,`year`,`cached_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt,
          Object entity) {
        // Entities arrive as Object, so a non-student argument fails here with ClassCastException.
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt,
          SchoolSearchStudent value) {
        // A 0 bound here still reaches nullif in the SQL, which does the conversion.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getForename());
        stmt.bindString(3, value.getSurname());
        stmt.bindString(4, value.getAvatarUrl());
        stmt.bindLong(5, value.getRegGroupId());
        stmt.bindString(6, value.getRegGroupName());
        stmt.bindString(7, value.getYear());
        stmt.bindLong(8, value.getCachedAt());
      }
    };
    this.mDeleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `school_search_students` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt,
          Object entity) {
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt,
          SchoolSearchStudent value) {
        // Only the id is bound; an id with no row removes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.mUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        // Unlike the insert there is no nullif, so an object still holding id 0 only matches a row
        // whose _id is 0; OR ABORT makes a constraint violation throw and roll back.
        return "UPDATE OR ABORT `school_search_students` SET `_id` = ?,`forename` = ?,`surname` = ?,`avatar_url` = ?,`reg_group_id` = ?,`reg_group_name` = ?,`year` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt,
          Object entity) {
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(SupportSQLiteStatement stmt,
          SchoolSearchStudent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getForename());
        stmt.bindString(3, value.getSurname());
        stmt.bindString(4, value.getAvatarUrl());
        stmt.bindLong(5, value.getRegGroupId());
        stmt.bindString(6, value.getRegGroupName());
        stmt.bindString(7, value.getYear());
        stmt.bindLong(8, value.getCachedAt());
        // The WHERE placeholder uses the same getId as placeholder 1, so the row is found by its
        // id and keeps it.
        stmt.bindLong(9, value.getId());
      }
    };
    this.mClearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Clears every row; an empty table is fine.
        return "DELETE FROM school_search_students";
      }
    };
  }

  public static List getConverters() {
    // No converters are needed; every field is written as a long or a String.
    return Collections.emptyList();
  }

  // Columns missing from the cursor fall back to 0 or null.
  private SchoolSearchStudent readStudent(Cursor cursor) {
    long id;
    String forename;
    String surname;
    String avatarUrl;
    long regGroupId;
    String regGroupName;
    String year;
    long cachedAt;
    // getColumnIndex returns -1 for an absent column instead of throwing, which lets query accept
    // a SELECT naming only some columns; the lookups repeat for each row because query calls this
    // once per row.
    int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    int _cursorIndexOfForename = CursorUtil.getColumnIndex(cursor, "forename");
    int _cursorIndexOfSurname = CursorUtil.getColumnIndex(cursor, "surname");
    int _cursorIndexOfAvatarUrl = CursorUtil
        .getColumnIndex(cursor, "avatar_url");
    int _cursorIndexOfRegGroupId = CursorUtil
        .getColumnIndex(cursor, "reg_group_id");
    int _cursorIndexOfRegGroupName = CursorUtil
        .getColumnIndex(cursor, "reg_group_name");
    int _cursorIndexOfYear = CursorUtil.getColumnIndex(cursor, "year");
    int _cursorIndexOfCachedAt = CursorUtil
        .getColumnIndex(cursor, "cached_at");

    // Example: for SELECT _id, surname, the forename, avatar URL, group name and year stay null,
    // while regGroupId and cachedAt are 0.
    if (_cursorIndexOfId == -1) {
      id = 0L;
    } else {
      id = cursor.getLong(_cursorIndexOfId);
    }

    if (_cursorIndexOfForename == -1) {
      forename = null;
    } else {
      forename = cursor.getString(_cursorIndexOfForename);
    }

    if (_cursorIndexOfSurname == -1) {
      surname = null;
    } else {
      surname = cursor.getString(_cursorIndexOfSurname);
    }

    if (_cursorIndexOfAvatarUrl == -1) {
      avatarUrl = null;
    } else {
      avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
    }

    if (_cursorIndexOfRegGroupId == -1) {
      regGroupId = 0L;
    } else {
      regGroupId = cursor.getLong(_cursorIndexOfRegGroupId);
    }

    if (_cursorIndexOfRegGroupName == -1) {
      regGroupName = null;
    } else {
      regGroupName = cursor.getString(_cursorIndexOfRegGroupName);
    }

    if (_cursorIndexOfYear == -1) {
      year = null;
    } else {
      year = cursor.getString(_cursorIndexOfYear);
    }

    if (_cursorIndexOfCachedAt == -1) {
      cachedAt = 0L;
    } else {
      cachedAt = cursor.getLong(_cursorIndexOfCachedAt);
    }

    // Reads only the cursor's current row; moving the cursor is left to the caller.
    return new SchoolSearchStudent(id, forename, surname, avatarUrl, regGroupId,
        regGroupName, year, cachedAt);
  }

  public long insertStudent(SchoolSearchStudent item) {
    // Throws IllegalStateException when this blocking method is called inside a suspending
    // transaction.
    this.mDb.assertNotSuspendingTransaction();
    this.mDb.beginTransaction();
    try {
      // When 0 was passed as the id, the value returned is the _id SQLite generated for the new
      // row.
      long insertAndReturnId = this.mInsertAdapter.insertAndReturnId(item);
      // Marking success is what lets endTransaction commit; an exception skips it and the insert
      // is rolled back.
      this.mDb.setTransactionSuccessful();
      return insertAndReturnId;
    } finally {
      this.mDb.endTransaction();
    }
  }

  public void deleteStudent(SchoolSearchStudent item) {
    this.mDb.assertNotSuspendingTransaction();
    this.mDb.beginTransaction();
    try {
      // The count of removed rows returned by handle is dropped.
      this.mDeleteAdapter.handle(item);
      this.mDb.setTransactionSuccessful();
    } finally {
      this.mDb.endTransaction();
    }
  }

  public void updateStudent(SchoolSearchStudent item) {
    this.mDb.assertNotSuspendingTransaction();
    this.mDb.beginTransaction();
    try {
      // Zero matching rows leaves the table unchanged without an error.
      this.mUpdateAdapter.handle(item);
      this.mDb.setTransactionSuccessful();
    } finally {
      this.mDb.endTransaction();
    }
  }

  @Override
  public SchoolSearchStudent findById(long id) {
    SchoolSearchStudent _result;
    // Pooled query with one argument slot, released in the finally below.
    RoomSQLiteQuery _statement = RoomSQLiteQuery
        .acquire("SELECT * FROM school_search_students WHERE _id = ? LIMIT 1", 1);
    _statement.bindLong(1, id);
    this.mDb.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(this.mDb, _statement, false, null);
    try {
      // Unlike readStudent, an absent column throws IllegalArgumentException here, before any row
      // is read.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      int _cursorIndexOfForename = CursorUtil
          .getColumnIndexOrThrow(_cursor, "forename");
      int _cursorIndexOfSurname = CursorUtil
          .getColumnIndexOrThrow(_cursor, "surname");
      int _cursorIndexOfAvatarUrl = CursorUtil
          .getColumnIndexOrThrow(_cursor, "avatar_url");
      int _cursorIndexOfRegGroupId = CursorUtil
          .getColumnIndexOrThrow(_cursor, "reg_group_id");
      int _cursorIndexOfRegGroupName = CursorUtil
          .getColumnIndexOrThrow(_cursor, "reg_group_name");
      int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      int _cursorIndexOfCachedAt = CursorUtil
          .getColumnIndexOrThrow(_cursor, "cached_at");

      // LIMIT 1 leaves at most one row; with none the result is null.
      if (_cursor.moveToFirst()) {
        _result = new SchoolSearchStudent(_cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfForename),
            _cursor.getString(_cursorIndexOfSurname),
            _cursor.getString(_cursorIndexOfAvatarUrl),
            _cursor.getLong(_cursorIndexOfRegGroupId),
            _cursor.getString(_cursorIndexOfRegGroupName),
            _cursor.getString(_cursorIndexOfYear),
            _cursor.getLong(_cursorIndexOfCachedAt));
      } else {
        _result = null;
      }

      // The finally block closes the cursor and releases the pooled query once the result is
      // computed, and also when reading throws.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    this.mDb.assertNotSuspendingTransaction();
    // Borrows the shared statement; the outer finally gives it back even if the transaction
    // throws.
    SupportSQLiteStatement _stmt = this.mClearStatement.acquire();
    try {
      this.mDb.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.mDb.setTransactionSuccessful();
      } finally {
        this.mDb.endTransaction();
      }
    } finally {
      this.mClearStatement.release(_stmt);
    }
  }

  @Override
  public List<SchoolSearchStudent> query(SupportSQLiteQuery query) {
    this.mDb.assertNotSuspendingTransaction();
    // The caller's query is run as given, with no argument binding here; only the cursor is closed
    // by this method, not the query object.
    Cursor _cursor = DBUtil.query(this.mDb, query, false, null);
    try {
      // Presized to the row count; with no rows an empty list, never null, is returned.
      List<SchoolSearchStudent> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Rows keep the order the caller's query produced.
        _result.add(readStudent(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // EntityDao entry points, forwarding to the typed methods.
  @Override
  public void update(Object item) {
    // Casting first means a wrong type throws ClassCastException before any transaction begins.
    updateStudent((SchoolSearchStudent) item);
  }

  @Override
  public void delete(Object item) {
    deleteStudent((SchoolSearchStudent) item);
  }

  @Override
  public long insert(Object item) {
    return insertStudent((SchoolSearchStudent) item);
  }
}
