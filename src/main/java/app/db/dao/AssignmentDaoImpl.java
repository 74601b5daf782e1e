/*
 * Stores Assignment objects as rows of the `assignments` SQLite table through Room's adapter
 * classes and reads them back as new Assignment objects. The constructor builds four reusable
 * statement holders over one RoomDatabase: an insert-or-replace, a delete by `_id`, an update by
 * `_id`, and a delete of every row. The insert and update holders both fill their columns through
 * bindAssignment, so the two SQL column lists and that method must keep the same 44-column order.
 * Each write runs in its own transaction. findById and getAll read through a cursor and copy every
 * column into an Assignment by column name.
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

import uk.co.pelrevan.android.db.entities.Assignment;

/**
 * Implements AssignmentDao over a single RoomDatabase. Instances hold no row data, only the
 * database and the statement holders built once in the constructor and reused by every call.
 */
public final class AssignmentDaoImpl implements AssignmentDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. Its
   * beginTransaction, setTransactionSuccessful and endTransaction calls wrap each write.
   */
  private final RoomDatabase __db;
  /**
   * Insert holder used by insert; it binds all 44 columns through bindAssignment.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAssignment;
  /**
   * Delete holder used by delete; it binds only the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAssignment;
  /**
   * Update holder used by update; it binds the 44 columns and then the id a second time for the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAssignment;
  /**
   * Parameterless statement that deleteAll acquires and releases around each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  /**
   * No SQL runs here. Each holder gets its SQL text through createQuery when it compiles its
   * statement, and the statement is then reused on later calls.
   */
  public AssignmentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies the SQL text and the binding for inserts; insert calls it
    // through insertAndReturnId.
    this.__insertionAdapterOfAssignment = new EntityInsertionAdapter<Assignment>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and then
        // writes the new one, so inserting an existing id overwrites that row instead of failing.
        // nullif(?, 0) turns the first bound value into NULL when it equals 0. An entity with id 0
        // therefore sends NULL for `_id`, while an entity with id 5 sends 5.
        return "INSERT OR REPLACE INTO `assignments` (`_id`,`teacher_id`,`teacher_name`,`school_id`,`title`,`description`,`subject`,`due_on`,`class_group_id`,`class_group_name`,`issued_at`,`assignment_type`,`published_at`,`created_at`,`updated_at`,`class_year`,`marking_scheme_id`,`marking_scheme_name`,`duration`,`duration_units`,`submission_type`,`submission_method_id`,`random_order`,`purpose`,`questions_time_limit`,`max_attempts`,`language`,`issued_on_lesson_occurrence_id`,`due_on_lesson_occurrence_id`,`submission_ids`,`web_link_ids`,`attachment_ids`,`bookstore_content_ids`,`question_ids`,`tray_ids`,`spelling_test_tray_tasks`,`additional_class_group_ids`,`partial_group_of_student_ids`,`available`,`is_offline`,`sync_content`,`is_all_data_loaded`,`is_draft`,`cached_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Assignment entity) {
        // Fills placeholders 1 to 44 in the order of the column list above. Placeholder 1 is the
        // id that nullif examines.
        bindAssignment(stmt, entity);
      }
    };
    // The delete holder matches rows only on `_id`, so the entity's other fields play no part in
    // which row is removed.
    this.__deletionAdapterOfAssignment = new EntityDeletionOrUpdateAdapter<Assignment>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `assignments` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Assignment entity) {
        // The id is the only value bound; it fills the single placeholder in the WHERE clause.
        stmt.bindLong(1, entity.getId());
      }
    };
    // The update holder rewrites every column of the row whose `_id` equals the entity's id.
    this.__updateAdapterOfAssignment = new EntityDeletionOrUpdateAdapter<Assignment>(__db) {
      @Override
      protected String createQuery() {
        // The SET list names the same 44 columns in the same order as the insert, which lets
        // bindAssignment fill placeholders 1 to 44 for both statements. OR ABORT makes a
        // constraint conflict abort this statement with an exception instead of replacing another
        // row. `_id` is set to the same value the WHERE clause matches, so the key itself does not
        // change.
        return "UPDATE OR ABORT `assignments` SET `_id` = ?,`teacher_id` = ?,`teacher_name` = ?,`school_id` = ?,`title` = ?,`description` = ?,`subject` = ?,`due_on` = ?,`class_group_id` = ?,`class_group_name` = ?,`issued_at` = ?,`assignment_type` = ?,`published_at` = ?,`created_at` = ?,`updated_at` = ?,`class_year` = ?,`marking_scheme_id` = ?,`marking_scheme_name` = ?,`duration` = ?,`duration_units` = ?,`submission_type` = ?,`submission_method_id` = ?,`random_order` = ?,`purpose` = ?,`questions_time_limit` = ?,`max_attempts` = ?,`language` = ?,`issued_on_lesson_occurrence_id` = ?,`due_on_lesson_occurrence_id` = ?,`submission_ids` = ?,`web_link_ids` = ?,`attachment_ids` = ?,`bookstore_content_ids` = ?,`question_ids` = ?,`tray_ids` = ?,`spelling_test_tray_tasks` = ?,`additional_class_group_ids` = ?,`partial_group_of_student_ids` = ?,`available` = ?,`is_offline` = ?,`sync_content` = ?,`is_all_data_loaded` = ?,`is_draft` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Assignment entity) {
        // Reuses the insert binding for the 44 SET placeholders. Here placeholder 1 is a plain
        // `_id = ?`, with no nullif around it.
        bindAssignment(stmt, entity);
        // Placeholder 45 is the WHERE `_id`. It must follow the last SET column, so adding a
        // column to the table moves this index.
        stmt.bindLong(45, entity.getId());
      }
    };
    // A shared statement with no bound values, because it deletes every row.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it empties the whole table in one statement.
        final String _query = "DELETE FROM assignments";
        return _query;
      }
    };
  }

  /**
   * Returns Collections.emptyList(), a shared immutable list. Callers that try to add to it get an
   * UnsupportedOperationException, so they must copy it before changing it.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  // Binds the 44 table columns, in column order, for the insert and update statements.
  private void bindAssignment(final SupportSQLiteStatement stmt, final Assignment entity) {
    // Position 1 is the entity id. The insert wraps it in nullif, so 0 becomes NULL there, while
    // the update writes it back unchanged.
    stmt.bindLong(1, entity.getId());
    stmt.bindLong(2, entity.getTeacherId());
    // The teacher name goes straight to bindString with no null check, unlike the optional string
    // columns below. It must be set before the entity is written.
    stmt.bindString(3, entity.getTeacherName());
    stmt.bindLong(4, entity.getSchoolId());
    stmt.bindString(5, entity.getTitle());
    // Optional strings follow this pattern: NULL is bound explicitly when the getter returns null,
    // and the text is bound otherwise. The same position is filled on either branch, so the
    // placeholder count stays at 44.
    if (entity.getDescription() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.getDescription());
    }
    if (entity.getSubject() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, entity.getSubject());
    }
    // Primitive long fields such as the due time and class group id always have a value, so they
    // are bound without a null check.
    stmt.bindLong(8, entity.getDueOn());
    stmt.bindLong(9, entity.getClassGroupId());
    if (entity.getClassGroupName() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, entity.getClassGroupName());
    }
    stmt.bindLong(11, entity.getIssuedAt());
    // The assignment type has no null check, like the teacher name and title, so it must be
    // non-null when written.
    stmt.bindString(12, entity.getAssignmentType());
    stmt.bindLong(13, entity.getPublishedAt());
    stmt.bindLong(14, entity.getCreatedAt());
    stmt.bindLong(15, entity.getUpdatedAt());
    if (entity.getClassYear() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, entity.getClassYear());
    }
    stmt.bindLong(17, entity.getMarkingSchemeId());
    if (entity.getMarkingSchemeName() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, entity.getMarkingSchemeName());
    }
    // Duration is the only floating-point column and is bound with bindDouble. A value such as 1.5
    // is stored as a real number, not truncated.
    stmt.bindDouble(19, entity.getDuration());
    // Duration units are bound with no null check.
    stmt.bindString(20, entity.getDurationUnits());
    if (entity.getSubmissionType() == null) {
      stmt.bindNull(21);
    } else {
      stmt.bindString(21, entity.getSubmissionType());
    }
    // getSubmissionMethodId returns a boxed Long. It is tested for null before bindLong unboxes
    // it, because unboxing a null Long would throw a NullPointerException.
    if (entity.getSubmissionMethodId() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindLong(22, entity.getSubmissionMethodId());
    }
    // Booleans are stored as integers: true is bound as 1 and false as 0. findById and getAll read
    // any non-zero value back as true.
    stmt.bindLong(23, entity.isRandomOrder() ? 1 : 0);
    if (entity.getPurpose() == null) {
      stmt.bindNull(24);
    } else {
      stmt.bindString(24, entity.getPurpose());
    }
    stmt.bindLong(25, entity.getQuestionsTimeLimit());
    stmt.bindLong(26, entity.getMaxAttempts());
    if (entity.getLanguage() == null) {
      stmt.bindNull(27);
    } else {
      stmt.bindString(27, entity.getLanguage());
    }
    // The two lesson occurrence ids are nullable Longs like the submission method id. NULL is
    // bound for a missing id, so a missing id is not stored as 0.
    if (entity.getIssuedOnLessonOccurrenceId() == null) {
      stmt.bindNull(28);
    } else {
      stmt.bindLong(28, entity.getIssuedOnLessonOccurrenceId());
    }
    if (entity.getDueOnLessonOccurrenceId() == null) {
      stmt.bindNull(29);
    } else {
      stmt.bindLong(29, entity.getDueOnLessonOccurrenceId());
    }
    // The *Internal getters each supply one text value. It is stored as given, and no parsing or
    // splitting happens here.
    if (entity.getSubmissionIdsInternal() == null) {
      stmt.bindNull(30);
    } else {
      stmt.bindString(30, entity.getSubmissionIdsInternal());
    }
    if (entity.getWebLinkIdsInternal() == null) {
      stmt.bindNull(31);
    } else {
      stmt.bindString(31, entity.getWebLinkIdsInternal());
    }
    if (entity.getAttachmentIdsInternal() == null) {
      stmt.bindNull(32);
    } else {
      stmt.bindString(32, entity.getAttachmentIdsInternal());
    }
    if (entity.getBookstoreContentIdsInternal() == null) {
      stmt.bindNull(33);
    } else {
      stmt.bindString(33, entity.getBookstoreContentIdsInternal());
    }
    if (entity.getQuestionIdsInternal() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, entity.getQuestionIdsInternal());
    }
    if (entity.getTrayIdsInternal() == null) {
      stmt.bindNull(35);
    } else {
      stmt.bindString(35, entity.getTrayIdsInternal());
    }
    // The `spelling_test_tray_tasks` column, at position 36, is filled from
    // getBelveViaTrayTasksInternal. The readers send that column back through
    // setBelveViaTrayTasksInternal.
    if (entity.getBelveViaTrayTasksInternal() == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindString(36, entity.getBelveViaTrayTasksInternal());
    }
    if (entity.getAdditionalClassGroupIdsInternal() == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, entity.getAdditionalClassGroupIdsInternal());
    }
    if (entity.getPartialGroupOfStudentIdsInternal() == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, entity.getPartialGroupOfStudentIdsInternal());
    }
    // Position 39, the `available` column, is filled from getFinishedAllAttempts as 1 or 0. The
    // readers restore it through setFinishedAllAttempts, so the value round-trips through that
    // pair.
    stmt.bindLong(39, entity.getFinishedAllAttempts() ? 1 : 0);
    stmt.bindLong(40, entity.isOffline() ? 1 : 0);
    stmt.bindLong(41, entity.isSyncContent() ? 1 : 0);
    stmt.bindLong(42, entity.isAllDataLoaded() ? 1 : 0);
    stmt.bindLong(43, entity.isDraft() ? 1 : 0);
    // cachedAt is the 44th and last bound value. The update holder relies on this count when it
    // binds the WHERE id at position 45.
    stmt.bindLong(44, entity.getCachedAt());
  }

  /**
   * Rewrites the stored row that has the entity's id, inside its own transaction.
   */
  @Override
  public void update(final Object assignment) {
    // Fails fast when called on a thread that is inside a suspending transaction, which this
    // blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. Its count of changed rows is discarded, so an
      // entity whose id has no row changes nothing and does not raise an error.
      __updateAdapterOfAssignment.handle(assignment);
      // Marks the transaction for commit. When handle throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. It commits only when setTransactionSuccessful was
      // reached first.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the entity's id, inside its own transaction.
   */
  @Override
  public void delete(final Object assignment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting an id that is not stored finishes
      // quietly.
      __deletionAdapterOfAssignment.handle(assignment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the assignments table in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The outer finally returns it even if the transaction
    // fails, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The transaction opens inside the acquire/release block. It is therefore always ended
      // before the statement is released.
      __db.beginTransaction();
      try {
        // Runs the unfiltered DELETE. The number of removed rows is returned by the call but not
        // used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Hands the statement back to its holder. Skipping this would keep it marked as in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Inserts or replaces one entity and returns the row id that SQLite reports for the written row.
   */
  @Override
  public long insert(final Object assignment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds through bindAssignment and runs the INSERT OR REPLACE. For an
      // entity with id 0, the nullif clause sends NULL for `_id`, and the returned id is the one
      // SQLite chose.
      final long _result = __insertionAdapterOfAssignment.insertAndReturnId(assignment);
      __db.setTransactionSuccessful();
      // The value is returned from inside the try. The finally block's endTransaction commits
      // before the caller receives the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads one assignment by `_id`, or returns null when no row has that id.
   */
  @Override
  public Assignment findById(final long id) {
    // Acquires a pooled query with one argument slot. The finally block releases it back to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM assignments WHERE _id = ? LIMIT 1", 1);
    int _argIndex = 1;
    // Binds the id to the single placeholder; index 1 is the first placeholder, as SQLite numbers
    // them.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly against the database. The false and null arguments ask for no copied
    // cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException when a name is absent, so renaming a table column without
      // changing these names makes every read fail.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on");
      final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_id");
      final int _cursorIndexOfClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_name");
      final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_at");
      final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfClassYear = CursorUtil.getColumnIndexOrThrow(_cursor, "class_year");
      final int _cursorIndexOfMarkingSchemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "marking_scheme_id");
      final int _cursorIndexOfMarkingSchemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "marking_scheme_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_units");
      final int _cursorIndexOfSubmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_type");
      final int _cursorIndexOfSubmissionMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_method_id");
      final int _cursorIndexOfRandomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "random_order");
      final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfQuestionsTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_time_limit");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attempts");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfIssuedOnLessonOccurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_on_lesson_occurrence_id");
      final int _cursorIndexOfDueOnLessonOccurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on_lesson_occurrence_id");
      final int _cursorIndexOfSubmissionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_ids");
      final int _cursorIndexOfWebLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "web_link_ids");
      final int _cursorIndexOfAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int _cursorIndexOfBookstoreContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_content_ids");
      final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "question_ids");
      final int _cursorIndexOfTrayIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tray_ids");
      // The `spelling_test_tray_tasks` column index is kept under the BelveViaTrayTasks name and
      // feeds setBelveViaTrayTasksInternal below.
      final int _cursorIndexOfBelveViaTrayTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "spelling_test_tray_tasks");
      final int _cursorIndexOfAdditionalClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_class_group_ids");
      final int _cursorIndexOfPartialGroupOfStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "partial_group_of_student_ids");
      // The `available` column index is kept under the FinishedAllAttempts name and feeds
      // setFinishedAllAttempts below.
      final int _cursorIndexOfFinishedAllAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfSyncContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_content");
      final int _cursorIndexOfAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
      final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draft");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final Assignment _result;
      // moveToFirst returns false on an empty result, which leads to the null return below. LIMIT
      // 1 means at most one row is ever mapped.
      if (_cursor.moveToFirst()) {
        _result = new Assignment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTeacherId;
        _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
        _result.setTeacherId(_tmpTeacherId);
        final String _tmpTeacherName;
        // The teacher name is read without an isNull check, matching the binding side, which never
        // writes NULL for it.
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _result.setTeacherName(_tmpTeacherName);
        final long _tmpSchoolId;
        _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
        _result.setSchoolId(_tmpSchoolId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        // Optional strings are checked with isNull first, so a stored NULL becomes a Java null and
        // is not passed to getString.
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _result.setSubject(_tmpSubject);
        final long _tmpDueOn;
        // Primitive long columns are read directly into long fields with no null handling, because
        // the binding side always writes a number for them.
        _tmpDueOn = _cursor.getLong(_cursorIndexOfDueOn);
        _result.setDueOn(_tmpDueOn);
        final long _tmpClassGroupId;
        _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
        _result.setClassGroupId(_tmpClassGroupId);
        final String _tmpClassGroupName;
        if (_cursor.isNull(_cursorIndexOfClassGroupName)) {
          _tmpClassGroupName = null;
        } else {
          _tmpClassGroupName = _cursor.getString(_cursorIndexOfClassGroupName);
        }
        _result.setClassGroupName(_tmpClassGroupName);
        final long _tmpIssuedAt;
        _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
        _result.setIssuedAt(_tmpIssuedAt);
        final String _tmpAssignmentType;
        _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
        _result.setAssignmentType(_tmpAssignmentType);
        final long _tmpPublishedAt;
        _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
        _result.setPublishedAt(_tmpPublishedAt);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpClassYear;
        if (_cursor.isNull(_cursorIndexOfClassYear)) {
          _tmpClassYear = null;
        } else {
          _tmpClassYear = _cursor.getString(_cursorIndexOfClassYear);
        }
        _result.setClassYear(_tmpClassYear);
        final long _tmpMarkingSchemeId;
        _tmpMarkingSchemeId = _cursor.getLong(_cursorIndexOfMarkingSchemeId);
        _result.setMarkingSchemeId(_tmpMarkingSchemeId);
        final String _tmpMarkingSchemeName;
        if (_cursor.isNull(_cursorIndexOfMarkingSchemeName)) {
          _tmpMarkingSchemeName = null;
        } else {
          _tmpMarkingSchemeName = _cursor.getString(_cursorIndexOfMarkingSchemeName);
        }
        _result.setMarkingSchemeName(_tmpMarkingSchemeName);
        final double _tmpDuration;
        // Duration is read with getDouble, matching the bindDouble write.
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpDurationUnits;
        _tmpDurationUnits = _cursor.getString(_cursorIndexOfDurationUnits);
        _result.setDurationUnits(_tmpDurationUnits);
        final String _tmpSubmissionType;
        if (_cursor.isNull(_cursorIndexOfSubmissionType)) {
          _tmpSubmissionType = null;
        } else {
          _tmpSubmissionType = _cursor.getString(_cursorIndexOfSubmissionType);
        }
        _result.setSubmissionType(_tmpSubmissionType);
        final Long _tmpSubmissionMethodId;
        // For a nullable Long the isNull check keeps a stored NULL apart from a stored 0. NULL
        // yields null, while 0 yields 0L and 7 yields 7L.
        if (_cursor.isNull(_cursorIndexOfSubmissionMethodId)) {
          _tmpSubmissionMethodId = null;
        } else {
          _tmpSubmissionMethodId = _cursor.getLong(_cursorIndexOfSubmissionMethodId);
        }
        _result.setSubmissionMethodId(_tmpSubmissionMethodId);
        final boolean _tmpRandomOrder;
        final int _tmp;
        // Booleans come back from their integer column: 0 gives false, and any other value gives
        // true. A row holding 1, or even 2, reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfRandomOrder);
        _tmpRandomOrder = _tmp != 0;
        _result.setRandomOrder(_tmpRandomOrder);
        final String _tmpPurpose;
        if (_cursor.isNull(_cursorIndexOfPurpose)) {
          _tmpPurpose = null;
        } else {
          _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
        }
        _result.setPurpose(_tmpPurpose);
        final int _tmpQuestionsTimeLimit;
        _tmpQuestionsTimeLimit = _cursor.getInt(_cursorIndexOfQuestionsTimeLimit);
        _result.setQuestionsTimeLimit(_tmpQuestionsTimeLimit);
        final int _tmpMaxAttempts;
        _tmpMaxAttempts = _cursor.getInt(_cursorIndexOfMaxAttempts);
        _result.setMaxAttempts(_tmpMaxAttempts);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.setLanguage(_tmpLanguage);
        final Long _tmpIssuedOnLessonOccurrenceId;
        if (_cursor.isNull(_cursorIndexOfIssuedOnLessonOccurrenceId)) {
          _tmpIssuedOnLessonOccurrenceId = null;
        } else {
          _tmpIssuedOnLessonOccurrenceId = _cursor.getLong(_cursorIndexOfIssuedOnLessonOccurrenceId);
        }
        _result.setIssuedOnLessonOccurrenceId(_tmpIssuedOnLessonOccurrenceId);
        final Long _tmpDueOnLessonOccurrenceId;
        if (_cursor.isNull(_cursorIndexOfDueOnLessonOccurrenceId)) {
          _tmpDueOnLessonOccurrenceId = null;
        } else {
          _tmpDueOnLessonOccurrenceId = _cursor.getLong(_cursorIndexOfDueOnLessonOccurrenceId);
        }
        _result.setDueOnLessonOccurrenceId(_tmpDueOnLessonOccurrenceId);
        final String _tmpSubmissionIdsInternal;
        // Each *Internal text column is copied back unchanged, with NULL mapped to null, mirroring
        // how bindAssignment stored it.
        if (_cursor.isNull(_cursorIndexOfSubmissionIds)) {
          _tmpSubmissionIdsInternal = null;
        } else {
          _tmpSubmissionIdsInternal = _cursor.getString(_cursorIndexOfSubmissionIds);
        }
        _result.setSubmissionIdsInternal(_tmpSubmissionIdsInternal);
        final String _tmpWebLinkIdsInternal;
        if (_cursor.isNull(_cursorIndexOfWebLinkIds)) {
          _tmpWebLinkIdsInternal = null;
        } else {
          _tmpWebLinkIdsInternal = _cursor.getString(_cursorIndexOfWebLinkIds);
        }
        _result.setWebLinkIdsInternal(_tmpWebLinkIdsInternal);
        final String _tmpAttachmentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfAttachmentIds)) {
          _tmpAttachmentIdsInternal = null;
        } else {
          _tmpAttachmentIdsInternal = _cursor.getString(_cursorIndexOfAttachmentIds);
        }
        _result.setAttachmentIdsInternal(_tmpAttachmentIdsInternal);
        final String _tmpBookstoreContentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfBookstoreContentIds)) {
          _tmpBookstoreContentIdsInternal = null;
        } else {
          _tmpBookstoreContentIdsInternal = _cursor.getString(_cursorIndexOfBookstoreContentIds);
        }
        _result.setBookstoreContentIdsInternal(_tmpBookstoreContentIdsInternal);
        final String _tmpQuestionIdsInternal;
        if (_cursor.isNull(_cursorIndexOfQuestionIds)) {
          _tmpQuestionIdsInternal = null;
        } else {
          _tmpQuestionIdsInternal = _cursor.getString(_cursorIndexOfQuestionIds);
        }
        _result.setQuestionIdsInternal(_tmpQuestionIdsInternal);
        final String _tmpTrayIdsInternal;
        if (_cursor.isNull(_cursorIndexOfTrayIds)) {
          _tmpTrayIdsInternal = null;
        } else {
          _tmpTrayIdsInternal = _cursor.getString(_cursorIndexOfTrayIds);
        }
        _result.setTrayIdsInternal(_tmpTrayIdsInternal);
        final String _tmpBelveViaTrayTasksInternal;
        if (_cursor.isNull(_cursorIndexOfBelveViaTrayTasks)) {
          _tmpBelveViaTrayTasksInternal = null;
        } else {
          _tmpBelveViaTrayTasksInternal = _cursor.getString(_cursorIndexOfBelveViaTrayTasks);
        }
        _result.setBelveViaTrayTasksInternal(_tmpBelveViaTrayTasksInternal);
        final String _tmpAdditionalClassGroupIdsInternal;
        if (_cursor.isNull(_cursorIndexOfAdditionalClassGroupIds)) {
          _tmpAdditionalClassGroupIdsInternal = null;
        } else {
          _tmpAdditionalClassGroupIdsInternal = _cursor.getString(_cursorIndexOfAdditionalClassGroupIds);
        }
        _result.setAdditionalClassGroupIdsInternal(_tmpAdditionalClassGroupIdsInternal);
        final String _tmpPartialGroupOfStudentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfPartialGroupOfStudentIds)) {
          _tmpPartialGroupOfStudentIdsInternal = null;
        } else {
          _tmpPartialGroupOfStudentIdsInternal = _cursor.getString(_cursorIndexOfPartialGroupOfStudentIds);
        }
        _result.setPartialGroupOfStudentIdsInternal(_tmpPartialGroupOfStudentIdsInternal);
        final boolean _tmpFinishedAllAttempts;
        final int _tmp_1;
        // The value read from the `available` column becomes the finishedAllAttempts flag, the
        // reverse of position 39 in bindAssignment.
        _tmp_1 = _cursor.getInt(_cursorIndexOfFinishedAllAttempts);
        _tmpFinishedAllAttempts = _tmp_1 != 0;
        _result.setFinishedAllAttempts(_tmpFinishedAllAttempts);
        final boolean _tmpIsOffline;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpIsOffline = _tmp_2 != 0;
        _result.setOffline(_tmpIsOffline);
        final boolean _tmpSyncContent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncContent);
        _tmpSyncContent = _tmp_3 != 0;
        _result.setSyncContent(_tmpSyncContent);
        final boolean _tmpIsAllDataLoaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAllDataLoaded);
        _tmpIsAllDataLoaded = _tmp_4 != 0;
        _result.setAllDataLoaded(_tmpIsAllDataLoaded);
        final boolean _tmpIsDraft;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDraft);
        _tmpIsDraft = _tmp_5 != 0;
        _result.setDraft(_tmpIsDraft);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        // cachedAt is the last field filled, so by this point every one of the 44 columns has been
        // copied into the result.
        _result.setCachedAt(_tmpCachedAt);
      } else {
        // No matching row: the caller receives null rather than an empty Assignment.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns both resources, even when a
      // column lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Assignment> getAll(final String sort) {
    // The sort clause names columns, so it goes into the SQL text; a bound value would sort by a
    // constant.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM assignments ORDER BY " + sort, 0);
    // The query was acquired with zero argument slots because the statement has no placeholders;
    // the sort text is already part of the SQL. A null sort would be joined in as the text null.
    __db.assertNotSuspendingTransaction();
    // Opens the cursor over every row in the order set by the sort text.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop, so each row reuses them instead
      // of searching again.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on");
      final int _cursorIndexOfClassGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_id");
      final int _cursorIndexOfClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_name");
      final int _cursorIndexOfIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_at");
      final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfClassYear = CursorUtil.getColumnIndexOrThrow(_cursor, "class_year");
      final int _cursorIndexOfMarkingSchemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "marking_scheme_id");
      final int _cursorIndexOfMarkingSchemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "marking_scheme_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "duration_units");
      final int _cursorIndexOfSubmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_type");
      final int _cursorIndexOfSubmissionMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_method_id");
      final int _cursorIndexOfRandomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "random_order");
      final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
      final int _cursorIndexOfQuestionsTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_time_limit");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attempts");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfIssuedOnLessonOccurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "issued_on_lesson_occurrence_id");
      final int _cursorIndexOfDueOnLessonOccurrenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on_lesson_occurrence_id");
      final int _cursorIndexOfSubmissionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_ids");
      final int _cursorIndexOfWebLinkIds = CursorUtil.getColumnIndexOrThrow(_cursor, "web_link_ids");
      final int _cursorIndexOfAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int _cursorIndexOfBookstoreContentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bookstore_content_ids");
      final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "question_ids");
      final int _cursorIndexOfTrayIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tray_ids");
      final int _cursorIndexOfBelveViaTrayTasks = CursorUtil.getColumnIndexOrThrow(_cursor, "spelling_test_tray_tasks");
      final int _cursorIndexOfAdditionalClassGroupIds = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_class_group_ids");
      final int _cursorIndexOfPartialGroupOfStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "partial_group_of_student_ids");
      final int _cursorIndexOfFinishedAllAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int _cursorIndexOfSyncContent = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_content");
      final int _cursorIndexOfAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
      final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "is_draft");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // The list is sized from the row count and created in all cases. An empty table therefore
      // yields an empty list, never null.
      final List<Assignment> _result = new ArrayList<Assignment>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports when the
      // rows are used up.
      while(_cursor.moveToNext()) {
        final Assignment _item;
        // A new Assignment is built for every row, so the returned objects share no state with one
        // another.
        _item = new Assignment();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTeacherId;
        _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
        _item.setTeacherId(_tmpTeacherId);
        final String _tmpTeacherName;
        // As in findById, the teacher name is read without an isNull check.
        _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        _item.setTeacherName(_tmpTeacherName);
        final long _tmpSchoolId;
        _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        // Nullable text columns use isNull first, so a NULL stays null in the returned item.
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final long _tmpDueOn;
        _tmpDueOn = _cursor.getLong(_cursorIndexOfDueOn);
        _item.setDueOn(_tmpDueOn);
        final long _tmpClassGroupId;
        _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
        _item.setClassGroupId(_tmpClassGroupId);
        final String _tmpClassGroupName;
        if (_cursor.isNull(_cursorIndexOfClassGroupName)) {
          _tmpClassGroupName = null;
        } else {
          _tmpClassGroupName = _cursor.getString(_cursorIndexOfClassGroupName);
        }
        _item.setClassGroupName(_tmpClassGroupName);
        final long _tmpIssuedAt;
        _tmpIssuedAt = _cursor.getLong(_cursorIndexOfIssuedAt);
        _item.setIssuedAt(_tmpIssuedAt);
        final String _tmpAssignmentType;
        _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
        _item.setAssignmentType(_tmpAssignmentType);
        final long _tmpPublishedAt;
        _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
        _item.setPublishedAt(_tmpPublishedAt);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        final String _tmpClassYear;
        if (_cursor.isNull(_cursorIndexOfClassYear)) {
          _tmpClassYear = null;
        } else {
          _tmpClassYear = _cursor.getString(_cursorIndexOfClassYear);
        }
        _item.setClassYear(_tmpClassYear);
        final long _tmpMarkingSchemeId;
        _tmpMarkingSchemeId = _cursor.getLong(_cursorIndexOfMarkingSchemeId);
        _item.setMarkingSchemeId(_tmpMarkingSchemeId);
        final String _tmpMarkingSchemeName;
        if (_cursor.isNull(_cursorIndexOfMarkingSchemeName)) {
          _tmpMarkingSchemeName = null;
        } else {
          _tmpMarkingSchemeName = _cursor.getString(_cursorIndexOfMarkingSchemeName);
        }
        _item.setMarkingSchemeName(_tmpMarkingSchemeName);
        final double _tmpDuration;
        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpDurationUnits;
        _tmpDurationUnits = _cursor.getString(_cursorIndexOfDurationUnits);
        _item.setDurationUnits(_tmpDurationUnits);
        final String _tmpSubmissionType;
        if (_cursor.isNull(_cursorIndexOfSubmissionType)) {
          _tmpSubmissionType = null;
        } else {
          _tmpSubmissionType = _cursor.getString(_cursorIndexOfSubmissionType);
        }
        _item.setSubmissionType(_tmpSubmissionType);
        final Long _tmpSubmissionMethodId;
        // A NULL submission method id stays null, while a stored number such as 3 becomes the Long
        // 3.
        if (_cursor.isNull(_cursorIndexOfSubmissionMethodId)) {
          _tmpSubmissionMethodId = null;
        } else {
          _tmpSubmissionMethodId = _cursor.getLong(_cursorIndexOfSubmissionMethodId);
        }
        _item.setSubmissionMethodId(_tmpSubmissionMethodId);
        final boolean _tmpRandomOrder;
        final int _tmp;
        // The random order flag is true for any non-zero integer and false only for 0.
        _tmp = _cursor.getInt(_cursorIndexOfRandomOrder);
        _tmpRandomOrder = _tmp != 0;
        _item.setRandomOrder(_tmpRandomOrder);
        final String _tmpPurpose;
        if (_cursor.isNull(_cursorIndexOfPurpose)) {
          _tmpPurpose = null;
        } else {
          _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
        }
        _item.setPurpose(_tmpPurpose);
        final int _tmpQuestionsTimeLimit;
        _tmpQuestionsTimeLimit = _cursor.getInt(_cursorIndexOfQuestionsTimeLimit);
        _item.setQuestionsTimeLimit(_tmpQuestionsTimeLimit);
        final int _tmpMaxAttempts;
        _tmpMaxAttempts = _cursor.getInt(_cursorIndexOfMaxAttempts);
        _item.setMaxAttempts(_tmpMaxAttempts);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _item.setLanguage(_tmpLanguage);
        final Long _tmpIssuedOnLessonOccurrenceId;
        if (_cursor.isNull(_cursorIndexOfIssuedOnLessonOccurrenceId)) {
          _tmpIssuedOnLessonOccurrenceId = null;
        } else {
          _tmpIssuedOnLessonOccurrenceId = _cursor.getLong(_cursorIndexOfIssuedOnLessonOccurrenceId);
        }
        _item.setIssuedOnLessonOccurrenceId(_tmpIssuedOnLessonOccurrenceId);
        final Long _tmpDueOnLessonOccurrenceId;
        if (_cursor.isNull(_cursorIndexOfDueOnLessonOccurrenceId)) {
          _tmpDueOnLessonOccurrenceId = null;
        } else {
          _tmpDueOnLessonOccurrenceId = _cursor.getLong(_cursorIndexOfDueOnLessonOccurrenceId);
        }
        _item.setDueOnLessonOccurrenceId(_tmpDueOnLessonOccurrenceId);
        final String _tmpSubmissionIdsInternal;
        if (_cursor.isNull(_cursorIndexOfSubmissionIds)) {
          _tmpSubmissionIdsInternal = null;
        } else {
          _tmpSubmissionIdsInternal = _cursor.getString(_cursorIndexOfSubmissionIds);
        }
        _item.setSubmissionIdsInternal(_tmpSubmissionIdsInternal);
        final String _tmpWebLinkIdsInternal;
        if (_cursor.isNull(_cursorIndexOfWebLinkIds)) {
          _tmpWebLinkIdsInternal = null;
        } else {
          _tmpWebLinkIdsInternal = _cursor.getString(_cursorIndexOfWebLinkIds);
        }
        _item.setWebLinkIdsInternal(_tmpWebLinkIdsInternal);
        final String _tmpAttachmentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfAttachmentIds)) {
          _tmpAttachmentIdsInternal = null;
        } else {
          _tmpAttachmentIdsInternal = _cursor.getString(_cursorIndexOfAttachmentIds);
        }
        _item.setAttachmentIdsInternal(_tmpAttachmentIdsInternal);
        final String _tmpBookstoreContentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfBookstoreContentIds)) {
          _tmpBookstoreContentIdsInternal = null;
        } else {
          _tmpBookstoreContentIdsInternal = _cursor.getString(_cursorIndexOfBookstoreContentIds);
        }
        _item.setBookstoreContentIdsInternal(_tmpBookstoreContentIdsInternal);
        final String _tmpQuestionIdsInternal;
        if (_cursor.isNull(_cursorIndexOfQuestionIds)) {
          _tmpQuestionIdsInternal = null;
        } else {
          _tmpQuestionIdsInternal = _cursor.getString(_cursorIndexOfQuestionIds);
        }
        _item.setQuestionIdsInternal(_tmpQuestionIdsInternal);
        final String _tmpTrayIdsInternal;
        if (_cursor.isNull(_cursorIndexOfTrayIds)) {
          _tmpTrayIdsInternal = null;
        } else {
          _tmpTrayIdsInternal = _cursor.getString(_cursorIndexOfTrayIds);
        }
        _item.setTrayIdsInternal(_tmpTrayIdsInternal);
        final String _tmpBelveViaTrayTasksInternal;
        // Column `spelling_test_tray_tasks` is copied into the item through
        // setBelveViaTrayTasksInternal.
        if (_cursor.isNull(_cursorIndexOfBelveViaTrayTasks)) {
          _tmpBelveViaTrayTasksInternal = null;
        } else {
          _tmpBelveViaTrayTasksInternal = _cursor.getString(_cursorIndexOfBelveViaTrayTasks);
        }
        _item.setBelveViaTrayTasksInternal(_tmpBelveViaTrayTasksInternal);
        final String _tmpAdditionalClassGroupIdsInternal;
        if (_cursor.isNull(_cursorIndexOfAdditionalClassGroupIds)) {
          _tmpAdditionalClassGroupIdsInternal = null;
        } else {
          _tmpAdditionalClassGroupIdsInternal = _cursor.getString(_cursorIndexOfAdditionalClassGroupIds);
        }
        _item.setAdditionalClassGroupIdsInternal(_tmpAdditionalClassGroupIdsInternal);
        final String _tmpPartialGroupOfStudentIdsInternal;
        if (_cursor.isNull(_cursorIndexOfPartialGroupOfStudentIds)) {
          _tmpPartialGroupOfStudentIdsInternal = null;
        } else {
          _tmpPartialGroupOfStudentIdsInternal = _cursor.getString(_cursorIndexOfPartialGroupOfStudentIds);
        }
        _item.setPartialGroupOfStudentIdsInternal(_tmpPartialGroupOfStudentIdsInternal);
        final boolean _tmpFinishedAllAttempts;
        final int _tmp_1;
        // The `available` column is read as an integer and turned into the finishedAllAttempts
        // flag.
        _tmp_1 = _cursor.getInt(_cursorIndexOfFinishedAllAttempts);
        _tmpFinishedAllAttempts = _tmp_1 != 0;
        _item.setFinishedAllAttempts(_tmpFinishedAllAttempts);
        final boolean _tmpIsOffline;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOffline);
        _tmpIsOffline = _tmp_2 != 0;
        _item.setOffline(_tmpIsOffline);
        final boolean _tmpSyncContent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSyncContent);
        _tmpSyncContent = _tmp_3 != 0;
        _item.setSyncContent(_tmpSyncContent);
        final boolean _tmpIsAllDataLoaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAllDataLoaded);
        _tmpIsAllDataLoaded = _tmp_4 != 0;
        _item.setAllDataLoaded(_tmpIsAllDataLoaded);
        final boolean _tmpIsDraft;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsDraft);
        _tmpIsDraft = _tmp_5 != 0;
        _item.setDraft(_tmpIsDraft);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        // Items are appended in cursor order, so the list keeps the order produced by the ORDER BY
        // clause.
        _result.add(_item);
      }
      // Returns the filled list. It holds one Assignment per row and is empty when the table is
      // empty.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws partway
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
