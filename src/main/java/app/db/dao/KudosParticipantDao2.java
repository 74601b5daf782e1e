/*
 * Stores and reads KudosParticipant records in the kudos_participants table through a RoomDatabase
 * passed to the constructor. Four reusable statements are built up front: insert-or-replace,
 * delete by _id, full update by _id, and a table-wide delete. Each is used by a write method that
 * opens and closes its own transaction. Reads resolve all sixteen column positions by name, read
 * every column of a row into locals, then build the participant in one constructor call. Text
 * columns are bound and read with no null branch, and the single boolean is kept as an integer 1
 * or 0.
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

import uk.co.pelrevan.android.db.entities.KudosParticipant;

/**
 * All methods are synchronous and run on the caller's thread; the four statement fields are fixed
 * at construction and shared by every call.
 */
public final class KudosParticipantDao2 implements KudosParticipantDao {
  /**
   * The one database every statement, transaction and query in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Binds sixteen participant fields for an insert that replaces any row with the same _id.
   */
  private final EntityInsertionAdapter __insertAdapterOfKudosParticipant;

  /**
   * Removes a row chosen only by the participant's id.
   */
  private final EntityDeletionOrUpdateAdapter __deleteAdapterOfKudosParticipant;

  /**
   * Overwrites all sixteen columns of the row matched by id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfKudosParticipant;

  /**
   * A single compiled DELETE, checked out and returned around each deleteAll call so it is reused
   * rather than recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public KudosParticipantDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfKudosParticipant = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // Unlike the bookstore insert, there is no nullif here, so an id of 0 is written as 0, and
        // OR REPLACE removes any row already holding the same _id before inserting. Sixteen
        // columns match sixteen placeholders, in this order.
        return "INSERT OR REPLACE INTO `kudos_participants` (`_id`,`participant_role`,`kudos_lookups_role_id`,`kudos_lookups_role_description`,`kudos_lookups_outcome_id`,`kudos_lookups_outcome_description`,`user_id`,`user_type`,`user_title`,`user_forename`,`user_surname`,`user_avatar`,`kudos_event_id`,`points`,`is_points_available`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        // The adapter is untyped, so anything other than a KudosParticipant fails here with
        // ClassCastException.
        bindInsert(statement, (KudosParticipant) entity);
      }

      protected void bindInsert(final SupportSQLiteStatement statement,
          final KudosParticipant entity) {
        // No string field has a null branch and no bindNull is used, so every text getter is
        // expected to return a value; nothing here writes SQL NULL.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getParticipantRole());
        statement.bindLong(3, entity.getKudosLookupsRoleId());
        statement.bindString(4, entity.getKudosLookupsRoleDescription());
        statement.bindLong(5, entity.getKudosLookupsOutcomeId());
        statement.bindString(6, entity.getKudosLookupsOutcomeDescription());
        statement.bindLong(7, entity.getUserId());
        statement.bindString(8, entity.getUserType());
        statement.bindString(9, entity.getUserTitle());
        statement.bindString(10, entity.getUserForename());
        statement.bindString(11, entity.getUserSurname());
        // The avatar raw data goes into the user_avatar column, and the read methods map that
        // column back to the same field.
        statement.bindString(12, entity.getUserAvatarRawData());
        statement.bindLong(13, entity.getKudosEventId());
        statement.bindLong(14, entity.getPoints());
        final int _tmp;
        // The boolean becomes 1 or 0 before binding; when read back, any non-zero value counts as
        // true.
        _tmp = entity.isPointsAvailable() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getCachedAt());
      }
    };
    this.__deleteAdapterOfKudosParticipant = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Only _id is matched, so the rest of the participant's fields are ignored when deleting.
        return "DELETE FROM `kudos_participants` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindDelete(statement, (KudosParticipant) entity);
      }

      protected void bindDelete(final SupportSQLiteStatement statement,
          final KudosParticipant entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfKudosParticipant = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // A constraint conflict aborts the statement and throws, so the transaction in
        // updateParticipant is never marked successful and rolls back. The row is found through
        // the id at the final placeholder.
        return "UPDATE OR ABORT `kudos_participants` SET `_id` = ?,`participant_role` = ?,`kudos_lookups_role_id` = ?,`kudos_lookups_role_description` = ?,`kudos_lookups_outcome_id` = ?,`kudos_lookups_outcome_description` = ?,`user_id` = ?,`user_type` = ?,`user_title` = ?,`user_forename` = ?,`user_surname` = ?,`user_avatar` = ?,`kudos_event_id` = ?,`points` = ?,`is_points_available` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final Object entity) {
        bindUpdate(statement, (KudosParticipant) entity);
      }

      protected void bindUpdate(final SupportSQLiteStatement statement,
          final KudosParticipant entity) {
        // Positions 1 to 16 follow the SET list exactly; reordering a column here or in the SQL
        // writes values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getParticipantRole());
        statement.bindLong(3, entity.getKudosLookupsRoleId());
        statement.bindString(4, entity.getKudosLookupsRoleDescription());
        statement.bindLong(5, entity.getKudosLookupsOutcomeId());
        statement.bindString(6, entity.getKudosLookupsOutcomeDescription());
        statement.bindLong(7, entity.getUserId());
        statement.bindString(8, entity.getUserType());
        statement.bindString(9, entity.getUserTitle());
        statement.bindString(10, entity.getUserForename());
        statement.bindString(11, entity.getUserSurname());
        statement.bindString(12, entity.getUserAvatarRawData());
        statement.bindLong(13, entity.getKudosEventId());
        statement.bindLong(14, entity.getPoints());
        final int _tmp;
        _tmp = entity.isPointsAvailable() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getCachedAt());
        // This binds the WHERE id; an id with no row updates zero rows and does not throw.
        statement.bindLong(17, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No filter, so the table is emptied.
        final String _query = "DELETE FROM kudos_participants";
        return _query;
      }
    };
  }

  /**
   * Hands back the immutable empty list from Collections, which throws
   * UnsupportedOperationException on any add.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Applies the update inside its own transaction. An exception from handle skips the success
   * mark, so endTransaction rolls the change back. The row count from handle is discarded.
   */
  public void updateParticipant(final KudosParticipant kudosParticipant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfKudosParticipant.handle(kudosParticipant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the statement returns
    // to its owner even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of removed rows is ignored; an already empty table just deletes nothing.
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
    // The sort clause is written into the SQL, since a bound value cannot name a column.
    final String _sql = "SELECT * FROM kudos_participants ORDER BY " + orderBy;
    // No bind arguments, because orderBy is part of the SQL text itself; an empty string leaves a
    // bare ORDER BY, which SQLite rejects as a syntax error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned rather than copying it, and null means no cancellation
    // signal; the cursor is closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All sixteen positions are looked up by name once, before any row is read; a column missing
      // from the result throws IllegalArgumentException at this point.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfParticipantRole = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_role");
      final int _cursorIndexOfKudosLookupsRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_role_id");
      final int _cursorIndexOfKudosLookupsRoleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_role_description");
      final int _cursorIndexOfKudosLookupsOutcomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_outcome_id");
      final int _cursorIndexOfKudosLookupsOutcomeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_outcome_description");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
      final int _cursorIndexOfUserForename = CursorUtil.getColumnIndexOrThrow(_cursor, "user_forename");
      final int _cursorIndexOfUserSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_surname");
      // The field and the column have different names: user_avatar feeds UserAvatarRawData, so
      // renaming either side means updating this lookup and the one in findById.
      final int _cursorIndexOfUserAvatarRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfKudosEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_event_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfIsPointsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_points_available");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // Presized to the row count so adding rows never grows the list; with zero rows the loop
      // does not run and an empty list is returned.
      final List<KudosParticipant> _result = new ArrayList<KudosParticipant>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KudosParticipant _item;
        // Every value is read into a local first, because the participant is built in one
        // constructor call. The compiler checks that call's argument order only by type, so
        // swapping two strings or two longs would go unnoticed.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpParticipantRole;
        // There is no isNull check here, unlike the bookstore reads; a text cell is passed on as
        // getString returns it.
        _tmpParticipantRole = _cursor.getString(_cursorIndexOfParticipantRole);
        final long _tmpKudosLookupsRoleId;
        _tmpKudosLookupsRoleId = _cursor.getLong(_cursorIndexOfKudosLookupsRoleId);
        final String _tmpKudosLookupsRoleDescription;
        _tmpKudosLookupsRoleDescription = _cursor.getString(_cursorIndexOfKudosLookupsRoleDescription);
        final long _tmpKudosLookupsOutcomeId;
        _tmpKudosLookupsOutcomeId = _cursor.getLong(_cursorIndexOfKudosLookupsOutcomeId);
        final String _tmpKudosLookupsOutcomeDescription;
        _tmpKudosLookupsOutcomeDescription = _cursor.getString(_cursorIndexOfKudosLookupsOutcomeDescription);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        final String _rawUserTitle;
        // The raw value reaches the title local unchanged; no conversion happens between the two.
        _rawUserTitle = _cursor.getString(_cursorIndexOfUserTitle);
        final String _tmpUserTitle;
        _tmpUserTitle = _rawUserTitle;
        final String _tmpUserForename;
        _tmpUserForename = _cursor.getString(_cursorIndexOfUserForename);
        final String _tmpUserSurname;
        _tmpUserSurname = _cursor.getString(_cursorIndexOfUserSurname);
        final String _rawUserAvatar;
        _rawUserAvatar = _cursor.getString(_cursorIndexOfUserAvatarRawData);
        final String _tmpUserAvatarRawData;
        _tmpUserAvatarRawData = _rawUserAvatar;
        final long _tmpKudosEventId;
        _tmpKudosEventId = _cursor.getLong(_cursorIndexOfKudosEventId);
        final int _tmpPoints;
        // Read with getInt into an int, which is the type passed to the constructor.
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final boolean _tmpIsPointsAvailable;
        final int _rawIsPointsAvailable;
        _rawIsPointsAvailable = _cursor.getInt(_cursorIndexOfIsPointsAvailable);
        // Any non-zero integer becomes true, so a stored 1 or 5 gives true and only 0 gives false.
        _tmpIsPointsAvailable = _rawIsPointsAvailable != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // Arguments follow the column order of the table, the same order the insert binds them in.
        _item = new KudosParticipant(_tmpId,_tmpParticipantRole,_tmpKudosLookupsRoleId,_tmpKudosLookupsRoleDescription,_tmpKudosLookupsOutcomeId,_tmpKudosLookupsOutcomeDescription,_tmpUserId,_tmpUserType,_tmpUserTitle,_tmpUserForename,_tmpUserSurname,_tmpUserAvatarRawData,_tmpKudosEventId,_tmpPoints,_tmpIsPointsAvailable,_tmpCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, so the cursor is closed and the pooled query released even when a
      // lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KudosParticipant findById(final long id) {
    // The id is bound as parameter 1, and LIMIT 1 returns at most one row.
    final String _sql = "SELECT * FROM kudos_participants WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfParticipantRole = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_role");
      final int _cursorIndexOfKudosLookupsRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_role_id");
      final int _cursorIndexOfKudosLookupsRoleDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_role_description");
      final int _cursorIndexOfKudosLookupsOutcomeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_outcome_id");
      final int _cursorIndexOfKudosLookupsOutcomeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_lookups_outcome_description");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_type");
      final int _cursorIndexOfUserTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "user_title");
      final int _cursorIndexOfUserForename = CursorUtil.getColumnIndexOrThrow(_cursor, "user_forename");
      final int _cursorIndexOfUserSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_surname");
      final int _cursorIndexOfUserAvatarRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "user_avatar");
      final int _cursorIndexOfKudosEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_event_id");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      final int _cursorIndexOfIsPointsAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_points_available");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final KudosParticipant _result;
      // An id with no row leaves moveToFirst false and the method returns null, so callers must
      // handle a missing participant.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpParticipantRole;
        _tmpParticipantRole = _cursor.getString(_cursorIndexOfParticipantRole);
        final long _tmpKudosLookupsRoleId;
        _tmpKudosLookupsRoleId = _cursor.getLong(_cursorIndexOfKudosLookupsRoleId);
        final String _tmpKudosLookupsRoleDescription;
        _tmpKudosLookupsRoleDescription = _cursor.getString(_cursorIndexOfKudosLookupsRoleDescription);
        final long _tmpKudosLookupsOutcomeId;
        _tmpKudosLookupsOutcomeId = _cursor.getLong(_cursorIndexOfKudosLookupsOutcomeId);
        final String _tmpKudosLookupsOutcomeDescription;
        _tmpKudosLookupsOutcomeDescription = _cursor.getString(_cursorIndexOfKudosLookupsOutcomeDescription);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpUserType;
        _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        final String _rawUserTitle;
        _rawUserTitle = _cursor.getString(_cursorIndexOfUserTitle);
        final String _tmpUserTitle;
        _tmpUserTitle = _rawUserTitle;
        final String _tmpUserForename;
        _tmpUserForename = _cursor.getString(_cursorIndexOfUserForename);
        final String _tmpUserSurname;
        _tmpUserSurname = _cursor.getString(_cursorIndexOfUserSurname);
        final String _rawUserAvatar;
        _rawUserAvatar = _cursor.getString(_cursorIndexOfUserAvatarRawData);
        final String _tmpUserAvatarRawData;
        _tmpUserAvatarRawData = _rawUserAvatar;
        final long _tmpKudosEventId;
        _tmpKudosEventId = _cursor.getLong(_cursorIndexOfKudosEventId);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        final boolean _tmpIsPointsAvailable;
        final int _rawIsPointsAvailable;
        _rawIsPointsAvailable = _cursor.getInt(_cursorIndexOfIsPointsAvailable);
        _tmpIsPointsAvailable = _rawIsPointsAvailable != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // Same constructor call and argument order as the list path; a change to the constructor
        // has to be made in both places.
        _result = new KudosParticipant(_tmpId,_tmpParticipantRole,_tmpKudosLookupsRoleId,_tmpKudosLookupsRoleDescription,_tmpKudosLookupsOutcomeId,_tmpKudosLookupsOutcomeDescription,_tmpUserId,_tmpUserType,_tmpUserTitle,_tmpUserForename,_tmpUserSurname,_tmpUserAvatarRawData,_tmpKudosEventId,_tmpPoints,_tmpIsPointsAvailable,_tmpCachedAt);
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
    // Casts and forwards; a value of another type throws ClassCastException before any database
    // work starts.
    updateParticipant((KudosParticipant) object);
  }



  @Override
  public void delete(final Object object) {
    // Casts and forwards to deleteParticipant, which matches the row by id alone.
    deleteParticipant((KudosParticipant) object);
  }



  @Override
  public long insert(final Object object) {
    // Casts and forwards, returning insertParticipant's row id unchanged.
    return insertParticipant((KudosParticipant) object);
  }

  /**
   * Returns the row id that SQLite reports for the inserted row; the participant object is left as
   * it was passed.
   */
  public long insertParticipant(final KudosParticipant kudosParticipant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfKudosParticipant.insertAndReturnId(kudosParticipant);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteParticipant(final KudosParticipant kudosParticipant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A participant whose id matches no row leaves the table untouched, and the transaction
      // still commits.
      __deleteAdapterOfKudosParticipant.handle(kudosParticipant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
