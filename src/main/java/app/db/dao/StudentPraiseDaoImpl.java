/*
 * Stores, reads and pages StudentPraise rows in the student_praises table through Room. Each
 * single-row write (insert, update, delete) runs inside its own transaction using an adapter built
 * once in the constructor, and the untyped insert, update and delete entry points cast and forward
 * to those writes. Three integer position columns (all, positive, negative) drive the queries:
 * each paged summary lists only rows whose position is not -1, ordered by that position. Each
 * clear method sets one position to -1 for a student, which hides those rows from the matching
 * summary without deleting them. Each MAX query returns the highest position stored for a student.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentPraise;

/**
 * Every method works on the one RoomDatabase passed to the constructor. Each write opens its own
 * transaction, so calling one inside an outer transaction joins it instead of committing
 * separately.
 */
public final class StudentPraiseDaoImpl implements StudentPraiseDao {

  /**
   * Database every adapter, shared statement and query in this class runs against; it is also
   * passed to each paged data source so that data source can watch student_praises for changes.
   */
  private final RoomDatabase __database;
  /**
   * Inserts or replaces a whole row, binding all nineteen entity columns in the order the INSERT
   * column list gives them.
   */
  private final EntityInsertionAdapter<StudentPraise> __insertAdapterOfStudentPraise;
  /**
   * Deletes by primary key alone; no other field of the passed object affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<StudentPraise> __deleteAdapterOfStudentPraise;
  /**
   * Rewrites every column of the row whose _id matches the object's id, binding twenty parameters:
   * nineteen column values, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<StudentPraise> __updateAdapterOfStudentPraise;
  /**
   * Reusable statement that empties the whole table; deleteAll acquires it and releases it after
   * each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that sets index_in_all_response to -1 for one student, which removes those
   * rows from summaryByStudent.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllPraisePositions;

  /**
   * Same clearing as above, but for index_in_positive_response, which summaryByStaff filters and
   * sorts on.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPositivePraisePositions;

  /**
   * Same clearing again, for index_in_negative_response, which summaryByBadge filters and sorts
   * on.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearNegativePraisePositions;

  /**
   * Builds each adapter and shared statement up front so each call can reuse them instead of
   * rebuilding SQL per call.
   */
  public StudentPraiseDaoImpl(RoomDatabase __database) {
    this.__database = __database;
    this.__insertAdapterOfStudentPraise = new EntityInsertionAdapter<StudentPraise>(__database) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new object with id 0 lets SQLite choose
        // the key when _id is the integer primary key. With OR REPLACE, a row that conflicts on a
        // key is deleted and replaced, not reported as an error.
        return "INSERT OR REPLACE INTO `student_praises` (`_id`,`happened_on`,`staff_member_id`,`student_id`,`kudos_reason_id`,`serious_incident`,`description`,`positive`,`points`,`staff_member_title`,`staff_member_surname`,`location`,`comments`,`created_at`,`cached_at`,`index_in_all_response`,`index_in_positive_response`,`index_in_negative_response`,`originalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StudentPraise value) {
        // Parameter positions must follow the column list in the INSERT text exactly; swapping two
        // bind calls silently stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHappenedOnMillis());
        stmt.bindLong(3, value.getStaffMemberId());
        stmt.bindLong(4, value.getStudentId());
        stmt.bindLong(5, value.getKudosReasonId());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; every read path turns
        // any non-zero value back into true.
        final int _tmp = value.getSeriousIncident() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Text columns are bound with bindString; every bind call always supplies a value, so no
        // column is ever bound as SQL NULL on insert.
        stmt.bindString(7, value.getDescription());
        final int _tmp_1 = value.isPositive() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getPoints());
        stmt.bindString(10, value.getStaffMemberTitle());
        stmt.bindString(11, value.getStaffMemberSurname());
        stmt.bindString(12, value.getLocation());
        stmt.bindString(13, value.getComments());
        stmt.bindLong(14, value.getCreatedAt());
        stmt.bindLong(15, value.getCachedAt());
        // The three positions are stored as given, so -1 written here means the row starts out
        // hidden from the matching summary.
        stmt.bindLong(16, value.getIndexInAllResponse());
        stmt.bindLong(17, value.getIndexInPositiveResponse());
        stmt.bindLong(18, value.getIndexInNegativeResponse());
        stmt.bindLong(19, value.getOriginalId());
      }
    };
    this.__deleteAdapterOfStudentPraise = new EntityDeletionOrUpdateAdapter<StudentPraise>(__database) {
      @Override
      protected String createQuery() {
        // Only the primary key selects the row, so a stale object still deletes the row whose _id
        // it carries.
        return "DELETE FROM `student_praises` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StudentPraise value) {
        // Only parameter 1 exists in the DELETE text, so only the id is bound.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfStudentPraise = new EntityDeletionOrUpdateAdapter<StudentPraise>(__database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and raise an error, unlike
        // the insert path, which replaces the conflicting row.
        return "UPDATE OR ABORT `student_praises` SET `_id` = ?,`happened_on` = ?,`staff_member_id` = ?,`student_id` = ?,`kudos_reason_id` = ?,`serious_incident` = ?,`description` = ?,`positive` = ?,`points` = ?,`staff_member_title` = ?,`staff_member_surname` = ?,`location` = ?,`comments` = ?,`created_at` = ?,`cached_at` = ?,`index_in_all_response` = ?,`index_in_positive_response` = ?,`index_in_negative_response` = ?,`originalId` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StudentPraise value) {
        // _id is set to its own current value, because the same id is also bound as the WHERE
        // parameter; the primary key never changes through this path.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHappenedOnMillis());
        stmt.bindLong(3, value.getStaffMemberId());
        stmt.bindLong(4, value.getStudentId());
        stmt.bindLong(5, value.getKudosReasonId());
        final int _tmp = value.getSeriousIncident() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindString(7, value.getDescription());
        final int _tmp_1 = value.isPositive() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.getPoints());
        stmt.bindString(10, value.getStaffMemberTitle());
        stmt.bindString(11, value.getStaffMemberSurname());
        stmt.bindString(12, value.getLocation());
        stmt.bindString(13, value.getComments());
        stmt.bindLong(14, value.getCreatedAt());
        stmt.bindLong(15, value.getCachedAt());
        stmt.bindLong(16, value.getIndexInAllResponse());
        stmt.bindLong(17, value.getIndexInPositiveResponse());
        stmt.bindLong(18, value.getIndexInNegativeResponse());
        stmt.bindLong(19, value.getOriginalId());
        // Twentieth parameter feeds WHERE `_id` = ?. If no row has this id, the UPDATE changes
        // nothing and raises no error.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed, whatever the student or position values.
        final String _query = "DELETE FROM student_praises";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllPraisePositions = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        // -1 is the marker every summary query excludes with "<> -1", so this hides the rows while
        // keeping them stored.
        final String _query = "UPDATE student_praises SET index_in_all_response = -1 WHERE student_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositivePraisePositions = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student_praises SET index_in_positive_response = -1 WHERE student_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearNegativePraisePositions = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student_praises SET index_in_negative_response = -1 WHERE student_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns what insertAndReturnId reports, which is the rowid of the new or replacing row. For
   * example, an object with id 0 on an empty table gets back the key SQLite assigned, not 0.
   */
  public long insertPraise(StudentPraise studentPraise) {
    // Room check that throws if called from inside a suspending (coroutine) transaction, where a
    // blocking transaction call on this thread would not belong.
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // The insert runs before the transaction is marked successful; if it throws, endTransaction
      // in finally rolls it back and the exception propagates.
      final long _result = __insertAdapterOfStudentPraise.insertAndReturnId(studentPraise);
      // Only after this call does endTransaction commit; skipping it would roll back the insert
      // even though no error was thrown.
      __database.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, so the transaction is closed whether the insert succeeded or threw.
      __database.endTransaction();
    }
  }

  /**
   * Deletes the row with the object's id inside its own transaction; an id that matches nothing
   * deletes nothing and raises no error.
   */
  public void deletePraise(StudentPraise studentPraise) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the count of affected rows it produces is not
      // passed back to the caller.
      __deleteAdapterOfStudentPraise.handle(studentPraise);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  /**
   * Overwrites every stored column from the object in one transaction; fields the caller left at
   * defaults overwrite stored values too.
   */
  public void updatePraise(StudentPraise studentPraise) {
    __database.assertNotSuspendingTransaction();
    __database.beginTransaction();
    try {
      // A constraint failure aborts the UPDATE and throws before the transaction is marked
      // successful, so nothing is committed.
      __updateAdapterOfStudentPraise.handle(studentPraise);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public StudentPraise findPraise(long id) {
    final String _sql = "SELECT * FROM student_praises WHERE _id = ? LIMIT 1";
    // Takes a pooled query object with room for one bound argument; it must be released after use,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      // Each column index is looked up by name, so SELECT * column order does not matter; a
      // missing column throws IllegalArgumentException instead of reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "happened_on");
      final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_id");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
      final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
      final int _cursorIndexOfSeriousIncident = CursorUtil.getColumnIndexOrThrow(_cursor, "serious_incident");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "positive");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_title");
      final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_surname");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIndexInAllResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_all_response");
      final int _cursorIndexOfIndexInPositiveResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_positive_response");
      final int _cursorIndexOfIndexInNegativeResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_negative_response");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      final StudentPraise _result;
      // LIMIT 1 means at most one row arrives; moveToFirst returns false on an empty result, which
      // falls through to the null branch.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHappenedOnMillis;
        _tmpHappenedOnMillis = _cursor.getLong(_cursorIndexOfHappenedOnMillis);
        final long _tmpStaffMemberId;
        _tmpStaffMemberId = _cursor.getLong(_cursorIndexOfStaffMemberId);
        final long _tmpStudentId;
        _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
        final long _tmpKudosReasonId;
        _tmpKudosReasonId = _cursor.getLong(_cursorIndexOfKudosReasonId);
        final boolean _tmpSeriousIncident;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeriousIncident);
        // Any non-zero stored value reads as true, so a 2 written by other SQL still maps to true.
        _tmpSeriousIncident = _tmp != 0;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpPositive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPositive);
        _tmpPositive = _tmp_1 != 0;
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final String _tmpStaffMemberTitle;
        _tmpStaffMemberTitle = _cursor.getString(_cursorIndexOfStaffMemberTitle);
        final String _tmpStaffMemberSurname;
        _tmpStaffMemberSurname = _cursor.getString(_cursorIndexOfStaffMemberSurname);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        final int _tmpIndexInAllResponse;
        _tmpIndexInAllResponse = _cursor.getInt(_cursorIndexOfIndexInAllResponse);
        final int _tmpIndexInPositiveResponse;
        _tmpIndexInPositiveResponse = _cursor.getInt(_cursorIndexOfIndexInPositiveResponse);
        final int _tmpIndexInNegativeResponse;
        _tmpIndexInNegativeResponse = _cursor.getInt(_cursorIndexOfIndexInNegativeResponse);
        final long _tmpOriginalId;
        _tmpOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
        // Constructor arguments follow the same nineteen-column order as the INSERT binding; a
        // change to StudentPraise's constructor must keep every mapping in this class in step.
        _result = new StudentPraise(_tmpId,_tmpHappenedOnMillis,_tmpStaffMemberId,_tmpStudentId,_tmpKudosReasonId,_tmpSeriousIncident,_tmpDescription,_tmpPositive,_tmpPoints,_tmpStaffMemberTitle,_tmpStaffMemberSurname,_tmpLocation,_tmpComments,_tmpCreatedAt,_tmpCachedAt,_tmpIndexInAllResponse,_tmpIndexInPositiveResponse,_tmpIndexInNegativeResponse,_tmpOriginalId);
      } else {
        // Absent id yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both happen even
      // if building the object throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; a second concurrent caller gets a fresh
    // one, and release returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The transaction sits inside the outer try, so the statement is released even when
      // beginTransaction itself fails.
      __database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __database.setTransactionSuccessful();
      } finally {
        __database.endTransaction();
      }
    } finally {
      // Releasing in the outer finally keeps the shared statement available for later deleteAll
      // calls after any failure.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The clause is written into the SQL, so ORDER BY sorts by the columns it names.
   */
  @Override
  public List<StudentPraise> getAllOrdered(String orderBy) {
    // The argument is appended as-is after ORDER BY; for example "happened_on DESC" yields "SELECT
    // * FROM student_praises ORDER BY happened_on DESC". The text must be valid SQL there, or the
    // query throws when it runs.
    final String _sql = "SELECT * FROM student_praises ORDER BY " + orderBy;
    // Zero bound arguments: the ordering lives in the SQL text, not in a parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "happened_on");
      final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_id");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
      final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
      final int _cursorIndexOfSeriousIncident = CursorUtil.getColumnIndexOrThrow(_cursor, "serious_incident");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "positive");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_title");
      final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_surname");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfIndexInAllResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_all_response");
      final int _cursorIndexOfIndexInPositiveResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_positive_response");
      final int _cursorIndexOfIndexInNegativeResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_negative_response");
      final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
      // Pre-sizing the list to the cursor's row count avoids growing it while rows are added; an
      // empty table gives an empty list, never null.
      final List<StudentPraise> _result = new ArrayList<StudentPraise>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once in the requested
      // order.
      while(_cursor.moveToNext()) {
        final StudentPraise _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHappenedOnMillis;
        _tmpHappenedOnMillis = _cursor.getLong(_cursorIndexOfHappenedOnMillis);
        final long _tmpStaffMemberId;
        _tmpStaffMemberId = _cursor.getLong(_cursorIndexOfStaffMemberId);
        final long _tmpStudentId;
        _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
        final long _tmpKudosReasonId;
        _tmpKudosReasonId = _cursor.getLong(_cursorIndexOfKudosReasonId);
        final boolean _tmpSeriousIncident;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeriousIncident);
        _tmpSeriousIncident = _tmp != 0;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpPositive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPositive);
        _tmpPositive = _tmp_1 != 0;
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final String _tmpStaffMemberTitle;
        _tmpStaffMemberTitle = _cursor.getString(_cursorIndexOfStaffMemberTitle);
        final String _tmpStaffMemberSurname;
        _tmpStaffMemberSurname = _cursor.getString(_cursorIndexOfStaffMemberSurname);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        final int _tmpIndexInAllResponse;
        _tmpIndexInAllResponse = _cursor.getInt(_cursorIndexOfIndexInAllResponse);
        final int _tmpIndexInPositiveResponse;
        _tmpIndexInPositiveResponse = _cursor.getInt(_cursorIndexOfIndexInPositiveResponse);
        final int _tmpIndexInNegativeResponse;
        _tmpIndexInNegativeResponse = _cursor.getInt(_cursorIndexOfIndexInNegativeResponse);
        final long _tmpOriginalId;
        _tmpOriginalId = _cursor.getLong(_cursorIndexOfOriginalId);
        _item = new StudentPraise(_tmpId,_tmpHappenedOnMillis,_tmpStaffMemberId,_tmpStudentId,_tmpKudosReasonId,_tmpSeriousIncident,_tmpDescription,_tmpPositive,_tmpPoints,_tmpStaffMemberTitle,_tmpStaffMemberSurname,_tmpLocation,_tmpComments,_tmpCreatedAt,_tmpCachedAt,_tmpIndexInAllResponse,_tmpIndexInPositiveResponse,_tmpIndexInNegativeResponse,_tmpOriginalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByStudent(long studentId) {
    final String _sql = "SELECT MAX(index_in_all_response) FROM student_praises WHERE student_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row even with no matching rows, so moveToFirst normally
      // succeeds and the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory summaryByStudent(final long studentId) {
    // "<> -1" drops rows cleared by deleteByStudent, and ORDER BY uses the stored position, so
    // pages follow the order the positions were written in.
    final String _sql = "SELECT * FROM student_praises WHERE index_in_all_response <> -1 AND student_id = ? ORDER BY index_in_all_response";
    // The query is acquired and bound once here, when the factory is built, and each data source
    // the factory creates reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    // The paging library calls create again whenever a data source is invalidated, so a new one
    // replaces each invalidated one.
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        // LimitOffsetDataSource pages by wrapping the statement with LIMIT and OFFSET; naming
        // student_praises lets Room invalidate it when that table changes, so writes here refresh
        // the list.
        return new LimitOffsetDataSource<StudentPraise>(__database, _statement, false, true, "student_praises") {
          @Override
          protected List<StudentPraise> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(cursor, "happened_on");
            final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_id");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(cursor, "kudos_reason_id");
            final int _cursorIndexOfSeriousIncident = CursorUtil.getColumnIndexOrThrow(cursor, "serious_incident");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(cursor, "positive");
            final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(cursor, "points");
            final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_title");
            final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_surname");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            final int _cursorIndexOfIndexInAllResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_all_response");
            final int _cursorIndexOfIndexInPositiveResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_positive_response");
            final int _cursorIndexOfIndexInNegativeResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_negative_response");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
            // Each page becomes its own list, sized to that page's row count, not to the whole
            // result.
            final List<StudentPraise> _result = new ArrayList<StudentPraise>(cursor.getCount());
            while(cursor.moveToNext()) {
              final StudentPraise _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpHappenedOnMillis;
              _tmpHappenedOnMillis = cursor.getLong(_cursorIndexOfHappenedOnMillis);
              final long _tmpStaffMemberId;
              _tmpStaffMemberId = cursor.getLong(_cursorIndexOfStaffMemberId);
              final long _tmpStudentId;
              _tmpStudentId = cursor.getLong(_cursorIndexOfStudentId);
              final long _tmpKudosReasonId;
              _tmpKudosReasonId = cursor.getLong(_cursorIndexOfKudosReasonId);
              final boolean _tmpSeriousIncident;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfSeriousIncident);
              _tmpSeriousIncident = _tmp != 0;
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpPositive;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPositive);
              _tmpPositive = _tmp_1 != 0;
              final int _tmpPoints;
              _tmpPoints = cursor.getInt(_cursorIndexOfPoints);
              final String _tmpStaffMemberTitle;
              _tmpStaffMemberTitle = cursor.getString(_cursorIndexOfStaffMemberTitle);
              final String _tmpStaffMemberSurname;
              _tmpStaffMemberSurname = cursor.getString(_cursorIndexOfStaffMemberSurname);
              final String _tmpLocation;
              _tmpLocation = cursor.getString(_cursorIndexOfLocation);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpCachedAt;
              _tmpCachedAt = cursor.getLong(_cursorIndexOfCachedAt);
              final int _tmpIndexInAllResponse;
              _tmpIndexInAllResponse = cursor.getInt(_cursorIndexOfIndexInAllResponse);
              final int _tmpIndexInPositiveResponse;
              _tmpIndexInPositiveResponse = cursor.getInt(_cursorIndexOfIndexInPositiveResponse);
              final int _tmpIndexInNegativeResponse;
              _tmpIndexInNegativeResponse = cursor.getInt(_cursorIndexOfIndexInNegativeResponse);
              final long _tmpOriginalId;
              _tmpOriginalId = cursor.getLong(_cursorIndexOfOriginalId);
              _item = new StudentPraise(_tmpId,_tmpHappenedOnMillis,_tmpStaffMemberId,_tmpStudentId,_tmpKudosReasonId,_tmpSeriousIncident,_tmpDescription,_tmpPositive,_tmpPoints,_tmpStaffMemberTitle,_tmpStaffMemberSurname,_tmpLocation,_tmpComments,_tmpCreatedAt,_tmpCachedAt,_tmpIndexInAllResponse,_tmpIndexInPositiveResponse,_tmpIndexInNegativeResponse,_tmpOriginalId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory summaryByStaff(final long studentId) {
    // Rows cleared by deleteByStaff carry -1 here and drop out, while their other two positions
    // still show them in the other summaries.
    final String _sql = "SELECT * FROM student_praises WHERE index_in_positive_response <> -1 AND student_id = ? ORDER BY index_in_positive_response";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        return new LimitOffsetDataSource<StudentPraise>(__database, _statement, false, true, "student_praises") {
          @Override
          protected List<StudentPraise> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(cursor, "happened_on");
            final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_id");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(cursor, "kudos_reason_id");
            final int _cursorIndexOfSeriousIncident = CursorUtil.getColumnIndexOrThrow(cursor, "serious_incident");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(cursor, "positive");
            final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(cursor, "points");
            final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_title");
            final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_surname");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            final int _cursorIndexOfIndexInAllResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_all_response");
            final int _cursorIndexOfIndexInPositiveResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_positive_response");
            final int _cursorIndexOfIndexInNegativeResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_negative_response");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
            final List<StudentPraise> _result = new ArrayList<StudentPraise>(cursor.getCount());
            while(cursor.moveToNext()) {
              final StudentPraise _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpHappenedOnMillis;
              _tmpHappenedOnMillis = cursor.getLong(_cursorIndexOfHappenedOnMillis);
              final long _tmpStaffMemberId;
              _tmpStaffMemberId = cursor.getLong(_cursorIndexOfStaffMemberId);
              final long _tmpStudentId;
              _tmpStudentId = cursor.getLong(_cursorIndexOfStudentId);
              final long _tmpKudosReasonId;
              _tmpKudosReasonId = cursor.getLong(_cursorIndexOfKudosReasonId);
              final boolean _tmpSeriousIncident;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfSeriousIncident);
              _tmpSeriousIncident = _tmp != 0;
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpPositive;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPositive);
              _tmpPositive = _tmp_1 != 0;
              final int _tmpPoints;
              _tmpPoints = cursor.getInt(_cursorIndexOfPoints);
              final String _tmpStaffMemberTitle;
              _tmpStaffMemberTitle = cursor.getString(_cursorIndexOfStaffMemberTitle);
              final String _tmpStaffMemberSurname;
              _tmpStaffMemberSurname = cursor.getString(_cursorIndexOfStaffMemberSurname);
              final String _tmpLocation;
              _tmpLocation = cursor.getString(_cursorIndexOfLocation);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpCachedAt;
              _tmpCachedAt = cursor.getLong(_cursorIndexOfCachedAt);
              final int _tmpIndexInAllResponse;
              _tmpIndexInAllResponse = cursor.getInt(_cursorIndexOfIndexInAllResponse);
              final int _tmpIndexInPositiveResponse;
              _tmpIndexInPositiveResponse = cursor.getInt(_cursorIndexOfIndexInPositiveResponse);
              final int _tmpIndexInNegativeResponse;
              _tmpIndexInNegativeResponse = cursor.getInt(_cursorIndexOfIndexInNegativeResponse);
              final long _tmpOriginalId;
              _tmpOriginalId = cursor.getLong(_cursorIndexOfOriginalId);
              _item = new StudentPraise(_tmpId,_tmpHappenedOnMillis,_tmpStaffMemberId,_tmpStudentId,_tmpKudosReasonId,_tmpSeriousIncident,_tmpDescription,_tmpPositive,_tmpPoints,_tmpStaffMemberTitle,_tmpStaffMemberSurname,_tmpLocation,_tmpComments,_tmpCreatedAt,_tmpCachedAt,_tmpIndexInAllResponse,_tmpIndexInPositiveResponse,_tmpIndexInNegativeResponse,_tmpOriginalId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory summaryByBadge(final long studentId) {
    // Rows cleared by deleteByBadge carry -1 in this column and are excluded from these pages.
    final String _sql = "SELECT * FROM student_praises WHERE index_in_negative_response <> -1 AND student_id = ? ORDER BY index_in_negative_response";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    return new DataSource.Factory() {
      @Override
      public LimitOffsetDataSource create() {
        return new LimitOffsetDataSource<StudentPraise>(__database, _statement, false, true, "student_praises") {
          @Override
          protected List<StudentPraise> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(cursor, "happened_on");
            final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_id");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(cursor, "kudos_reason_id");
            final int _cursorIndexOfSeriousIncident = CursorUtil.getColumnIndexOrThrow(cursor, "serious_incident");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(cursor, "positive");
            final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(cursor, "points");
            final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_title");
            final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(cursor, "staff_member_surname");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            final int _cursorIndexOfIndexInAllResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_all_response");
            final int _cursorIndexOfIndexInPositiveResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_positive_response");
            final int _cursorIndexOfIndexInNegativeResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_negative_response");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
            final List<StudentPraise> _result = new ArrayList<StudentPraise>(cursor.getCount());
            while(cursor.moveToNext()) {
              final StudentPraise _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpHappenedOnMillis;
              _tmpHappenedOnMillis = cursor.getLong(_cursorIndexOfHappenedOnMillis);
              final long _tmpStaffMemberId;
              _tmpStaffMemberId = cursor.getLong(_cursorIndexOfStaffMemberId);
              final long _tmpStudentId;
              _tmpStudentId = cursor.getLong(_cursorIndexOfStudentId);
              final long _tmpKudosReasonId;
              _tmpKudosReasonId = cursor.getLong(_cursorIndexOfKudosReasonId);
              final boolean _tmpSeriousIncident;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfSeriousIncident);
              _tmpSeriousIncident = _tmp != 0;
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final boolean _tmpPositive;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPositive);
              _tmpPositive = _tmp_1 != 0;
              final int _tmpPoints;
              _tmpPoints = cursor.getInt(_cursorIndexOfPoints);
              final String _tmpStaffMemberTitle;
              _tmpStaffMemberTitle = cursor.getString(_cursorIndexOfStaffMemberTitle);
              final String _tmpStaffMemberSurname;
              _tmpStaffMemberSurname = cursor.getString(_cursorIndexOfStaffMemberSurname);
              final String _tmpLocation;
              _tmpLocation = cursor.getString(_cursorIndexOfLocation);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final long _tmpCreatedAt;
              _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpCachedAt;
              _tmpCachedAt = cursor.getLong(_cursorIndexOfCachedAt);
              final int _tmpIndexInAllResponse;
              _tmpIndexInAllResponse = cursor.getInt(_cursorIndexOfIndexInAllResponse);
              final int _tmpIndexInPositiveResponse;
              _tmpIndexInPositiveResponse = cursor.getInt(_cursorIndexOfIndexInPositiveResponse);
              final int _tmpIndexInNegativeResponse;
              _tmpIndexInNegativeResponse = cursor.getInt(_cursorIndexOfIndexInNegativeResponse);
              final long _tmpOriginalId;
              _tmpOriginalId = cursor.getLong(_cursorIndexOfOriginalId);
              _item = new StudentPraise(_tmpId,_tmpHappenedOnMillis,_tmpStaffMemberId,_tmpStudentId,_tmpKudosReasonId,_tmpSeriousIncident,_tmpDescription,_tmpPositive,_tmpPoints,_tmpStaffMemberTitle,_tmpStaffMemberSurname,_tmpLocation,_tmpComments,_tmpCreatedAt,_tmpCachedAt,_tmpIndexInAllResponse,_tmpIndexInPositiveResponse,_tmpIndexInNegativeResponse,_tmpOriginalId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public int countByStaff(long studentId) {
    // MAX is taken over every row of the student, including hidden rows holding -1, so a student
    // with only hidden rows gets -1.
    final String _sql = "SELECT MAX(index_in_positive_response) FROM student_praises WHERE student_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByBadge(long studentId) {
    // For example, positions 5 and -1 give 5; the value is not the number of rows with a position.
    final String _sql = "SELECT MAX(index_in_negative_response) FROM student_praises WHERE student_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    __database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByStudent(long studentId) {
    __database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllPraisePositions.acquire();
    int _argIndex = 1;
    // The student id is bound before the try, so a failure while binding propagates without
    // reaching the release in finally.
    _stmt.bindLong(_argIndex, studentId);
    try {
      __database.beginTransaction();
      try {
        // Updates every row of the student at once; a student with no rows changes nothing and
        // raises no error.
        _stmt.executeUpdateDelete();
        __database.setTransactionSuccessful();
      } finally {
        __database.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAllPraisePositions.release(_stmt);
    }
  }

  @Override
  public void deleteByStaff(long studentId) {
    __database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositivePraisePositions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, studentId);
    try {
      __database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __database.setTransactionSuccessful();
      } finally {
        __database.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPositivePraisePositions.release(_stmt);
    }
  }

  @Override
  public void deleteByBadge(long studentId) {
    __database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearNegativePraisePositions.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, studentId);
    try {
      __database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __database.setTransactionSuccessful();
      } finally {
        __database.endTransaction();
      }
    } finally {
      __preparedStmtOfClearNegativePraisePositions.release(_stmt);
    }
  }

  @Override
  public void update(Object student) {
    updatePraise((StudentPraise) student);
  }

  @Override
  public long insert(Object student) {
    return insertPraise((StudentPraise) student);
  }

  @Override
  public void delete(Object student) {
    deletePraise((StudentPraise) student);
  }

  /**
   * Returns Collections.emptyList(), a shared immutable list; calling add on it throws
   * UnsupportedOperationException.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }
}
