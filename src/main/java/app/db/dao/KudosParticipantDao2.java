package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosParticipant;

/**
 * Data access for the kudos_participants table. Each write runs in its own transaction, and each
 * read builds fully populated KudosParticipant objects through the 16-argument constructor.
 */
public final class KudosParticipantDao2 implements KudosParticipantDao {
  private final x5.r_2 __db;

  private final x5.j_2 __insertAdapterOfKudosParticipant;

  private final x5.i_2 __deleteAdapterOfKudosParticipant;

  private final x5.i_2 __updateAdapterOfKudosParticipant;

  private final x5.x_2 __preparedStmtOfDeleteAll;

  public KudosParticipantDao2(final x5.r_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfKudosParticipant = new x5.j_2(__db) {
      @Override
      protected String e() {
        // INSERT OR REPLACE means a row whose _id already exists is replaced, not rejected. The
        // sixteen placeholders must stay in the same order as the binds in bindInsert.
        return "INSERT OR REPLACE INTO `kudos_participants` (`_id`,`participant_role`,`kudos_lookups_role_id`,`kudos_lookups_role_description`,`kudos_lookups_outcome_id`,`kudos_lookups_outcome_description`,`user_id`,`user_type`,`user_title`,`user_forename`,`user_surname`,`user_avatar`,`kudos_event_id`,`points`,`is_points_available`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindInsert(statement, (KudosParticipant) entity);
      }

      // Strings are bound without null checks, unlike the bookstore DAO. Bind positions 1 to 16
      // follow the column list in the INSERT text exactly.
      protected void bindInsert(final e6.k_2 statement,
          final KudosParticipant entity) {
        statement.F0(1, entity.getId());
        statement.v0(2, entity.getParticipantRole());
        statement.F0(3, entity.getKudosLookupsRoleId());
        statement.v0(4, entity.getKudosLookupsRoleDescription());
        statement.F0(5, entity.getKudosLookupsOutcomeId());
        statement.v0(6, entity.getKudosLookupsOutcomeDescription());
        statement.F0(7, entity.getUserId());
        statement.v0(8, entity.getUserType());
        statement.v0(9, entity.getUserTitle());
        statement.v0(10, entity.getUserForename());
        statement.v0(11, entity.getUserSurname());
        statement.v0(12, entity.getUserAvatarRawData());
        statement.F0(13, entity.getKudosEventId());
        statement.F0(14, entity.getPoints());
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false. Reads treat any
        // non-zero value as true.
        _tmp = entity.isPointsAvailable() ? 1 : 0;
        statement.F0(15, _tmp);
        statement.F0(16, entity.getCachedAt());
      }
    };
    this.__deleteAdapterOfKudosParticipant = new x5.i_2(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `kudos_participants` WHERE `_id` = ?";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindDelete(statement, (KudosParticipant) entity);
      }

      protected void bindDelete(final e6.k_2 statement,
          final KudosParticipant entity) {
        statement.F0(1, entity.getId());
      }
    };
    this.__updateAdapterOfKudosParticipant = new x5.i_2(__db) {
      @Override
      protected String e() {
        // UPDATE OR ABORT stops the statement if a constraint is violated. The seventeenth
        // placeholder is the _id in the WHERE clause, so the row is matched on its current id.
        return "UPDATE OR ABORT `kudos_participants` SET `_id` = ?,`participant_role` = ?,`kudos_lookups_role_id` = ?,`kudos_lookups_role_description` = ?,`kudos_lookups_outcome_id` = ?,`kudos_lookups_outcome_description` = ?,`user_id` = ?,`user_type` = ?,`user_title` = ?,`user_forename` = ?,`user_surname` = ?,`user_avatar` = ?,`kudos_event_id` = ?,`points` = ?,`is_points_available` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindUpdate(statement, (KudosParticipant) entity);
      }

      protected void bindUpdate(final e6.k_2 statement,
          final KudosParticipant entity) {
        statement.F0(1, entity.getId());
        statement.v0(2, entity.getParticipantRole());
        statement.F0(3, entity.getKudosLookupsRoleId());
        statement.v0(4, entity.getKudosLookupsRoleDescription());
        statement.F0(5, entity.getKudosLookupsOutcomeId());
        statement.v0(6, entity.getKudosLookupsOutcomeDescription());
        statement.F0(7, entity.getUserId());
        statement.v0(8, entity.getUserType());
        statement.v0(9, entity.getUserTitle());
        statement.v0(10, entity.getUserForename());
        statement.v0(11, entity.getUserSurname());
        statement.v0(12, entity.getUserAvatarRawData());
        statement.F0(13, entity.getKudosEventId());
        statement.F0(14, entity.getPoints());
        final int _tmp;
        _tmp = entity.isPointsAvailable() ? 1 : 0;
        statement.F0(15, _tmp);
        statement.F0(16, entity.getCachedAt());
        // Position 17 fills the WHERE _id, which is separate from the SET `_id` bound at position
        // 1.
        statement.F0(17, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new x5.x_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM kudos_participants";
        return _query;
      }
    };
  }

  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * The begin call, the adapter call, the success mark and the end call must keep this order. If
   * the success mark is skipped because of an exception, the end call in finally leaves the change
   * uncommitted.
   */
  public void updateParticipant(final KudosParticipant kudosParticipant) {
    __db.T();
    __db.U();
    try {
      __updateAdapterOfKudosParticipant.j(kudosParticipant);
      __db.v0();
    } finally {
      __db.Y();
    }
  }

  @Override
  public void deleteAll() {
    // The prepared statement is taken before the transaction opens. The outer finally hands it
    // back even if beginning the transaction throws.
    __db.T();
    final e6.k_2 _stmt = __preparedStmtOfDeleteAll.b();
    try {
      __db.U();
      try {
        _stmt.x();
        __db.v0();
      } finally {
        __db.Y();
      }
    } finally {
      __preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public List getAllSorted(final String orderBy) {
    // The sort key is bound as a value, not a column name. The ORDER BY therefore sorts by a
    // constant string, and rows come back in whatever order SQLite chooses.
    final String _sql = "SELECT * FROM kudos_participants ORDER BY ?";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.v0(_argIndex, orderBy);
    __db.T();
    // The caller must close the cursor and release the statement in finally. Both happen in that
    // block, whether the read returns or throws.
    final Cursor _cursor = b6.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfParticipantRole = b6.a_2.e(_cursor, "participant_role");
      final int _cursorIndexOfKudosLookupsRoleId = b6.a_2.e(_cursor, "kudos_lookups_role_id");
      final int _cursorIndexOfKudosLookupsRoleDescription = b6.a_2.e(_cursor, "kudos_lookups_role_description");
      final int _cursorIndexOfKudosLookupsOutcomeId = b6.a_2.e(_cursor, "kudos_lookups_outcome_id");
      final int _cursorIndexOfKudosLookupsOutcomeDescription = b6.a_2.e(_cursor, "kudos_lookups_outcome_description");
      final int _cursorIndexOfUserId = b6.a_2.e(_cursor, "user_id");
      final int _cursorIndexOfUserType = b6.a_2.e(_cursor, "user_type");
      final int _cursorIndexOfUserTitle = b6.a_2.e(_cursor, "user_title");
      final int _cursorIndexOfUserForename = b6.a_2.e(_cursor, "user_forename");
      final int _cursorIndexOfUserSurname = b6.a_2.e(_cursor, "user_surname");
      final int _cursorIndexOfUserAvatarRawData = b6.a_2.e(_cursor, "user_avatar");
      final int _cursorIndexOfKudosEventId = b6.a_2.e(_cursor, "kudos_event_id");
      final int _cursorIndexOfPoints = b6.a_2.e(_cursor, "points");
      final int _cursorIndexOfIsPointsAvailable = b6.a_2.e(_cursor, "is_points_available");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      // The list is sized from the row count, so an empty table gives an empty list, never null.
      final List<KudosParticipant> _result = new ArrayList<KudosParticipant>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KudosParticipant _item;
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
        // Any non-zero stored value reads as true. For example, 1 and 2 both give true, and 0
        // gives false.
        _tmpIsPointsAvailable = _rawIsPointsAvailable != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item = new KudosParticipant(_tmpId,_tmpParticipantRole,_tmpKudosLookupsRoleId,_tmpKudosLookupsRoleDescription,_tmpKudosLookupsOutcomeId,_tmpKudosLookupsOutcomeDescription,_tmpUserId,_tmpUserType,_tmpUserTitle,_tmpUserForename,_tmpUserSurname,_tmpUserAvatarRawData,_tmpKudosEventId,_tmpPoints,_tmpIsPointsAvailable,_tmpCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public KudosParticipant findById(final long id) {
    // LIMIT 1 with moveToFirst returns at most one row. If no row has this id, the method returns
    // null.
    final String _sql = "SELECT * FROM kudos_participants WHERE _id = ? LIMIT 1";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.F0(_argIndex, id);
    __db.T();
    final Cursor _cursor = b6.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfParticipantRole = b6.a_2.e(_cursor, "participant_role");
      final int _cursorIndexOfKudosLookupsRoleId = b6.a_2.e(_cursor, "kudos_lookups_role_id");
      final int _cursorIndexOfKudosLookupsRoleDescription = b6.a_2.e(_cursor, "kudos_lookups_role_description");
      final int _cursorIndexOfKudosLookupsOutcomeId = b6.a_2.e(_cursor, "kudos_lookups_outcome_id");
      final int _cursorIndexOfKudosLookupsOutcomeDescription = b6.a_2.e(_cursor, "kudos_lookups_outcome_description");
      final int _cursorIndexOfUserId = b6.a_2.e(_cursor, "user_id");
      final int _cursorIndexOfUserType = b6.a_2.e(_cursor, "user_type");
      final int _cursorIndexOfUserTitle = b6.a_2.e(_cursor, "user_title");
      final int _cursorIndexOfUserForename = b6.a_2.e(_cursor, "user_forename");
      final int _cursorIndexOfUserSurname = b6.a_2.e(_cursor, "user_surname");
      final int _cursorIndexOfUserAvatarRawData = b6.a_2.e(_cursor, "user_avatar");
      final int _cursorIndexOfKudosEventId = b6.a_2.e(_cursor, "kudos_event_id");
      final int _cursorIndexOfPoints = b6.a_2.e(_cursor, "points");
      final int _cursorIndexOfIsPointsAvailable = b6.a_2.e(_cursor, "is_points_available");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final KudosParticipant _result;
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
        _result = new KudosParticipant(_tmpId,_tmpParticipantRole,_tmpKudosLookupsRoleId,_tmpKudosLookupsRoleDescription,_tmpKudosLookupsOutcomeId,_tmpKudosLookupsOutcomeDescription,_tmpUserId,_tmpUserType,_tmpUserTitle,_tmpUserForename,_tmpUserSurname,_tmpUserAvatarRawData,_tmpKudosEventId,_tmpPoints,_tmpIsPointsAvailable,_tmpCachedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public void update(final Object object) {
    updateParticipant((KudosParticipant) object);
  }



  @Override
  public void delete(final Object object) {
    deleteParticipant((KudosParticipant) object);
  }



  @Override
  public long insert(final Object object) {
    return insertParticipant((KudosParticipant) object);
  }

  /**
   * The return value comes from the insert adapter and is passed to the caller unchanged. It is
   * produced inside the transaction, before the success mark.
   */
  public long insertParticipant(final KudosParticipant kudosParticipant) {
    __db.T();
    __db.U();
    try {
      final long _result = __insertAdapterOfKudosParticipant.k(kudosParticipant);
      __db.v0();
      return _result;
    } finally {
      __db.Y();
    }
  }

  /**
   * The row is matched on getId() alone. If no row matches, nothing is deleted and no error is
   * raised.
   */
  public void deleteParticipant(final KudosParticipant kudosParticipant) {
    __db.T();
    __db.U();
    try {
      __deleteAdapterOfKudosParticipant.j(kudosParticipant);
      __db.v0();
    } finally {
      __db.Y();
    }
  }
}
