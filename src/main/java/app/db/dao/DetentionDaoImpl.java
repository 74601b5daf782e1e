/*
 * Stores and reads Detention entities in the table `dordenex` through Room on one RoomDatabase.
 * The constructor builds three statement adapters (insert-or-replace, delete by id, update by id)
 * and one shared delete-all statement, all bound to that database. The insert, update, delete and
 * delete-all methods each run their statement inside a transaction that commits only if the
 * statement completes. findById maps a single row and requires every column to be present, while
 * query maps each row of a caller-built query and defaults absent columns. The EntityDao methods
 * insert, update and delete cast their Object argument to Detention and delegate to the typed
 * methods.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Detention;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DetentionDaoImpl implements DetentionDao {
  // The database every adapter and query here is bound to; each write begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting a Detention whose _id already exists replaces that
  // row rather than failing.
  private final EntityInsertionAdapter insertionAdapterOfDetention;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfDetention;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfDetention;

  // Compiled once and reused across calls; deleteAll acquires it and must hand it back with
  // release.
  private final SharedSQLiteStatement preparedStatement;

  public DetentionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapterOfDetention = new EntityInsertionAdapter<Detention>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 15 in bind below; adding or reordering a
        // column means changing this list, both bind methods and both cursor readers together.
        return "INSERT OR REPLACE INTO `dordenex` (`_id`,`name`,`template_name`,`starts_at`,`ends_at`,`attendance_status`,`teacher_title`,`teacher_surname`,`location_name`,`comments`,`kudos_reason_id`,`recorded_by_employee_id`,`detention_template_id`,`detention_student_ids`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Detention entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getTemplateName());
        stmt.bindLong(4, entity.getStartsAt());
        stmt.bindLong(5, entity.getEndsAt());
        stmt.bindString(6, entity.getAttendanceStatusRawData());
        stmt.bindString(7, entity.getTeacherTitle());
        stmt.bindString(8, entity.getTeacherSurname());
        stmt.bindString(9, entity.getLocation());
        stmt.bindString(10, entity.getComments());
        stmt.bindLong(11, entity.getKudosReasonId());
        stmt.bindLong(12, entity.getRecordedByEmployeeId());
        stmt.bindLong(13, entity.getDetentionTemplateId());
        // detention_student_ids is the only column bound with an explicit null check, so a null
        // value is stored as SQL NULL; findById and the cursor converter read NULL back as null.
        if (entity.getDetentionStudentIdsRawData() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getDetentionStudentIdsRawData());
        }

        stmt.bindLong(15, entity.getCachedAt());
      }
    };
    this.deletionAdapterOfDetention = new EntityDeletionOrUpdateAdapter<Detention>(__db) {
      @Override
      protected String createQuery() {
        // Only the primary key selects the row, so the other fields of the passed Detention have
        // no effect on what is deleted.
        return "DELETE FROM `dordenex` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Detention entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.updateAdapterOfDetention = new EntityDeletionOrUpdateAdapter<Detention>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing other
        // rows; fifteen SET placeholders are followed by one WHERE placeholder.
        return "UPDATE OR ABORT `dordenex` SET `_id` = ?,`name` = ?,`template_name` = ?,`starts_at` = ?,`ends_at` = ?,`attendance_status` = ?,`teacher_title` = ?,`teacher_surname` = ?,`location_name` = ?,`comments` = ?,`kudos_reason_id` = ?,`recorded_by_employee_id` = ?,`detention_template_id` = ?,`detention_student_ids` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Detention entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getTemplateName());
        stmt.bindLong(4, entity.getStartsAt());
        stmt.bindLong(5, entity.getEndsAt());
        stmt.bindString(6, entity.getAttendanceStatusRawData());
        stmt.bindString(7, entity.getTeacherTitle());
        stmt.bindString(8, entity.getTeacherSurname());
        stmt.bindString(9, entity.getLocation());
        stmt.bindString(10, entity.getComments());
        stmt.bindLong(11, entity.getKudosReasonId());
        stmt.bindLong(12, entity.getRecordedByEmployeeId());
        stmt.bindLong(13, entity.getDetentionTemplateId());
        if (entity.getDetentionStudentIdsRawData() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getDetentionStudentIdsRawData());
        }

        stmt.bindLong(15, entity.getCachedAt());
        // Index 16 fills the WHERE placeholder with the same id as index 1, so the row is found
        // and rewritten under its own id, e.g. id 7 gives SET `_id` = 7 ... WHERE `_id` = 7.
        stmt.bindLong(16, entity.getId());
      }
    };
    this.preparedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table, with no condition.
        final String _query = "DELETE FROM dordenex";
        return _query;
      }
    };
  }

  /** This DAO needs no type converters. */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the update
  // back; an entity with no matching row changes nothing.
  public void updateDetention(Detention detention) {
    // Throws if the caller is inside a suspending (coroutine) Room transaction; these blocking
    // methods must be called outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      updateAdapterOfDetention.handle(detention);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the SQLite row id of the inserted or replacing row; the return inside try still passes
  // through finally, so the transaction is ended and committed before the caller gets the value.
  public long insertDetention(final Detention detention) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = insertionAdapterOfDetention.insertAndReturnId(detention);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id within its own transaction; a Detention whose id has no row deletes nothing and
  // does not fail.
  public void deleteDetention(Detention detention) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      deletionAdapterOfDetention.handle(detention);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Detention findById(final long id) {
    // LIMIT 1 together with moveToFirst means at most one row is mapped; an id with no row yields
    // null.
    final String _sql = "SELECT * FROM dordenex WHERE _id = ? LIMIT 1";
    // A pooled query object with one bind slot; it must be released in the finally so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor without copying it, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Unlike the converter used by query, a column absent from the result throws here instead of
      // defaulting to 0 or null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndexOrThrow(_cursor, "template_name");
      final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_at");
      final int _cursorIndexOfEndsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ends_at");
      final int _cursorIndexOfAttendanceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_status");
      final int _cursorIndexOfTeacherTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_title");
      final int _cursorIndexOfTeacherSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_surname");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
      final int _cursorIndexOfRecordedByEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_by_employee_id");
      final int _cursorIndexOfDetentionTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "detention_template_id");
      final int _cursorIndexOfDetentionStudentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "detention_student_ids");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final Detention _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpTemplateName;
        _tmpTemplateName = _cursor.getString(_cursorIndexOfTemplateName);
        final long _tmpStartsAt;
        _tmpStartsAt = _cursor.getLong(_cursorIndexOfStartsAt);
        final long _tmpEndsAt;
        _tmpEndsAt = _cursor.getLong(_cursorIndexOfEndsAt);
        final String _tmpAttendanceStatusRawData;
        _tmpAttendanceStatusRawData = _cursor.getString(_cursorIndexOfAttendanceStatus);
        final String _tmpTeacherTitle;
        _tmpTeacherTitle = _cursor.getString(_cursorIndexOfTeacherTitle);
        final String _tmpTeacherSurname;
        _tmpTeacherSurname = _cursor.getString(_cursorIndexOfTeacherSurname);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        final long _tmpKudosReasonId;
        _tmpKudosReasonId = _cursor.getLong(_cursorIndexOfKudosReasonId);
        final long _tmpRecordedByEmployeeId;
        _tmpRecordedByEmployeeId = _cursor.getLong(_cursorIndexOfRecordedByEmployeeId);
        final long _tmpDetentionTemplateId;
        _tmpDetentionTemplateId = _cursor.getLong(_cursorIndexOfDetentionTemplateId);
        final String _tmpDetentionStudentIdsRawData;
        // Checked with isNull first so a stored SQL NULL stays null in the entity.
        if (_cursor.isNull(_cursorIndexOfDetentionStudentIdsRawData)) {
          _tmpDetentionStudentIdsRawData = null;
        } else {
          _tmpDetentionStudentIdsRawData = _cursor.getString(_cursorIndexOfDetentionStudentIdsRawData);
        }
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // Argument order must match the Detention constructor and the converter's call below.
        _result = new Detention(_tmpId,_tmpName,_tmpTemplateName,_tmpStartsAt,_tmpEndsAt,_tmpAttendanceStatusRawData,_tmpTeacherTitle,_tmpTeacherSurname,_tmpLocation,_tmpComments,_tmpKudosReasonId,_tmpRecordedByEmployeeId,_tmpDetentionTemplateId,_tmpDetentionStudentIdsRawData,_tmpCachedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction so the outer finally returns it to the shared statement even
    // if beginTransaction fails.
    final SupportSQLiteStatement _stmt = preparedStatement.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is not used; an empty table simply deletes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      preparedStatement.release(_stmt);
    }
  }

  @Override
  public List<Detention> query(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query object is not released here; only the cursor is closed in the finally.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Presized to the row count; a query matching nothing returns an empty list, not null.
      final List<Detention> _result = new ArrayList<Detention>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Detention _item;
        _item = __entityCursorConverter_comUkCoSmhwAndroidDbEntitiesDetention(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void update(Object entity) {
    // Any argument that is not a Detention throws ClassCastException before the database is
    // touched; the same holds for delete and insert below.
    updateDetention((Detention) entity);
  }

  @Override
  public void delete(Object entity) {
    deleteDetention((Detention) entity);
  }

  @Override
  public long insert(Object entity) {
    return insertDetention((Detention) entity);
  }

  // Columns missing from the cursor fall back to 0 or null.
  private Detention __entityCursorConverter_comUkCoSmhwAndroidDbEntitiesDetention(
      Cursor cursor) {
    // Each column is looked up by name on every call, so the caller's query may return columns in
    // any order; getColumnIndex gives -1 for an absent column.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final long _tmpId;
    _tmpId = _cursorIndexOfId == -1 ? 0L : cursor.getLong(_cursorIndexOfId);
    final int _cursorIndexOfName = CursorUtil.getColumnIndex(cursor, "name");
    final String _tmpName;
    _tmpName = _cursorIndexOfName == -1 ? null : cursor.getString(_cursorIndexOfName);
    final int _cursorIndexOfTemplateName = CursorUtil.getColumnIndex(cursor, "template_name");
    final String _tmpTemplateName;
    _tmpTemplateName = _cursorIndexOfTemplateName == -1 ? null : cursor.getString(_cursorIndexOfTemplateName);
    final int _cursorIndexOfStartsAt = CursorUtil.getColumnIndex(cursor, "starts_at");
    final long _tmpStartsAt;
    _tmpStartsAt = _cursorIndexOfStartsAt == -1 ? 0L : cursor.getLong(_cursorIndexOfStartsAt);
    final int _cursorIndexOfEndsAt = CursorUtil.getColumnIndex(cursor, "ends_at");
    final long _tmpEndsAt;
    _tmpEndsAt = _cursorIndexOfEndsAt == -1 ? 0L : cursor.getLong(_cursorIndexOfEndsAt);
    final int _cursorIndexOfAttendanceStatus = CursorUtil.getColumnIndex(cursor, "attendance_status");
    final String _tmpAttendanceStatusRawData;
    _tmpAttendanceStatusRawData = _cursorIndexOfAttendanceStatus == -1 ? null : cursor.getString(_cursorIndexOfAttendanceStatus);
    final int _cursorIndexOfTeacherTitle = CursorUtil.getColumnIndex(cursor, "teacher_title");
    final String _tmpTeacherTitle;
    _tmpTeacherTitle = _cursorIndexOfTeacherTitle == -1 ? null : cursor.getString(_cursorIndexOfTeacherTitle);
    final int _cursorIndexOfTeacherSurname = CursorUtil.getColumnIndex(cursor, "teacher_surname");
    final String _tmpTeacherSurname;
    _tmpTeacherSurname = _cursorIndexOfTeacherSurname == -1 ? null : cursor.getString(_cursorIndexOfTeacherSurname);
    final int _cursorIndexOfLocationName = CursorUtil.getColumnIndex(cursor, "location_name");
    final String _tmpLocation;
    _tmpLocation = _cursorIndexOfLocationName == -1 ? null : cursor.getString(_cursorIndexOfLocationName);
    final int _cursorIndexOfComments = CursorUtil.getColumnIndex(cursor, "comments");
    final String _tmpComments;
    _tmpComments = _cursorIndexOfComments == -1 ? null : cursor.getString(_cursorIndexOfComments);
    final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndex(cursor, "kudos_reason_id");
    final long _tmpKudosReasonId;
    _tmpKudosReasonId = _cursorIndexOfKudosReasonId == -1 ? 0L : cursor.getLong(_cursorIndexOfKudosReasonId);
    final int _cursorIndexOfRecordedByEmployeeId = CursorUtil.getColumnIndex(cursor, "recorded_by_employee_id");
    final long _tmpRecordedByEmployeeId;
    _tmpRecordedByEmployeeId = _cursorIndexOfRecordedByEmployeeId == -1 ? 0L : cursor.getLong(_cursorIndexOfRecordedByEmployeeId);
    final int _cursorIndexOfDetentionTemplateId = CursorUtil.getColumnIndex(cursor, "detention_template_id");
    final long _tmpDetentionTemplateId;
    _tmpDetentionTemplateId = _cursorIndexOfDetentionTemplateId == -1 ? 0L : cursor.getLong(_cursorIndexOfDetentionTemplateId);
    final int _cursorIndexOfDetentionStudentIdsRawData = CursorUtil.getColumnIndex(cursor, "detention_student_ids");
    final String _tmpDetentionStudentIdsRawData;
    // The -1 test comes first and short-circuits, so isNull is never called with an absent
    // column's index.
    if (_cursorIndexOfDetentionStudentIdsRawData == -1 || cursor.isNull(_cursorIndexOfDetentionStudentIdsRawData)) {
      _tmpDetentionStudentIdsRawData = null;
    } else {
      _tmpDetentionStudentIdsRawData = cursor.getString(_cursorIndexOfDetentionStudentIdsRawData);
    }
    final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(cursor, "cached_at");
    final long _tmpCachedAt;
    _tmpCachedAt = _cursorIndexOfCachedAt == -1 ? 0L : cursor.getLong(_cursorIndexOfCachedAt);
    return new Detention(_tmpId, _tmpName, _tmpTemplateName, _tmpStartsAt, _tmpEndsAt, _tmpAttendanceStatusRawData, _tmpTeacherTitle, _tmpTeacherSurname, _tmpLocation, _tmpComments, _tmpKudosReasonId, _tmpRecordedByEmployeeId, _tmpDetentionTemplateId, _tmpDetentionStudentIdsRawData, _tmpCachedAt);
  }
}
