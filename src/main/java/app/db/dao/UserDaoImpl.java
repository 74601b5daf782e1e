/*
 * Stores User objects in the users table of a Room database and reads them back. The constructor
 * builds four reusable statement holders on the same database: an insert-or-replace adapter, a
 * delete-by-id adapter, an update adapter and a shared delete-all statement. Each write method
 * runs its holder inside a transaction that commits only if the statement returns normally. The
 * two read methods run a pooled query, look up each column index by name, then build User objects,
 * turning stored 0/1 integers into booleans and SQL NULL into Java null for boxed and String
 * fields. The column order in each SQL string must match the bind indexes, and the insert and
 * update adapters share the same 39 positions.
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

import uk.co.pelrevan.android.db.entities.User;

/**
 * The raw EntityInsertionAdapter and EntityDeletionOrUpdateAdapter types and their Object-typed
 * bind overrides produce unchecked warnings, which this annotation silences for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDaoImpl implements UserDao {
  // Every statement, query and transaction in this class runs on this database, so the adapters
  // and the shared statement below are all bound to it.
  private final RoomDatabase db;

  // Holds the INSERT OR REPLACE statement that insertUser uses; it is built once in the
  // constructor and reused for every insert.
  private final EntityInsertionAdapter __insertionAdapterOfUser;

  // Holds the delete statement keyed only on _id; deleteUser passes each User through it.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUser;

  // Holds the UPDATE OR ABORT statement, which binds 40 positions: 39 column values plus the _id
  // used in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  // A single DELETE FROM users statement shared across calls; deleteAll must acquire it and then
  // release it so a later call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all four statement holders up front against the given database, so each write method
  // only binds values and runs the statement.
  public UserDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique key such as _id is removed and the new
        // row is written, so insertUser also overwrites existing users. For example, inserting a
        // User whose id is already stored replaces every column of that row. The 39 placeholders
        // follow the column list in order, and the bind method below fills positions 1 to 39 in
        // that same order.
        return "INSERT OR REPLACE INTO `users` (`_id`,`type`,`title`,`forename`,`surname`,`name`,`is_mobile_beta_user`,`school_id`,`user_private_info_id`,`user_identity_id`,`created_at`,`updated_at`,`last_activity_at`,`is_school_admin`,`employee_type`,`year`,`reg_group`,`has_student_friday_summary`,`has_student_overdue_summary`,`has_student_marked_homework`,`has_teacher_summary`,`student_praise_summary_id`,`standard_class_year_id`,`attendance_rate`,`punctuality_rate`,`unauthorized_absences_count`,`late_before_registration_count`,`has_teacher_stats`,`is_push_notification_enabled`,`is_offline_favourite_class_groups_update`,`cached_at`,`avatar`,`class_group_ids`,`favourite_class_group_ids`,`student_ids`,`student_names`,`parent_ids`,`student_badge_ids`,`is_parent_consent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // The adapter passes entities as Object, so this overload casts to User and delegates. A
        // value of any other type throws ClassCastException before anything is bound.
        bind(stmt, (User) value);
      }

      // Fills placeholders 1 to 39 in the order of the INSERT column list. Nullable getters bind
      // SQL NULL when they return null, and each boolean is bound as the integer 1 or 0.
      protected void bind(SupportSQLiteStatement stmt, User value) {
        // The id is a primitive long, so position 1 always gets a value and never NULL.
        stmt.bindLong(1, value.getId());
        // For each String column, a null value is bound as SQL NULL so the read methods can
        // restore it as null through their isNull checks.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getForename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getForename());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurname());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        final int _tmp;
        // A boolean is stored as 1 for true and 0 for false. The read methods compare with != 0,
        // so any nonzero stored value reads back as true.
        _tmp = value.isMobileBetaUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // School id and private-info id are primitive longs, so these two positions are always
        // bound with a number.
        stmt.bindLong(8, value.getSchoolId());
        stmt.bindLong(9, value.getUserPrivateInfoId());
        // The identity id is a boxed Long. Checking for null first binds NULL instead of unboxing
        // null, which would throw NullPointerException.
        if (value.getUserIdentityId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUserIdentityId());
        }
        // The three timestamps are primitive longs and are stored as they are; this class does no
        // unit conversion.
        stmt.bindLong(11, value.getCreatedAt());
        stmt.bindLong(12, value.getUpdatedAt());
        stmt.bindLong(13, value.getLastActivityAt());
        final int _tmp_1;
        _tmp_1 = value.isSchoolAdmin() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getEmployeeType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEmployeeType());
        }
        if (value.getYear() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getYear());
        }
        if (value.getRegGroup() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegGroup());
        }
        final int _tmp_2;
        _tmp_2 = value.isStudentFridaySummary() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isStudentOverdueSummary() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isStudentMarkedHomework() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isTeacherSummary() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        // The praise-summary and class-year ids are boxed Longs, checked for null in the same way
        // as the identity id.
        if (value.getStudentPraiseSummaryId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getStudentPraiseSummaryId());
        }
        if (value.getStandardClassYearId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getStandardClassYearId());
        }
        // Both rates are boxed Doubles bound with bindDouble. A null rate stays NULL in the table
        // and comes back as null, not as 0.0.
        if (value.getAttendanceRate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getAttendanceRate());
        }
        if (value.getPunctualityRate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getPunctualityRate());
        }
        // The two counts are boxed Integers. They are bound as longs and read back with getInt, so
        // any stored value must fit in an int to round-trip.
        if (value.getUnauthorizedAbsencesCount() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getUnauthorizedAbsencesCount());
        }
        if (value.getLateBeforeRegistrationCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getLateBeforeRegistrationCount());
        }
        final int _tmp_6;
        _tmp_6 = value.isTeacherStats() ? 1 : 0;
        stmt.bindLong(28, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPushNotificationEnabled() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isOfflineFavouriteClassGroupsUpdate() ? 1 : 0;
        stmt.bindLong(30, _tmp_8);
        // cachedAt is a primitive long, so it is always bound; findById and getAllSorted read it
        // back as a long.
        stmt.bindLong(31, value.getCachedAt());
        // The avatar and the id/name lists are stored as the raw strings their getters return.
        // This class never parses or splits them, and null is kept as NULL.
        if (value.getAvatarRaw() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAvatarRaw());
        }
        if (value.getClassGroupIdsRaw() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getClassGroupIdsRaw());
        }
        if (value.getFavouriteClassGroupIdsRaw() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFavouriteClassGroupIdsRaw());
        }
        if (value.getStudentIdsRaw() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStudentIdsRaw());
        }
        if (value.getStudentNamesRaw() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStudentNamesRaw());
        }
        if (value.getParentIdsRaw() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getParentIdsRaw());
        }
        if (value.getStudentBadgeIdsRaw() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getStudentBadgeIdsRaw());
        }
        final int _tmp_9;
        // Position 39 is the last placeholder of the INSERT. Adding a column means extending both
        // this method and the column list in createQuery together.
        _tmp_9 = value.isParentConsent() ? 1 : 0;
        stmt.bindLong(39, _tmp_9);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The delete matches on the primary key alone. The other fields of the passed User are
        // ignored, and a User whose id has no row deletes nothing without raising an error.
        return "DELETE FROM `users` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // Same cast-and-delegate as the insertion adapter; a non-User value throws
        // ClassCastException.
        bind(stmt, (User) value);
      }

      protected void bind(SupportSQLiteStatement stmt, User value) {
        // Only the id is bound, filling the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites every column, including _id, and the final placeholder is the
        // WHERE key, giving 40 positions. With OR ABORT, a constraint conflict raises an
        // exception. updateUser then skips setTransactionSuccessful, so its transaction rolls
        // back. If no row has the given id, nothing is changed and no error is raised.
        return "UPDATE OR ABORT `users` SET `_id` = ?,`type` = ?,`title` = ?,`forename` = ?,`surname` = ?,`name` = ?,`is_mobile_beta_user` = ?,`school_id` = ?,`user_private_info_id` = ?,`user_identity_id` = ?,`created_at` = ?,`updated_at` = ?,`last_activity_at` = ?,`is_school_admin` = ?,`employee_type` = ?,`year` = ?,`reg_group` = ?,`has_student_friday_summary` = ?,`has_student_overdue_summary` = ?,`has_student_marked_homework` = ?,`has_teacher_summary` = ?,`student_praise_summary_id` = ?,`standard_class_year_id` = ?,`attendance_rate` = ?,`punctuality_rate` = ?,`unauthorized_absences_count` = ?,`late_before_registration_count` = ?,`has_teacher_stats` = ?,`is_push_notification_enabled` = ?,`is_offline_favourite_class_groups_update` = ?,`cached_at` = ?,`avatar` = ?,`class_group_ids` = ?,`favourite_class_group_ids` = ?,`student_ids` = ?,`student_names` = ?,`parent_ids` = ?,`student_badge_ids` = ?,`is_parent_consent` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Object value) {
        // Same cast-and-delegate as the other adapters.
        bind(stmt, (User) value);
      }

      // Positions 1 to 39 are bound exactly as in the insertion adapter, then position 40 supplies
      // the WHERE key.
      protected void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getForename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getForename());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurname());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        final int _tmp;
        _tmp = value.isMobileBetaUser() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // As in the insert binding, these primitive ids are always bound and never NULL.
        stmt.bindLong(8, value.getSchoolId());
        stmt.bindLong(9, value.getUserPrivateInfoId());
        if (value.getUserIdentityId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUserIdentityId());
        }
        stmt.bindLong(11, value.getCreatedAt());
        stmt.bindLong(12, value.getUpdatedAt());
        stmt.bindLong(13, value.getLastActivityAt());
        final int _tmp_1;
        _tmp_1 = value.isSchoolAdmin() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getEmployeeType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEmployeeType());
        }
        if (value.getYear() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getYear());
        }
        if (value.getRegGroup() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegGroup());
        }
        final int _tmp_2;
        _tmp_2 = value.isStudentFridaySummary() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isStudentOverdueSummary() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isStudentMarkedHomework() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isTeacherSummary() ? 1 : 0;
        stmt.bindLong(21, _tmp_5);
        if (value.getStudentPraiseSummaryId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getStudentPraiseSummaryId());
        }
        if (value.getStandardClassYearId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getStandardClassYearId());
        }
        // Rates keep NULL as NULL here too, so updating a User with a null rate clears the stored
        // value.
        if (value.getAttendanceRate() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getAttendanceRate());
        }
        if (value.getPunctualityRate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getPunctualityRate());
        }
        if (value.getUnauthorizedAbsencesCount() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getUnauthorizedAbsencesCount());
        }
        if (value.getLateBeforeRegistrationCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getLateBeforeRegistrationCount());
        }
        final int _tmp_6;
        _tmp_6 = value.isTeacherStats() ? 1 : 0;
        stmt.bindLong(28, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isPushNotificationEnabled() ? 1 : 0;
        stmt.bindLong(29, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isOfflineFavouriteClassGroupsUpdate() ? 1 : 0;
        stmt.bindLong(30, _tmp_8);
        // cachedAt is overwritten on every update with whatever the passed User holds.
        stmt.bindLong(31, value.getCachedAt());
        if (value.getAvatarRaw() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAvatarRaw());
        }
        if (value.getClassGroupIdsRaw() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getClassGroupIdsRaw());
        }
        if (value.getFavouriteClassGroupIdsRaw() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFavouriteClassGroupIdsRaw());
        }
        if (value.getStudentIdsRaw() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getStudentIdsRaw());
        }
        if (value.getStudentNamesRaw() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getStudentNamesRaw());
        }
        if (value.getParentIdsRaw() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getParentIdsRaw());
        }
        if (value.getStudentBadgeIdsRaw() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getStudentBadgeIdsRaw());
        }
        final int _tmp_9;
        _tmp_9 = value.isParentConsent() ? 1 : 0;
        stmt.bindLong(39, _tmp_9);
        // The WHERE key comes from the same getId as position 1. An update therefore finds the row
        // by its current id and writes that same id back, so this path cannot change a user's
        // primary key.
        stmt.bindLong(40, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so running it removes every row in users.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public long insert(Object entity) {
    // Entry point for callers that hold only an Object. It casts to User and returns the row id
    // from insertUser; a non-User throws ClassCastException.
    return insertUser((User) entity);
  }

  @Override
  public void delete(Object entity) {
    // Casts to User and delegates to deleteUser.
    deleteUser((User) entity);
  }

  @Override
  public void update(Object entity) {
    // Casts to User and delegates to updateUser.
    updateUser((User) entity);
  }

  @Override
  public long insertUser(final User user) {
    // This Room check throws if the blocking call is made while a suspending transaction is active
    // on the database. It runs before beginTransaction so no transaction is left open.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
      // finally block rolls the insert back.
      final long _result = this.__insertionAdapterOfUser.insertAndReturnId(user);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction begun above is always ended: committed after
      // setTransactionSuccessful, rolled back otherwise.
      db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final User user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows affected, but this method discards it, so callers cannot
      // tell whether a row was found.
      __deletionAdapterOfUser.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so updating a user that is not stored
      // completes silently.
      __updateAdapterOfUser.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public User findById(final long id) {
    final String _sql = "SELECT * FROM users WHERE _id = ? LIMIT 1";
    // Takes a pooled query object with one argument slot. It must be released in the finally block
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor is closed in the finally block below,
    // whether the method returns or throws.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are resolved once by name. Because the query uses SELECT *, the physical
      // column order in the table does not matter. A missing column makes getColumnIndexOrThrow
      // throw instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfForename = CursorUtil.getColumnIndexOrThrow(_cursor, "forename");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsMobileBetaUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mobile_beta_user");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfUserPrivateInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_private_info_id");
      final int _cursorIndexOfUserIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_identity_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastActivityAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity_at");
      final int _cursorIndexOfIsSchoolAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_school_admin");
      final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_type");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRegGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_group");
      final int _cursorIndexOfHasStudentFridaySummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_friday_summary");
      final int _cursorIndexOfHasStudentOverdueSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_overdue_summary");
      final int _cursorIndexOfHasStudentMarkedHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_marked_homework");
      final int _cursorIndexOfHasTeacherSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_teacher_summary");
      final int _cursorIndexOfStudentPraiseSummaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_praise_summary_id");
      final int _cursorIndexOfStandardClassYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_class_year_id");
      final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_rate");
      final int _cursorIndexOfPunctualityRate = CursorUtil.getColumnIndexOrThrow(_cursor, "punctuality_rate");
      final int _cursorIndexOfUnauthorizedAbsencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unauthorized_absences_count");
      final int _cursorIndexOfLateBeforeRegistrationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "late_before_registration_count");
      final int _cursorIndexOfHasTeacherStats = CursorUtil.getColumnIndexOrThrow(_cursor, "has_teacher_stats");
      final int _cursorIndexOfIsPushNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_push_notification_enabled");
      final int _cursorIndexOfIsOfflineFavouriteClassGroupsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline_favourite_class_groups_update");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // The avatar column feeds the User's raw avatar field, matching getAvatarRaw in the binders.
      final int _cursorIndexOfAvatarRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_ids");
      final int _cursorIndexOfFavouriteClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite_class_group_ids");
      final int _cursorIndexOfStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
      final int _cursorIndexOfStudentNames = CursorUtil.getColumnIndexOrThrow(_cursor, "student_names");
      final int _cursorIndexOfParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ids");
      final int _cursorIndexOfStudentBadgeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_badge_ids");
      final int _cursorIndexOfIsParentConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_parent_consent");
      final User _result;
      // moveToFirst returns false on an empty result, which is the path that yields a null User.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpType;
        // Each nullable String column is checked with isNull first, so SQL NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpForename;
        if (_cursor.isNull(_cursorIndexOfForename)) {
          _tmpForename = null;
        } else {
          _tmpForename = _cursor.getString(_cursorIndexOfForename);
        }
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsMobileBetaUser;
        final int _tmp;
        // Stored integer to boolean: 1 gives true and 0 gives false, mirroring the 1/0 written by
        // the binders.
        _tmp = _cursor.getInt(_cursorIndexOfIsMobileBetaUser);
        _tmpIsMobileBetaUser = _tmp != 0;
        final long _tmpSchoolId;
        // Primitive long columns are read directly, with no null check.
        _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
        final long _tmpUserPrivateInfoId;
        _tmpUserPrivateInfoId = _cursor.getLong(_cursorIndexOfUserPrivateInfoId);
        final Long _tmpUserIdentityId;
        // Boxed Long columns keep NULL as null, so a User written with a null identity id reads
        // back with null.
        if (_cursor.isNull(_cursorIndexOfUserIdentityId)) {
          _tmpUserIdentityId = null;
        } else {
          _tmpUserIdentityId = _cursor.getLong(_cursorIndexOfUserIdentityId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpLastActivityAt;
        _tmpLastActivityAt = _cursor.getLong(_cursorIndexOfLastActivityAt);
        final boolean _tmpIsSchoolAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSchoolAdmin);
        _tmpIsSchoolAdmin = _tmp_1 != 0;
        final String _tmpEmployeeType;
        if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
          _tmpEmployeeType = null;
        } else {
          _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpRegGroup;
        if (_cursor.isNull(_cursorIndexOfRegGroup)) {
          _tmpRegGroup = null;
        } else {
          _tmpRegGroup = _cursor.getString(_cursorIndexOfRegGroup);
        }
        final boolean _tmpHasStudentFridaySummary;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasStudentFridaySummary);
        _tmpHasStudentFridaySummary = _tmp_2 != 0;
        final boolean _tmpHasStudentOverdueSummary;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasStudentOverdueSummary);
        _tmpHasStudentOverdueSummary = _tmp_3 != 0;
        final boolean _tmpHasStudentMarkedHomework;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasStudentMarkedHomework);
        _tmpHasStudentMarkedHomework = _tmp_4 != 0;
        final boolean _tmpHasTeacherSummary;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTeacherSummary);
        _tmpHasTeacherSummary = _tmp_5 != 0;
        final Long _tmpStudentPraiseSummaryId;
        if (_cursor.isNull(_cursorIndexOfStudentPraiseSummaryId)) {
          _tmpStudentPraiseSummaryId = null;
        } else {
          _tmpStudentPraiseSummaryId = _cursor.getLong(_cursorIndexOfStudentPraiseSummaryId);
        }
        final Long _tmpStandardClassYearId;
        if (_cursor.isNull(_cursorIndexOfStandardClassYearId)) {
          _tmpStandardClassYearId = null;
        } else {
          _tmpStandardClassYearId = _cursor.getLong(_cursorIndexOfStandardClassYearId);
        }
        // Rates are read with getDouble only when not NULL, so a missing rate stays null rather
        // than becoming 0.0.
        final Double _tmpAttendanceRate;
        if (_cursor.isNull(_cursorIndexOfAttendanceRate)) {
          _tmpAttendanceRate = null;
        } else {
          _tmpAttendanceRate = _cursor.getDouble(_cursorIndexOfAttendanceRate);
        }
        final Double _tmpPunctualityRate;
        if (_cursor.isNull(_cursorIndexOfPunctualityRate)) {
          _tmpPunctualityRate = null;
        } else {
          _tmpPunctualityRate = _cursor.getDouble(_cursorIndexOfPunctualityRate);
        }
        // Counts are rebuilt as boxed Integers via getInt, with NULL kept as null.
        final Integer _tmpUnauthorizedAbsencesCount;
        if (_cursor.isNull(_cursorIndexOfUnauthorizedAbsencesCount)) {
          _tmpUnauthorizedAbsencesCount = null;
        } else {
          _tmpUnauthorizedAbsencesCount = _cursor.getInt(_cursorIndexOfUnauthorizedAbsencesCount);
        }
        final Integer _tmpLateBeforeRegistrationCount;
        if (_cursor.isNull(_cursorIndexOfLateBeforeRegistrationCount)) {
          _tmpLateBeforeRegistrationCount = null;
        } else {
          _tmpLateBeforeRegistrationCount = _cursor.getInt(_cursorIndexOfLateBeforeRegistrationCount);
        }
        final boolean _tmpHasTeacherStats;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfHasTeacherStats);
        _tmpHasTeacherStats = _tmp_6 != 0;
        final boolean _tmpIsPushNotificationEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPushNotificationEnabled);
        _tmpIsPushNotificationEnabled = _tmp_7 != 0;
        final boolean _tmpIsOfflineFavouriteClassGroupsUpdate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsOfflineFavouriteClassGroupsUpdate);
        _tmpIsOfflineFavouriteClassGroupsUpdate = _tmp_8 != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        final String _tmpAvatarRaw;
        if (_cursor.isNull(_cursorIndexOfAvatarRaw)) {
          _tmpAvatarRaw = null;
        } else {
          _tmpAvatarRaw = _cursor.getString(_cursorIndexOfAvatarRaw);
        }
        final String _tmpClassGroupIdsRaw;
        if (_cursor.isNull(_cursorIndexOfClassGroupIds)) {
          _tmpClassGroupIdsRaw = null;
        } else {
          _tmpClassGroupIdsRaw = _cursor.getString(_cursorIndexOfClassGroupIds);
        }
        final String _tmpFavouriteClassGroupIdsRaw;
        if (_cursor.isNull(_cursorIndexOfFavouriteClassGroupIds)) {
          _tmpFavouriteClassGroupIdsRaw = null;
        } else {
          _tmpFavouriteClassGroupIdsRaw = _cursor.getString(_cursorIndexOfFavouriteClassGroupIds);
        }
        final String _tmpStudentIdsRaw;
        if (_cursor.isNull(_cursorIndexOfStudentIds)) {
          _tmpStudentIdsRaw = null;
        } else {
          _tmpStudentIdsRaw = _cursor.getString(_cursorIndexOfStudentIds);
        }
        final String _tmpStudentNamesRaw;
        if (_cursor.isNull(_cursorIndexOfStudentNames)) {
          _tmpStudentNamesRaw = null;
        } else {
          _tmpStudentNamesRaw = _cursor.getString(_cursorIndexOfStudentNames);
        }
        final String _tmpParentIdsRaw;
        if (_cursor.isNull(_cursorIndexOfParentIds)) {
          _tmpParentIdsRaw = null;
        } else {
          _tmpParentIdsRaw = _cursor.getString(_cursorIndexOfParentIds);
        }
        final String _tmpStudentBadgeIdsRaw;
        if (_cursor.isNull(_cursorIndexOfStudentBadgeIds)) {
          _tmpStudentBadgeIdsRaw = null;
        } else {
          _tmpStudentBadgeIdsRaw = _cursor.getString(_cursorIndexOfStudentBadgeIds);
        }
        // is_parent_consent is the last column read, matching position 39 in the binders.
        final boolean _tmpIsParentConsent;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsParentConsent);
        _tmpIsParentConsent = _tmp_9 != 0;
        // The 39 arguments must follow the User constructor's parameter order, which here is the
        // same order as the column list in the INSERT.
        _result = new User(_tmpId,_tmpType,_tmpTitle,_tmpForename,_tmpSurname,_tmpName,_tmpIsMobileBetaUser,_tmpSchoolId,_tmpUserPrivateInfoId,_tmpUserIdentityId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastActivityAt,_tmpIsSchoolAdmin,_tmpEmployeeType,_tmpYear,_tmpRegGroup,_tmpHasStudentFridaySummary,_tmpHasStudentOverdueSummary,_tmpHasStudentMarkedHomework,_tmpHasTeacherSummary,_tmpStudentPraiseSummaryId,_tmpStandardClassYearId,_tmpAttendanceRate,_tmpPunctualityRate,_tmpUnauthorizedAbsencesCount,_tmpLateBeforeRegistrationCount,_tmpHasTeacherStats,_tmpIsPushNotificationEnabled,_tmpIsOfflineFavouriteClassGroupsUpdate,_tmpCachedAt,_tmpAvatarRaw,_tmpClassGroupIdsRaw,_tmpFavouriteClassGroupIdsRaw,_tmpStudentIdsRaw,_tmpStudentNamesRaw,_tmpParentIdsRaw,_tmpStudentBadgeIdsRaw,_tmpIsParentConsent);
      } else {
        // No matching row: the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled query runs on both the return and the
      // exception paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The suspending-transaction check runs before the shared statement is acquired, so a failed
    // check leaves nothing to release.
    db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction. The outer finally therefore releases it
    // even if beginTransaction itself throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      db.beginTransaction();
      try {
        // The count of deleted rows is discarded, and deleting from an empty table is not an
        // error.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        // Commits if setTransactionSuccessful was reached, otherwise rolls the delete back.
        db.endTransaction();
      }
    } finally {
      // Returns the shared statement so the next deleteAll can use it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<User> getAllSorted(final String sortColumn) {
    // sortColumn is appended as it is, after ORDER BY. For example, "surname" gives SELECT * FROM
    // users ORDER BY surname, and "surname DESC" reverses the order. The text must therefore be a
    // valid ORDER BY term, or the query fails when it runs.
    final String _sql = "SELECT * FROM users ORDER BY " + sortColumn;
    // The statement has no bound arguments; the sortColumn clause is written into _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Same execution as findById: no cancellation signal, and the cursor is closed in the finally
    // block.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indexes are looked up once before the loop, so each row costs only the reads below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfForename = CursorUtil.getColumnIndexOrThrow(_cursor, "forename");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsMobileBetaUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mobile_beta_user");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfUserPrivateInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_private_info_id");
      final int _cursorIndexOfUserIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_identity_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastActivityAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_activity_at");
      final int _cursorIndexOfIsSchoolAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_school_admin");
      final int _cursorIndexOfEmployeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_type");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfRegGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_group");
      final int _cursorIndexOfHasStudentFridaySummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_friday_summary");
      final int _cursorIndexOfHasStudentOverdueSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_overdue_summary");
      final int _cursorIndexOfHasStudentMarkedHomework = CursorUtil.getColumnIndexOrThrow(_cursor, "has_student_marked_homework");
      final int _cursorIndexOfHasTeacherSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "has_teacher_summary");
      final int _cursorIndexOfStudentPraiseSummaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_praise_summary_id");
      final int _cursorIndexOfStandardClassYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "standard_class_year_id");
      final int _cursorIndexOfAttendanceRate = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance_rate");
      final int _cursorIndexOfPunctualityRate = CursorUtil.getColumnIndexOrThrow(_cursor, "punctuality_rate");
      final int _cursorIndexOfUnauthorizedAbsencesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unauthorized_absences_count");
      final int _cursorIndexOfLateBeforeRegistrationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "late_before_registration_count");
      final int _cursorIndexOfHasTeacherStats = CursorUtil.getColumnIndexOrThrow(_cursor, "has_teacher_stats");
      final int _cursorIndexOfIsPushNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_push_notification_enabled");
      final int _cursorIndexOfIsOfflineFavouriteClassGroupsUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline_favourite_class_groups_update");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfAvatarRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_ids");
      final int _cursorIndexOfFavouriteClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite_class_group_ids");
      final int _cursorIndexOfStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
      final int _cursorIndexOfStudentNames = CursorUtil.getColumnIndexOrThrow(_cursor, "student_names");
      final int _cursorIndexOfParentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ids");
      final int _cursorIndexOfStudentBadgeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_badge_ids");
      final int _cursorIndexOfIsParentConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_parent_consent");
      // The list is sized to the cursor's row count before the loop; a table with no rows gives an
      // empty list.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in the
      // order the SQL sorted them.
      while(_cursor.moveToNext()) {
        final User _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpForename;
        if (_cursor.isNull(_cursorIndexOfForename)) {
          _tmpForename = null;
        } else {
          _tmpForename = _cursor.getString(_cursorIndexOfForename);
        }
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Booleans are decoded with != 0, as in findById.
        final boolean _tmpIsMobileBetaUser;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMobileBetaUser);
        _tmpIsMobileBetaUser = _tmp != 0;
        final long _tmpSchoolId;
        _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
        final long _tmpUserPrivateInfoId;
        _tmpUserPrivateInfoId = _cursor.getLong(_cursorIndexOfUserPrivateInfoId);
        // Nullable numeric columns keep NULL as null, as in findById.
        final Long _tmpUserIdentityId;
        if (_cursor.isNull(_cursorIndexOfUserIdentityId)) {
          _tmpUserIdentityId = null;
        } else {
          _tmpUserIdentityId = _cursor.getLong(_cursorIndexOfUserIdentityId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpLastActivityAt;
        _tmpLastActivityAt = _cursor.getLong(_cursorIndexOfLastActivityAt);
        final boolean _tmpIsSchoolAdmin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSchoolAdmin);
        _tmpIsSchoolAdmin = _tmp_1 != 0;
        final String _tmpEmployeeType;
        if (_cursor.isNull(_cursorIndexOfEmployeeType)) {
          _tmpEmployeeType = null;
        } else {
          _tmpEmployeeType = _cursor.getString(_cursorIndexOfEmployeeType);
        }
        final String _tmpYear;
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null;
        } else {
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
        }
        final String _tmpRegGroup;
        if (_cursor.isNull(_cursorIndexOfRegGroup)) {
          _tmpRegGroup = null;
        } else {
          _tmpRegGroup = _cursor.getString(_cursorIndexOfRegGroup);
        }
        final boolean _tmpHasStudentFridaySummary;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasStudentFridaySummary);
        _tmpHasStudentFridaySummary = _tmp_2 != 0;
        final boolean _tmpHasStudentOverdueSummary;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasStudentOverdueSummary);
        _tmpHasStudentOverdueSummary = _tmp_3 != 0;
        final boolean _tmpHasStudentMarkedHomework;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHasStudentMarkedHomework);
        _tmpHasStudentMarkedHomework = _tmp_4 != 0;
        final boolean _tmpHasTeacherSummary;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasTeacherSummary);
        _tmpHasTeacherSummary = _tmp_5 != 0;
        final Long _tmpStudentPraiseSummaryId;
        if (_cursor.isNull(_cursorIndexOfStudentPraiseSummaryId)) {
          _tmpStudentPraiseSummaryId = null;
        } else {
          _tmpStudentPraiseSummaryId = _cursor.getLong(_cursorIndexOfStudentPraiseSummaryId);
        }
        final Long _tmpStandardClassYearId;
        if (_cursor.isNull(_cursorIndexOfStandardClassYearId)) {
          _tmpStandardClassYearId = null;
        } else {
          _tmpStandardClassYearId = _cursor.getLong(_cursorIndexOfStandardClassYearId);
        }
        final Double _tmpAttendanceRate;
        if (_cursor.isNull(_cursorIndexOfAttendanceRate)) {
          _tmpAttendanceRate = null;
        } else {
          _tmpAttendanceRate = _cursor.getDouble(_cursorIndexOfAttendanceRate);
        }
        final Double _tmpPunctualityRate;
        if (_cursor.isNull(_cursorIndexOfPunctualityRate)) {
          _tmpPunctualityRate = null;
        } else {
          _tmpPunctualityRate = _cursor.getDouble(_cursorIndexOfPunctualityRate);
        }
        final Integer _tmpUnauthorizedAbsencesCount;
        if (_cursor.isNull(_cursorIndexOfUnauthorizedAbsencesCount)) {
          _tmpUnauthorizedAbsencesCount = null;
        } else {
          _tmpUnauthorizedAbsencesCount = _cursor.getInt(_cursorIndexOfUnauthorizedAbsencesCount);
        }
        final Integer _tmpLateBeforeRegistrationCount;
        if (_cursor.isNull(_cursorIndexOfLateBeforeRegistrationCount)) {
          _tmpLateBeforeRegistrationCount = null;
        } else {
          _tmpLateBeforeRegistrationCount = _cursor.getInt(_cursorIndexOfLateBeforeRegistrationCount);
        }
        final boolean _tmpHasTeacherStats;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfHasTeacherStats);
        _tmpHasTeacherStats = _tmp_6 != 0;
        final boolean _tmpIsPushNotificationEnabled;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsPushNotificationEnabled);
        _tmpIsPushNotificationEnabled = _tmp_7 != 0;
        final boolean _tmpIsOfflineFavouriteClassGroupsUpdate;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsOfflineFavouriteClassGroupsUpdate);
        _tmpIsOfflineFavouriteClassGroupsUpdate = _tmp_8 != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        final String _tmpAvatarRaw;
        if (_cursor.isNull(_cursorIndexOfAvatarRaw)) {
          _tmpAvatarRaw = null;
        } else {
          _tmpAvatarRaw = _cursor.getString(_cursorIndexOfAvatarRaw);
        }
        final String _tmpClassGroupIdsRaw;
        if (_cursor.isNull(_cursorIndexOfClassGroupIds)) {
          _tmpClassGroupIdsRaw = null;
        } else {
          _tmpClassGroupIdsRaw = _cursor.getString(_cursorIndexOfClassGroupIds);
        }
        final String _tmpFavouriteClassGroupIdsRaw;
        if (_cursor.isNull(_cursorIndexOfFavouriteClassGroupIds)) {
          _tmpFavouriteClassGroupIdsRaw = null;
        } else {
          _tmpFavouriteClassGroupIdsRaw = _cursor.getString(_cursorIndexOfFavouriteClassGroupIds);
        }
        final String _tmpStudentIdsRaw;
        if (_cursor.isNull(_cursorIndexOfStudentIds)) {
          _tmpStudentIdsRaw = null;
        } else {
          _tmpStudentIdsRaw = _cursor.getString(_cursorIndexOfStudentIds);
        }
        final String _tmpStudentNamesRaw;
        if (_cursor.isNull(_cursorIndexOfStudentNames)) {
          _tmpStudentNamesRaw = null;
        } else {
          _tmpStudentNamesRaw = _cursor.getString(_cursorIndexOfStudentNames);
        }
        final String _tmpParentIdsRaw;
        if (_cursor.isNull(_cursorIndexOfParentIds)) {
          _tmpParentIdsRaw = null;
        } else {
          _tmpParentIdsRaw = _cursor.getString(_cursorIndexOfParentIds);
        }
        final String _tmpStudentBadgeIdsRaw;
        if (_cursor.isNull(_cursorIndexOfStudentBadgeIds)) {
          _tmpStudentBadgeIdsRaw = null;
        } else {
          _tmpStudentBadgeIdsRaw = _cursor.getString(_cursorIndexOfStudentBadgeIds);
        }
        final boolean _tmpIsParentConsent;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsParentConsent);
        _tmpIsParentConsent = _tmp_9 != 0;
        // Built with the same 39-argument order as in findById. A change to the User constructor
        // must be made in both places.
        _item = new User(_tmpId,_tmpType,_tmpTitle,_tmpForename,_tmpSurname,_tmpName,_tmpIsMobileBetaUser,_tmpSchoolId,_tmpUserPrivateInfoId,_tmpUserIdentityId,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastActivityAt,_tmpIsSchoolAdmin,_tmpEmployeeType,_tmpYear,_tmpRegGroup,_tmpHasStudentFridaySummary,_tmpHasStudentOverdueSummary,_tmpHasStudentMarkedHomework,_tmpHasTeacherSummary,_tmpStudentPraiseSummaryId,_tmpStandardClassYearId,_tmpAttendanceRate,_tmpPunctualityRate,_tmpUnauthorizedAbsencesCount,_tmpLateBeforeRegistrationCount,_tmpHasTeacherStats,_tmpIsPushNotificationEnabled,_tmpIsOfflineFavouriteClassGroupsUpdate,_tmpCachedAt,_tmpAvatarRaw,_tmpClassGroupIdsRaw,_tmpFavouriteClassGroupIdsRaw,_tmpStudentIdsRaw,_tmpStudentNamesRaw,_tmpParentIdsRaw,_tmpStudentBadgeIdsRaw,_tmpIsParentConsent);
        // Rows are appended in cursor order, so the list keeps the order from the ORDER BY clause.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if building a User throws partway
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers cannot add entries to the returned list.
    return Collections.emptyList();
  }
}
