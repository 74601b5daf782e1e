/*
 * Stores and loads KudosEvent objects as rows of the kudos_events SQLite table using Room's
 * statement adapters and cursor helpers. The constructor builds four reusable statements against a
 * single RoomDatabase: an insert-or-replace of all 25 columns, a delete by _id, a full-row update
 * matched on _id, and an unconditional wipe of the table. Each write method runs its statement
 * inside its own transaction. The two read methods run a query, copy each cursor row into a new
 * KudosEvent by column name, and then close the cursor and release the query. The untyped insert,
 * delete and update entry points cast their argument and hand it to the matching typed method.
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

import uk.co.pelrevan.android.db.entities.KudosEvent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KudosEventDaoImpl implements KudosEventDao {
  // The database that every adapter, shared statement and query in this class is bound to, and on
  // which every transaction here is begun and ended.
  private final RoomDatabase database;

  // Writes all 25 columns of an event. Because its SQL is INSERT OR REPLACE, an event whose _id
  // already exists replaces the stored row instead of raising a constraint error.
  private final EntityInsertionAdapter<KudosEvent> insertionAdapter;

  // Removes a row by primary key only; every other field of the event passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<KudosEvent> deletionAdapter;

  // Rewrites every column of the row whose _id equals the event's id. UPDATE OR ABORT makes a
  // constraint conflict abort the statement rather than replace or ignore rows.
  private final EntityDeletionOrUpdateAdapter<KudosEvent> updateAdapter;

  // A single compiled statement reused across calls; each acquire in deleteAll must be paired with
  // a release.
  private final SharedSQLiteStatement deleteAllStatement;

  public KudosEventDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<KudosEvent>(database) {
      @NonNull
      @Override
      @SuppressWarnings("deprecation")
      protected String createQuery() {
        // The column list order defines the bind indices used below: _id is 1, description is 4,
        // cached_at is 25. Adding or moving a column means changing this list, the placeholder
        // count, the update SQL and both bind methods together.
        return "INSERT OR REPLACE INTO `kudos_events` (`_id`,`happened_on`,`recorded_on`,`description`,`is_description_shared`,`is_positive`,`kudos_reason_id`,`kudos_reason_description`,`kudos_lookups_status_id`,`kudos_lookups_status_description`,`kudos_lookups_time_id`,`kudos_lookups_time_description`,`kudos_lookups_activity_id`,`kudos_lookups_activity_description`,`assignment_id`,`points`,`is_points_available`,`employee_id`,`employee_title`,`employee_surname`,`employee_avatar`,`kudos_participant_ids`,`student_ids`,`student_praise_ids`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull KudosEvent entity) {
        // SQLite parameter indices start at 1, so the entity's id goes to the first placeholder,
        // the _id column.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getHappenedOnMillis());
        statement.bindLong(3, entity.getRecordedOnMillis());
        // Description is one of the nullable columns, so a null value is bound as SQL NULL rather
        // than passed to bindString.
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else  {
          statement.bindString(4, entity.getDescription());
        }
        // Booleans are stored as integers 1 or 0; the readers below treat any nonzero value as
        // true.
        final int _tmp = entity.isDescriptionShared() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isPositive() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getKudosReasonId());
        // The reason, lookup, employee title, surname and avatar strings are bound directly with
        // bindString, without the null branch that description and the three id lists get.
        statement.bindString(8, entity.getKudosReasonDescription());
        statement.bindLong(9, entity.getKudosLookupsStatusId());
        statement.bindString(10, entity.getKudosLookupsStatusDescription());
        statement.bindLong(11, entity.getKudosLookupsTimeId());
        statement.bindString(12, entity.getKudosLookupsTimeDescription());
        statement.bindLong(13, entity.getKudosLookupsActivityId());
        statement.bindString(14, entity.getKudosLookupsActivityDescription());
        statement.bindLong(15, entity.getAssignmentId());
        statement.bindLong(16, entity.getPoints());
        final int _tmp_2 = entity.isPointsAvailable() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        statement.bindLong(18, entity.getEmployeeId());
        statement.bindString(19, entity.getEmployeeTitle());
        statement.bindString(20, entity.getEmployeeSurname());
        statement.bindString(21, entity.getEmployeeAvatarRawData());
        // The participant, student and praise id lists are stored as the raw text their getters
        // return, with null becoming SQL NULL.
        if (entity.getKudosParticipantIdsRawData() == null) {
          statement.bindNull(22);
        } else  {
          statement.bindString(22, entity.getKudosParticipantIdsRawData());
        }
        if (entity.getStudentIdsRawData() == null) {
          statement.bindNull(23);
        } else  {
          statement.bindString(23, entity.getStudentIdsRawData());
        }
        if (entity.getStudentPraiseIdsRawData() == null) {
          statement.bindNull(24);
        } else  {
          statement.bindString(24, entity.getStudentPraiseIdsRawData());
        }
        // cached_at comes from the entity, not the clock, so the caller decides the stored cache
        // time.
        statement.bindLong(25, entity.getCachedAt());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<KudosEvent>(database) {
      @NonNull
      @Override
      @SuppressWarnings("deprecation")
      protected String createQuery() {
        // One placeholder, bound to the event's id below.
        return "DELETE FROM `kudos_events` WHERE `_id` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull KudosEvent entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<KudosEvent>(database) {
      @NonNull
      @Override
      @SuppressWarnings("deprecation")
      protected String createQuery() {
        // The SET list repeats the insert's 25 columns, including _id itself, and a 26th
        // placeholder feeds the WHERE clause. If no row has that _id, nothing changes and no row
        // is inserted.
        return "UPDATE OR ABORT `kudos_events` SET `_id` = ?,`happened_on` = ?,`recorded_on` = ?,`description` = ?,`is_description_shared` = ?,`is_positive` = ?,`kudos_reason_id` = ?,`kudos_reason_description` = ?,`kudos_lookups_status_id` = ?,`kudos_lookups_status_description` = ?,`kudos_lookups_time_id` = ?,`kudos_lookups_time_description` = ?,`kudos_lookups_activity_id` = ?,`kudos_lookups_activity_description` = ?,`assignment_id` = ?,`points` = ?,`is_points_available` = ?,`employee_id` = ?,`employee_title` = ?,`employee_surname` = ?,`employee_avatar` = ?,`kudos_participant_ids` = ?,`student_ids` = ?,`student_praise_ids` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      @SuppressWarnings("deprecation")
      protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull KudosEvent entity) {
        // Parameters 1 to 25 mirror the insert binding exactly, so both adapters write the same
        // representation of every field.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getHappenedOnMillis());
        statement.bindLong(3, entity.getRecordedOnMillis());
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else  {
          statement.bindString(4, entity.getDescription());
        }
        final int _tmp = entity.isDescriptionShared() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isPositive() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getKudosReasonId());
        statement.bindString(8, entity.getKudosReasonDescription());
        statement.bindLong(9, entity.getKudosLookupsStatusId());
        statement.bindString(10, entity.getKudosLookupsStatusDescription());
        statement.bindLong(11, entity.getKudosLookupsTimeId());
        statement.bindString(12, entity.getKudosLookupsTimeDescription());
        statement.bindLong(13, entity.getKudosLookupsActivityId());
        statement.bindString(14, entity.getKudosLookupsActivityDescription());
        statement.bindLong(15, entity.getAssignmentId());
        statement.bindLong(16, entity.getPoints());
        final int _tmp_2 = entity.isPointsAvailable() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        statement.bindLong(18, entity.getEmployeeId());
        statement.bindString(19, entity.getEmployeeTitle());
        statement.bindString(20, entity.getEmployeeSurname());
        statement.bindString(21, entity.getEmployeeAvatarRawData());
        if (entity.getKudosParticipantIdsRawData() == null) {
          statement.bindNull(22);
        } else  {
          statement.bindString(22, entity.getKudosParticipantIdsRawData());
        }
        if (entity.getStudentIdsRawData() == null) {
          statement.bindNull(23);
        } else  {
          statement.bindString(23, entity.getStudentIdsRawData());
        }
        if (entity.getStudentPraiseIdsRawData() == null) {
          statement.bindNull(24);
        } else  {
          statement.bindString(24, entity.getStudentPraiseIdsRawData());
        }
        statement.bindLong(25, entity.getCachedAt());
        // The WHERE parameter is the same id as parameter 1, so the row is matched on its own id
        // and keeps it: for an event with id 42 the statement becomes SET _id = 42, ... WHERE _id
        // = 42.
        statement.bindLong(26, entity.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @NonNull
      @Override
      @SuppressWarnings("deprecation")
      public String createQuery() {
        // With no WHERE clause, every row of kudos_events is removed.
        final String _query = "DELETE FROM kudos_events";
        return _query;
      }
    };
  }

  // Returns the shared immutable empty list from Collections as a raw List, so callers cannot add
  // to it.
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  // Casts to KudosEvent, so an argument of any other type throws ClassCastException before
  // touching the database.
  @Override
  public long insert(Object entity) {
    return insertEvent((KudosEvent) entity);
  }

  // Casts and delegates to deleteEvent; any other argument type fails with ClassCastException.
  @Override
  public void delete(Object entity) {
    deleteEvent((KudosEvent) entity);
  }

  // Casts and delegates to updateEvent; any other argument type fails with ClassCastException.
  @Override
  public void update(Object entity) {
    updateEvent((KudosEvent) entity);
  }

  // Returns the rowid that SQLite reports for the inserted row, including when an existing row
  // with the same _id was replaced. If the insert throws, the transaction is never marked
  // successful, so endTransaction in finally rolls it back and the exception propagates.
  @Override
  public long insertEvent(final KudosEvent event) {
    // This is Room's check that a blocking call is not made inside a suspending transaction; it
    // runs before any transaction is opened.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(event);
      // The transaction must be marked successful before endTransaction, otherwise ending it
      // discards the insert.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // The delete count from handle is dropped, so deleting an event with no matching row completes
  // without error or signal.
  @Override
  public void deleteEvent(final KudosEvent event) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handle(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // The updated-row count is dropped, so updating an event whose id is not stored silently does
  // nothing.
  @Override
  public void updateEvent(final KudosEvent event) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Looks up a single event by primary key and returns null when no row matches; no transaction is
  // opened because it only reads.
  @Override
  public KudosEvent findById(final long id) {
    final String _sql = "SELECT * FROM kudos_events WHERE _id = ? LIMIT 1";
    // The query object is taken from Room's pool with one argument slot and has to be released,
    // which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // The false argument asks for the cursor not to be copied into memory, and null means no
    // cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before any row is read, so the table's
      // physical column order does not matter. A missing column throws instead of returning wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "happened_on");
      final int _cursorIndexOfRecordedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_on");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDescriptionShared = CursorUtil.getColumnIndexOrThrow(_cursor, "is_description_shared");
      final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_positive");
      final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
      final int _cursorIndexOfKudosReasonDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_description");
      final int _cursorIndexOfKudosLookupsStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_status_id");
      final int _cursorIndexOfKudosLookupsStatusDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_status_description");
      final int _cursorIndexOfKudosLookupsTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_time_id");
      final int _cursorIndexOfKudosLookupsTimeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_time_description");
      final int _cursorIndexOfKudosLookupsActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_activity_id");
      final int _cursorIndexOfKudosLookupsActivityDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_activity_description");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfPointsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_points_available");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_title");
      final int _cursorIndexOfEmployeeSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_surname");
      final int _cursorIndexOfEmployeeAvatarRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_avatar");
      final int _cursorIndexOfKudosParticipantIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_participant_ids");
      final int _cursorIndexOfStudentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
      final int _cursorIndexOfStudentPraiseIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "student_praise_ids");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final KudosEvent _result;
      // moveToFirst returns false on an empty cursor, which is how an unknown id ends in a null
      // result.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHappenedOnMillis;
        _tmpHappenedOnMillis = _cursor.getLong(_cursorIndexOfHappenedOnMillis);
        final long _tmpRecordedOnMillis;
        _tmpRecordedOnMillis = _cursor.getLong(_cursorIndexOfRecordedOnMillis);
        final String _tmpDescription;
        // Only description and the three id-list columns are checked with isNull; the other string
        // columns are read directly with getString.
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpDescriptionShared;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDescriptionShared);
        // Any nonzero stored integer reads as true: 1 gives true, 0 gives false.
        _tmpDescriptionShared = _tmp != 0;
        final boolean _tmpPositive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPositive);
        _tmpPositive = _tmp_1 != 0;
        final long _tmpKudosReasonId;
        _tmpKudosReasonId = _cursor.getLong(_cursorIndexOfKudosReasonId);
        final String _tmpKudosReasonDescription;
        _tmpKudosReasonDescription = _cursor.getString(_cursorIndexOfKudosReasonDescription);
        final long _tmpKudosLookupsStatusId;
        _tmpKudosLookupsStatusId = _cursor.getLong(_cursorIndexOfKudosLookupsStatusId);
        final String _tmpKudosLookupsStatusDescription;
        _tmpKudosLookupsStatusDescription = _cursor.getString(_cursorIndexOfKudosLookupsStatusDescription);
        final long _tmpKudosLookupsTimeId;
        _tmpKudosLookupsTimeId = _cursor.getLong(_cursorIndexOfKudosLookupsTimeId);
        final String _tmpKudosLookupsTimeDescription;
        _tmpKudosLookupsTimeDescription = _cursor.getString(_cursorIndexOfKudosLookupsTimeDescription);
        final long _tmpKudosLookupsActivityId;
        _tmpKudosLookupsActivityId = _cursor.getLong(_cursorIndexOfKudosLookupsActivityId);
        final String _tmpKudosLookupsActivityDescription;
        _tmpKudosLookupsActivityDescription = _cursor.getString(_cursorIndexOfKudosLookupsActivityDescription);
        final long _tmpAssignmentId;
        _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final boolean _tmpPointsAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPointsAvailable);
        _tmpPointsAvailable = _tmp_2 != 0;
        final long _tmpEmployeeId;
        _tmpEmployeeId = _cursor.getLong(_cursorIndexOfEmployeeId);
        final String _tmpEmployeeTitle;
        _tmpEmployeeTitle = _cursor.getString(_cursorIndexOfEmployeeTitle);
        final String _tmpEmployeeSurname;
        _tmpEmployeeSurname = _cursor.getString(_cursorIndexOfEmployeeSurname);
        final String _tmpEmployeeAvatarRawData;
        _tmpEmployeeAvatarRawData = _cursor.getString(_cursorIndexOfEmployeeAvatarRawData);
        final String _tmpKudosParticipantIdsRawData;
        if (_cursor.isNull(_cursorIndexOfKudosParticipantIdsRawData)) {
          _tmpKudosParticipantIdsRawData = null;
        } else {
          _tmpKudosParticipantIdsRawData = _cursor.getString(_cursorIndexOfKudosParticipantIdsRawData);
        }
        final String _tmpStudentIdsRawData;
        if (_cursor.isNull(_cursorIndexOfStudentIdsRawData)) {
          _tmpStudentIdsRawData = null;
        } else {
          _tmpStudentIdsRawData = _cursor.getString(_cursorIndexOfStudentIdsRawData);
        }
        final String _tmpStudentPraiseIdsRawData;
        if (_cursor.isNull(_cursorIndexOfStudentPraiseIdsRawData)) {
          _tmpStudentPraiseIdsRawData = null;
        } else {
          _tmpStudentPraiseIdsRawData = _cursor.getString(_cursorIndexOfStudentPraiseIdsRawData);
        }
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // The 25 constructor arguments follow the same order as the table's columns, from id
        // through cachedAt, and must stay aligned with KudosEvent's constructor.
        _result = new KudosEvent(_tmpId,_tmpHappenedOnMillis,_tmpRecordedOnMillis,_tmpDescription,_tmpDescriptionShared,_tmpPositive,_tmpKudosReasonId,_tmpKudosReasonDescription,_tmpKudosLookupsStatusId,_tmpKudosLookupsStatusDescription,_tmpKudosLookupsTimeId,_tmpKudosLookupsTimeDescription,_tmpKudosLookupsActivityId,_tmpKudosLookupsActivityDescription,_tmpAssignmentId,_tmpPoints,_tmpPointsAvailable,_tmpEmployeeId,_tmpEmployeeTitle,_tmpEmployeeSurname,_tmpEmployeeAvatarRawData,_tmpKudosParticipantIdsRawData,_tmpStudentIdsRawData,_tmpStudentPraiseIdsRawData,_tmpCachedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole table sorted by the given column. An empty table gives an empty list, not
  // null.
  @Override
  public List<KudosEvent> getAllOrdered(final String orderingColumnName) {
    // The ordering clause is spliced into the SQL text, because a bound parameter would only be a
    // constant value.
    final String _sql = "SELECT * FROM kudos_events ORDER BY " + orderingColumnName;
    // No placeholders are used, so the query is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The query runs outside any transaction, as in findById.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHappenedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "happened_on");
      final int _cursorIndexOfRecordedOnMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "recorded_on");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDescriptionShared = CursorUtil.getColumnIndexOrThrow(_cursor, "is_description_shared");
      final int _cursorIndexOfPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_positive");
      final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
      final int _cursorIndexOfKudosReasonDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_description");
      final int _cursorIndexOfKudosLookupsStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_status_id");
      final int _cursorIndexOfKudosLookupsStatusDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_status_description");
      final int _cursorIndexOfKudosLookupsTimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_time_id");
      final int _cursorIndexOfKudosLookupsTimeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_time_description");
      final int _cursorIndexOfKudosLookupsActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_activity_id");
      final int _cursorIndexOfKudosLookupsActivityDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_activity_description");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfPointsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_points_available");
      final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_id");
      final int _cursorIndexOfEmployeeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_title");
      final int _cursorIndexOfEmployeeSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_surname");
      final int _cursorIndexOfEmployeeAvatarRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_avatar");
      final int _cursorIndexOfKudosParticipantIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_participant_ids");
      final int _cursorIndexOfStudentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
      final int _cursorIndexOfStudentPraiseIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "student_praise_ids");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // The list is sized from the cursor's row count, so it does not need to grow while rows are
      // added.
      final List<KudosEvent> _result = new ArrayList<KudosEvent>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops when it returns false.
      while (_cursor.moveToNext()) {
        final KudosEvent _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHappenedOnMillis;
        _tmpHappenedOnMillis = _cursor.getLong(_cursorIndexOfHappenedOnMillis);
        final long _tmpRecordedOnMillis;
        _tmpRecordedOnMillis = _cursor.getLong(_cursorIndexOfRecordedOnMillis);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        // The three boolean columns decode the same way as in findById: a nonzero integer becomes
        // true.
        final boolean _tmpDescriptionShared;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDescriptionShared);
        _tmpDescriptionShared = _tmp != 0;
        final boolean _tmpPositive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPositive);
        _tmpPositive = _tmp_1 != 0;
        final long _tmpKudosReasonId;
        _tmpKudosReasonId = _cursor.getLong(_cursorIndexOfKudosReasonId);
        final String _tmpKudosReasonDescription;
        _tmpKudosReasonDescription = _cursor.getString(_cursorIndexOfKudosReasonDescription);
        final long _tmpKudosLookupsStatusId;
        _tmpKudosLookupsStatusId = _cursor.getLong(_cursorIndexOfKudosLookupsStatusId);
        final String _tmpKudosLookupsStatusDescription;
        _tmpKudosLookupsStatusDescription = _cursor.getString(_cursorIndexOfKudosLookupsStatusDescription);
        final long _tmpKudosLookupsTimeId;
        _tmpKudosLookupsTimeId = _cursor.getLong(_cursorIndexOfKudosLookupsTimeId);
        final String _tmpKudosLookupsTimeDescription;
        _tmpKudosLookupsTimeDescription = _cursor.getString(_cursorIndexOfKudosLookupsTimeDescription);
        final long _tmpKudosLookupsActivityId;
        _tmpKudosLookupsActivityId = _cursor.getLong(_cursorIndexOfKudosLookupsActivityId);
        final String _tmpKudosLookupsActivityDescription;
        _tmpKudosLookupsActivityDescription = _cursor.getString(_cursorIndexOfKudosLookupsActivityDescription);
        final long _tmpAssignmentId;
        _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final boolean _tmpPointsAvailable;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPointsAvailable);
        _tmpPointsAvailable = _tmp_2 != 0;
        final long _tmpEmployeeId;
        _tmpEmployeeId = _cursor.getLong(_cursorIndexOfEmployeeId);
        final String _tmpEmployeeTitle;
        _tmpEmployeeTitle = _cursor.getString(_cursorIndexOfEmployeeTitle);
        final String _tmpEmployeeSurname;
        _tmpEmployeeSurname = _cursor.getString(_cursorIndexOfEmployeeSurname);
        final String _tmpEmployeeAvatarRawData;
        _tmpEmployeeAvatarRawData = _cursor.getString(_cursorIndexOfEmployeeAvatarRawData);
        // The three nullable id lists keep SQL NULL as Java null instead of converting it to a
        // string.
        final String _tmpKudosParticipantIdsRawData;
        if (_cursor.isNull(_cursorIndexOfKudosParticipantIdsRawData)) {
          _tmpKudosParticipantIdsRawData = null;
        } else {
          _tmpKudosParticipantIdsRawData = _cursor.getString(_cursorIndexOfKudosParticipantIdsRawData);
        }
        final String _tmpStudentIdsRawData;
        if (_cursor.isNull(_cursorIndexOfStudentIdsRawData)) {
          _tmpStudentIdsRawData = null;
        } else {
          _tmpStudentIdsRawData = _cursor.getString(_cursorIndexOfStudentIdsRawData);
        }
        final String _tmpStudentPraiseIdsRawData;
        if (_cursor.isNull(_cursorIndexOfStudentPraiseIdsRawData)) {
          _tmpStudentPraiseIdsRawData = null;
        } else {
          _tmpStudentPraiseIdsRawData = _cursor.getString(_cursorIndexOfStudentPraiseIdsRawData);
        }
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // Each row becomes a new KudosEvent, built with the same argument order as in findById.
        _item = new KudosEvent(_tmpId,_tmpHappenedOnMillis,_tmpRecordedOnMillis,_tmpDescription,_tmpDescriptionShared,_tmpPositive,_tmpKudosReasonId,_tmpKudosReasonDescription,_tmpKudosLookupsStatusId,_tmpKudosLookupsStatusDescription,_tmpKudosLookupsTimeId,_tmpKudosLookupsTimeDescription,_tmpKudosLookupsActivityId,_tmpKudosLookupsActivityDescription,_tmpAssignmentId,_tmpPoints,_tmpPointsAvailable,_tmpEmployeeId,_tmpEmployeeTitle,_tmpEmployeeSurname,_tmpEmployeeAvatarRawData,_tmpKudosParticipantIdsRawData,_tmpStudentIdsRawData,_tmpStudentPraiseIdsRawData,_tmpCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and release happen in this order even if mapping a row throws partway through the
      // loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every row in one transaction and discards the deleted-row count.
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts, so the outer finally can
    // release it even if beginning or ending the transaction throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is not used here.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Releasing returns the compiled statement to the shared holder so the next deleteAll can
      // reuse it.
      deleteAllStatement.release(_stmt);
    }
  }
}
