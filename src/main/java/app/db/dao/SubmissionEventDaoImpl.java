/*
 * Maps SubmissionEvent objects to rows of the submission_events table and back, through the
 * RoomDatabase passed to the constructor. The constructor defines four statements: an
 * insert-or-replace, a delete by _id, an update by _id and a delete of every row. Each write
 * method checks it is not inside a suspending transaction, opens a transaction, runs one statement
 * and marks the transaction successful before ending it, so an exception ends it without
 * committing. The two reads bind into a pooled query and find each column index by name. They then
 * copy each row field by field into a new SubmissionEvent and close the cursor in a finally block.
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

import uk.co.pelrevan.android.db.entities.SubmissionEvent;

/**
 * The insert and update statements bind 29 columns by position in one fixed order, while both
 * readers find columns by name. A new column must therefore be added to the two column lists, to
 * both bind methods and to both readers, with the positions kept in step.
 */
public final class SubmissionEventDaoImpl implements SubmissionEventDao {
  /**
   * Shared by the four statements and both queries; every write method opens and ends its
   * transaction on this object.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole SubmissionEvent; a row that clashes with an existing one on a unique key
   * replaces it instead of failing.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Keys on _id alone; every other field of the event passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites all 29 columns of the row whose _id matches; an event whose _id is not in the table
   * changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * A reusable statement that empties the table; it must be acquired before use and released
   * afterwards, as deleteAll does.
   */
  private final SharedSQLiteStatement clearAllStatement;

  /**
   * Only stores the database and defines the four statements; no SQL is run by the constructor
   * itself.
   */
  public SubmissionEventDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SubmissionEvent>(database) {
      @Override
      protected String createQuery() {
        // Because of OR REPLACE, inserting an event whose key already exists overwrites the stored
        // row, so insert also serves to refresh a cached event.
        return "INSERT OR REPLACE INTO `submission_events` (`_id`,`entity_id`,`assignment_id`,`teacher_id`,`teacher_name`,`submission_id`,`user_id`,`user_name`,`content`,`event_type`,`origin_id`,`origin_badge_id`,`origin_points`,`kudos_type`,`shared_submission_comment_id`,`created_at`,`updated_at`,`is_offline`,`is_failed_upload`,`is_all_data_loaded`,`file_type`,`file_size_kb`,`assignment_class_group_name`,`assignment_due_on`,`submission_status`,`cached_at`,`attachment_ids`,`user_attachment_ids`,`upload_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the order of the column list above, so 1 is _id and 29
      // is upload_uri; moving a bind to the wrong number stores the value in the wrong column.
      @Override
      protected void bind(SupportSQLiteStatement stmt, SubmissionEvent value) {
        // _id has no bindNull branch, unlike the nullable columns, so the event must carry an id
        // before it is written.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        stmt.bindLong(3, value.getAssignmentId());
        stmt.bindLong(4, value.getTeacherId());
        // Reference-typed fields get a bindNull branch so a missing value becomes SQL NULL; for
        // example, a null teacher name leaves column 5 NULL, while teacher_id at 4 is always bound
        // as a number.
        if (value.getTeacherName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTeacherName());
        }
        stmt.bindLong(6, value.getSubmissionId());
        stmt.bindLong(7, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEventType());
        }
        // Boxed numeric fields follow the same pattern: null becomes SQL NULL, and any other value
        // is unboxed and bound with bindLong.
        if (value.getOriginId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOriginId());
        }
        if (value.getOriginBadgeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getOriginBadgeId());
        }
        if (value.getOriginPoints() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getOriginPoints());
        }
        if (value.getKudosType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKudosType());
        }
        if (value.getSharedSubmissionCommentId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getSharedSubmissionCommentId());
        }
        // Timestamps are primitive getters and are bound with no null branch.
        stmt.bindLong(16, value.getCreatedAt());
        stmt.bindLong(17, value.getUpdatedAt());
        // Booleans are stored as integers: true is written as 1 and false as 0, and both readers
        // turn them back with a non-zero test.
        final int tmp = value.isOffline() ? 1 : 0;
        stmt.bindLong(18, tmp);
        final int tmp_1 = value.isFailedUpload() ? 1 : 0;
        stmt.bindLong(19, tmp_1);
        final int tmp_2 = value.isAllDataLoaded() ? 1 : 0;
        stmt.bindLong(20, tmp_2);
        if (value.getFileType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFileType());
        }
        // file_size_kb is a primitive and is always bound, even for an event whose file type is
        // null.
        stmt.bindLong(22, value.getFileSizeKb());
        if (value.getAssignmentClassGroupName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssignmentClassGroupName());
        }
        stmt.bindLong(24, value.getAssignmentDueOn());
        if (value.getSubmissionStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubmissionStatus());
        }
        stmt.bindLong(26, value.getCachedAt());
        // Getters prefixed with M map to columns without the prefix, for example getMAttachmentIds
        // to attachment_ids; the readers look these columns up by those names.
        if (value.getMAttachmentIds() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMAttachmentIds());
        }
        if (value.getMUserAttachmentIds() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMUserAttachmentIds());
        }
        if (value.getMUploadUri() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMUploadUri());
        }
      }
    };
    // The delete adapter binds only the key.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SubmissionEvent>(database) {
      @Override
      protected String createQuery() {
        // Deleting an event whose _id is not in the table removes nothing and raises no error.
        return "DELETE FROM `submission_events` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SubmissionEvent value) {
        stmt.bindString(1, value.getId());
      }
    };
    // Kept apart from the insert statement, so an update never adds a new row or replaces a
    // clashing one.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SubmissionEvent>(database) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes, and the
        // exception then leaves update's transaction unmarked. SET `_id` receives the same id as
        // the WHERE placeholder, so the row keeps its key.
        return "UPDATE OR ABORT `submission_events` SET `_id` = ?,`entity_id` = ?,`assignment_id` = ?,`teacher_id` = ?,`teacher_name` = ?,`submission_id` = ?,`user_id` = ?,`user_name` = ?,`content` = ?,`event_type` = ?,`origin_id` = ?,`origin_badge_id` = ?,`origin_points` = ?,`kudos_type` = ?,`shared_submission_comment_id` = ?,`created_at` = ?,`updated_at` = ?,`is_offline` = ?,`is_failed_upload` = ?,`is_all_data_loaded` = ?,`file_type` = ?,`file_size_kb` = ?,`assignment_class_group_name` = ?,`assignment_due_on` = ?,`submission_status` = ?,`cached_at` = ?,`attachment_ids` = ?,`user_attachment_ids` = ?,`upload_uri` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SubmissionEvent value) {
        // Positions 1 to 29 repeat the insert binding exactly, so the two bind methods must change
        // together when a column is added.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        stmt.bindLong(3, value.getAssignmentId());
        stmt.bindLong(4, value.getTeacherId());
        if (value.getTeacherName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTeacherName());
        }
        stmt.bindLong(6, value.getSubmissionId());
        stmt.bindLong(7, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEventType());
        }
        if (value.getOriginId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getOriginId());
        }
        if (value.getOriginBadgeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getOriginBadgeId());
        }
        if (value.getOriginPoints() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getOriginPoints());
        }
        if (value.getKudosType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKudosType());
        }
        if (value.getSharedSubmissionCommentId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getSharedSubmissionCommentId());
        }
        stmt.bindLong(16, value.getCreatedAt());
        stmt.bindLong(17, value.getUpdatedAt());
        final int tmp = value.isOffline() ? 1 : 0;
        stmt.bindLong(18, tmp);
        final int tmp_1 = value.isFailedUpload() ? 1 : 0;
        stmt.bindLong(19, tmp_1);
        final int tmp_2 = value.isAllDataLoaded() ? 1 : 0;
        stmt.bindLong(20, tmp_2);
        if (value.getFileType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFileType());
        }
        stmt.bindLong(22, value.getFileSizeKb());
        if (value.getAssignmentClassGroupName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssignmentClassGroupName());
        }
        stmt.bindLong(24, value.getAssignmentDueOn());
        if (value.getSubmissionStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubmissionStatus());
        }
        stmt.bindLong(26, value.getCachedAt());
        if (value.getMAttachmentIds() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMAttachmentIds());
        }
        if (value.getMUserAttachmentIds() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMUserAttachmentIds());
        }
        if (value.getMUploadUri() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getMUploadUri());
        }
        // Key for the WHERE clause
        stmt.bindString(30, value.getId());
      }
    };
    // Unlike the adapters, this statement takes no entity and binds no values.
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row is removed, whatever its offline, upload or status columns
        // hold.
        final String query = "DELETE FROM submission_events";
        return query;
      }
    };
  }

  /**
   * e must be a SubmissionEvent. The adapter is a raw type, so any object compiles here, but the
   * typed bind throws a ClassCastException, and the transaction then ends without commit. The row
   * count that handle returns is discarded, so callers cannot tell a match from a miss.
   */
  @Override
  public void update(final Object e) {
    // The check runs before the transaction opens, so a call made inside a suspending transaction
    // throws before anything is written.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(e);
      // Reached only if handle returned normally; without this call, endTransaction rolls the
      // update back.
      this.database.setTransactionSuccessful();
    } finally {
      // Runs on every path: it commits when the transaction was marked successful, otherwise rolls
      // back, and then any exception goes on to the caller.
      this.database.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction through the shared clear-all statement.
   */
  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // Acquired before the try, so the outer finally returns the statement even if beginTransaction
    // or the delete throws.
    final SupportSQLiteStatement stmt = this.clearAllStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        // The number of rows removed is discarded; running this on an already empty table is not
        // an error.
        stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Releasing the statement lets the next deleteAll reuse it instead of preparing a new one.
      this.clearAllStatement.release(stmt);
    }
  }

  /**
   * Returns every row as a new SubmissionEvent in the order that orderByProperty gives. The text
   * must use SQL column names, not Java property names: for example, "created_at DESC" lists the
   * newest first, while "createdAt" fails with no such column. An empty table yields an empty
   * list, never null.
   */
  @Override
  public List findAllSorted(String orderByProperty) {
    // The order clause is written into the SQL after ORDER BY, and the query
    // object comes from Room's pool. The finally block must return it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submission_events ORDER BY " + orderByProperty, 0);
    // The same not-in-a-suspending-transaction guard as the write methods, here applied to a read.
    this.database.assertNotSuspendingTransaction();
    // Runs the SELECT with no cancellation signal; the returned cursor is the one the finally
    // block closes.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Each index is looked up by name once, before the loop, so the physical column order in the
      // table does not matter; a missing column throws before any row is read.
      final int __cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int __cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int __cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int __cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int __cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int __cursorIndexOfSubmissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_id");
      final int __cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int __cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int __cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int __cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int __cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_id");
      final int __cursorIndexOfOriginBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_badge_id");
      final int __cursorIndexOfOriginPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_points");
      final int __cursorIndexOfKudosType = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_type");
      final int __cursorIndexOfSharedSubmissionCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_submission_comment_id");
      final int __cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int __cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int __cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int __cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int __cursorIndexOfAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
      final int __cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int __cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_kb");
      final int __cursorIndexOfAssignmentClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_class_group_name");
      final int __cursorIndexOfAssignmentDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_due_on");
      final int __cursorIndexOfSubmissionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_status");
      final int __cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int __cursorIndexOfMAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int __cursorIndexOfMUserAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_attachment_ids");
      final int __cursorIndexOfMUploadUri = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_uri");
      // getCount sizes the list up front, so 40 rows give a capacity of 40 and adding rows never
      // grows the array.
      final List result = new ArrayList(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does not run
      // at all when there are no rows.
      while (_cursor.moveToNext()) {
        final String _tmpId;
        // _id and the primitive columns have no isNull branch, so they rely on the stored value
        // being present and of the right type.
        _tmpId = _cursor.getString(__cursorIndexOfId);
        final long _tmpEntityId;
        _tmpEntityId = _cursor.getLong(__cursorIndexOfEntityId);
        final long _tmpAssignmentId;
        _tmpAssignmentId = _cursor.getLong(__cursorIndexOfAssignmentId);
        final long _tmpTeacherId;
        _tmpTeacherId = _cursor.getLong(__cursorIndexOfTeacherId);
        final String _tmpTeacherName;
        // Nullable text columns test isNull first, so SQL NULL comes back as a Java null.
        if (_cursor.isNull(__cursorIndexOfTeacherName)) {
          _tmpTeacherName = null;
        } else {
          _tmpTeacherName = _cursor.getString(__cursorIndexOfTeacherName);
        }
        final long _tmpSubmissionId;
        _tmpSubmissionId = _cursor.getLong(__cursorIndexOfSubmissionId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(__cursorIndexOfUserId);
        final String _tmpUserName;
        if (_cursor.isNull(__cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(__cursorIndexOfUserName);
        }
        final String _tmpContent;
        if (_cursor.isNull(__cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(__cursorIndexOfContent);
        }
        final String _tmpEventType;
        if (_cursor.isNull(__cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(__cursorIndexOfEventType);
        }
        // Nullable numeric columns are read into boxed types; the isNull test is what keeps a NULL
        // origin_id as null instead of a number.
        final Long _tmpOriginId;
        if (_cursor.isNull(__cursorIndexOfOriginId)) {
          _tmpOriginId = null;
        } else {
          _tmpOriginId = _cursor.getLong(__cursorIndexOfOriginId);
        }
        final Long _tmpOriginBadgeId;
        if (_cursor.isNull(__cursorIndexOfOriginBadgeId)) {
          _tmpOriginBadgeId = null;
        } else {
          _tmpOriginBadgeId = _cursor.getLong(__cursorIndexOfOriginBadgeId);
        }
        final Integer _tmpOriginPoints;
        if (_cursor.isNull(__cursorIndexOfOriginPoints)) {
          _tmpOriginPoints = null;
        } else {
          _tmpOriginPoints = _cursor.getInt(__cursorIndexOfOriginPoints);
        }
        final String _tmpKudosType;
        if (_cursor.isNull(__cursorIndexOfKudosType)) {
          _tmpKudosType = null;
        } else {
          _tmpKudosType = _cursor.getString(__cursorIndexOfKudosType);
        }
        final Long _tmpSharedSubmissionCommentId;
        if (_cursor.isNull(__cursorIndexOfSharedSubmissionCommentId)) {
          _tmpSharedSubmissionCommentId = null;
        } else {
          _tmpSharedSubmissionCommentId = _cursor.getLong(__cursorIndexOfSharedSubmissionCommentId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(__cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(__cursorIndexOfUpdatedAt);
        // Flags are read back with a non-zero test: 1, or any other non-zero value such as 2,
        // gives true, and only 0 gives false.
        final boolean _tmpIsOffline;
        final int _tmp;
        _tmp = _cursor.getInt(__cursorIndexOfIsOffline);
        if (_tmp != 0) {
          _tmpIsOffline = true;
        } else {
          _tmpIsOffline = false;
        }
        final boolean _tmpIsFailedUpload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(__cursorIndexOfIsFailedUpload);
        if (_tmp_1 != 0) {
          _tmpIsFailedUpload = true;
        } else {
          _tmpIsFailedUpload = false;
        }
        final boolean _tmpAllDataLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(__cursorIndexOfAllDataLoaded);
        _tmpAllDataLoaded = _tmp_2 != 0;
        final String _tmpFileType;
        if (_cursor.isNull(__cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(__cursorIndexOfFileType);
        }
        final int _tmpFileSizeKb;
        _tmpFileSizeKb = _cursor.getInt(__cursorIndexOfFileSizeKb);
        final String _tmpAssignmentClassGroupName;
        if (_cursor.isNull(__cursorIndexOfAssignmentClassGroupName)) {
          _tmpAssignmentClassGroupName = null;
        } else {
          _tmpAssignmentClassGroupName = _cursor.getString(__cursorIndexOfAssignmentClassGroupName);
        }
        final long _tmpAssignmentDueOn;
        _tmpAssignmentDueOn = _cursor.getLong(__cursorIndexOfAssignmentDueOn);
        final String _tmpSubmissionStatus;
        if (_cursor.isNull(__cursorIndexOfSubmissionStatus)) {
          _tmpSubmissionStatus = null;
        } else {
          _tmpSubmissionStatus = _cursor.getString(__cursorIndexOfSubmissionStatus);
        }
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(__cursorIndexOfCachedAt);
        final String _tmpMAttachmentIds;
        if (_cursor.isNull(__cursorIndexOfMAttachmentIds)) {
          _tmpMAttachmentIds = null;
        } else {
          _tmpMAttachmentIds = _cursor.getString(__cursorIndexOfMAttachmentIds);
        }
        final String _tmpMUserAttachmentIds;
        if (_cursor.isNull(__cursorIndexOfMUserAttachmentIds)) {
          _tmpMUserAttachmentIds = null;
        } else {
          _tmpMUserAttachmentIds = _cursor.getString(__cursorIndexOfMUserAttachmentIds);
        }
        final String _tmpMUploadUri;
        if (_cursor.isNull(__cursorIndexOfMUploadUri)) {
          _tmpMUploadUri = null;
        } else {
          _tmpMUploadUri = _cursor.getString(__cursorIndexOfMUploadUri);
        }
        // The entity is built with its no-argument constructor and filled through setters; a field
        // that SubmissionEvent gains but that is not set here keeps its default after a read.
        final SubmissionEvent _item;
        _item = new SubmissionEvent();
        _item.setId(_tmpId);
        _item.setEntityId(_tmpEntityId);
        _item.setAssignmentId(_tmpAssignmentId);
        _item.setTeacherId(_tmpTeacherId);
        _item.setTeacherName(_tmpTeacherName);
        _item.setSubmissionId(_tmpSubmissionId);
        _item.setUserId(_tmpUserId);
        _item.setUserName(_tmpUserName);
        _item.setContent(_tmpContent);
        _item.setEventType(_tmpEventType);
        _item.setOriginId(_tmpOriginId);
        _item.setOriginBadgeId(_tmpOriginBadgeId);
        _item.setOriginPoints(_tmpOriginPoints);
        _item.setKudosType(_tmpKudosType);
        _item.setSharedSubmissionCommentId(_tmpSharedSubmissionCommentId);
        _item.setCreatedAt(_tmpCreatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _item.setOffline(_tmpIsOffline);
        _item.setFailedUpload(_tmpIsFailedUpload);
        _item.setAllDataLoaded(_tmpAllDataLoaded);
        _item.setFileType(_tmpFileType);
        _item.setFileSizeKb(_tmpFileSizeKb);
        _item.setAssignmentClassGroupName(_tmpAssignmentClassGroupName);
        _item.setAssignmentDueOn(_tmpAssignmentDueOn);
        _item.setSubmissionStatus(_tmpSubmissionStatus);
        _item.setCachedAt(_tmpCachedAt);
        _item.setMAttachmentIds(_tmpMAttachmentIds);
        _item.setMUserAttachmentIds(_tmpMUserAttachmentIds);
        _item.setMUploadUri(_tmpMUploadUri);
        result.add(_item);
      }
      // All rows are copied into plain objects before the cursor closes, so the returned list does
      // not depend on the cursor.
      return result;
    } finally {
      // Closing the cursor here frees it even when a getter above threw partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches the argument against the _id column, not entity_id, so callers must pass the string
   * key that insert bound at position 1. Returns the matching event, or null when no row has that
   * key.
   */
  @Override
  public SubmissionEvent findByKey(String entityId) {
    // The second argument tells the pool that one value will be bound; LIMIT 1 stops the query
    // after the first match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submission_events WHERE _id = ? LIMIT 1", 1);
    int _argIndex = 1;
    // The key is bound as a parameter rather than spliced into the SQL, so it is compared as a
    // literal string whatever characters it holds.
    _statement.bindString(_argIndex, entityId);
    this.database.assertNotSuspendingTransaction();
    // Cursor handling matches findAllSorted, but at most one row is read.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int __cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int __cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int __cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int __cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int __cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int __cursorIndexOfSubmissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_id");
      final int __cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int __cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int __cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int __cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int __cursorIndexOfOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_id");
      final int __cursorIndexOfOriginBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_badge_id");
      final int __cursorIndexOfOriginPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "origin_points");
      final int __cursorIndexOfKudosType = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_type");
      final int __cursorIndexOfSharedSubmissionCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_submission_comment_id");
      final int __cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int __cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int __cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
      final int __cursorIndexOfIsFailedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "is_failed_upload");
      final int __cursorIndexOfAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
      final int __cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int __cursorIndexOfFileSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size_kb");
      final int __cursorIndexOfAssignmentClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_class_group_name");
      final int __cursorIndexOfAssignmentDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_due_on");
      final int __cursorIndexOfSubmissionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_status");
      final int __cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int __cursorIndexOfMAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int __cursorIndexOfMUserAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "user_attachment_ids");
      final int __cursorIndexOfMUploadUri = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_uri");
      final SubmissionEvent _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(__cursorIndexOfId);
        final long _tmpEntityId;
        _tmpEntityId = _cursor.getLong(__cursorIndexOfEntityId);
        final long _tmpAssignmentId;
        _tmpAssignmentId = _cursor.getLong(__cursorIndexOfAssignmentId);
        final long _tmpTeacherId;
        _tmpTeacherId = _cursor.getLong(__cursorIndexOfTeacherId);
        final String _tmpTeacherName;
        if (_cursor.isNull(__cursorIndexOfTeacherName)) {
          _tmpTeacherName = null;
        } else {
          _tmpTeacherName = _cursor.getString(__cursorIndexOfTeacherName);
        }
        final long _tmpSubmissionId;
        _tmpSubmissionId = _cursor.getLong(__cursorIndexOfSubmissionId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(__cursorIndexOfUserId);
        final String _tmpUserName;
        if (_cursor.isNull(__cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(__cursorIndexOfUserName);
        }
        final String _tmpContent;
        if (_cursor.isNull(__cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(__cursorIndexOfContent);
        }
        final String _tmpEventType;
        if (_cursor.isNull(__cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(__cursorIndexOfEventType);
        }
        final Long _tmpOriginId;
        if (_cursor.isNull(__cursorIndexOfOriginId)) {
          _tmpOriginId = null;
        } else {
          _tmpOriginId = _cursor.getLong(__cursorIndexOfOriginId);
        }
        final Long _tmpOriginBadgeId;
        if (_cursor.isNull(__cursorIndexOfOriginBadgeId)) {
          _tmpOriginBadgeId = null;
        } else {
          _tmpOriginBadgeId = _cursor.getLong(__cursorIndexOfOriginBadgeId);
        }
        final Integer _tmpOriginPoints;
        if (_cursor.isNull(__cursorIndexOfOriginPoints)) {
          _tmpOriginPoints = null;
        } else {
          _tmpOriginPoints = _cursor.getInt(__cursorIndexOfOriginPoints);
        }
        final String _tmpKudosType;
        if (_cursor.isNull(__cursorIndexOfKudosType)) {
          _tmpKudosType = null;
        } else {
          _tmpKudosType = _cursor.getString(__cursorIndexOfKudosType);
        }
        final Long _tmpSharedSubmissionCommentId;
        if (_cursor.isNull(__cursorIndexOfSharedSubmissionCommentId)) {
          _tmpSharedSubmissionCommentId = null;
        } else {
          _tmpSharedSubmissionCommentId = _cursor.getLong(__cursorIndexOfSharedSubmissionCommentId);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(__cursorIndexOfCreatedAt);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(__cursorIndexOfUpdatedAt);
        final boolean _tmpIsOffline;
        final int _tmp;
        _tmp = _cursor.getInt(__cursorIndexOfIsOffline);
        // Non-zero means true here as well, the same rule findAllSorted applies.
        _tmpIsOffline = _tmp != 0;
        final boolean _tmpIsFailedUpload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(__cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _tmp_1 != 0;
        final boolean _tmpAllDataLoaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(__cursorIndexOfAllDataLoaded);
        _tmpAllDataLoaded = _tmp_2 != 0;
        final String _tmpFileType;
        if (_cursor.isNull(__cursorIndexOfFileType)) {
          _tmpFileType = null;
        } else {
          _tmpFileType = _cursor.getString(__cursorIndexOfFileType);
        }
        final int _tmpFileSizeKb;
        _tmpFileSizeKb = _cursor.getInt(__cursorIndexOfFileSizeKb);
        final String _tmpAssignmentClassGroupName;
        if (_cursor.isNull(__cursorIndexOfAssignmentClassGroupName)) {
          _tmpAssignmentClassGroupName = null;
        } else {
          _tmpAssignmentClassGroupName = _cursor.getString(__cursorIndexOfAssignmentClassGroupName);
        }
        final long _tmpAssignmentDueOn;
        _tmpAssignmentDueOn = _cursor.getLong(__cursorIndexOfAssignmentDueOn);
        final String _tmpSubmissionStatus;
        if (_cursor.isNull(__cursorIndexOfSubmissionStatus)) {
          _tmpSubmissionStatus = null;
        } else {
          _tmpSubmissionStatus = _cursor.getString(__cursorIndexOfSubmissionStatus);
        }
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(__cursorIndexOfCachedAt);
        final String _tmpMAttachmentIds;
        if (_cursor.isNull(__cursorIndexOfMAttachmentIds)) {
          _tmpMAttachmentIds = null;
        } else {
          _tmpMAttachmentIds = _cursor.getString(__cursorIndexOfMAttachmentIds);
        }
        final String _tmpMUserAttachmentIds;
        if (_cursor.isNull(__cursorIndexOfMUserAttachmentIds)) {
          _tmpMUserAttachmentIds = null;
        } else {
          _tmpMUserAttachmentIds = _cursor.getString(__cursorIndexOfMUserAttachmentIds);
        }
        final String _tmpMUploadUri;
        if (_cursor.isNull(__cursorIndexOfMUploadUri)) {
          _tmpMUploadUri = null;
        } else {
          _tmpMUploadUri = _cursor.getString(__cursorIndexOfMUploadUri);
        }
        // Setters run in the same order as in findAllSorted; the two readers must be kept in step
        // when a field is added.
        _result = new SubmissionEvent();
        _result.setId(_tmpId);
        _result.setEntityId(_tmpEntityId);
        _result.setAssignmentId(_tmpAssignmentId);
        _result.setTeacherId(_tmpTeacherId);
        _result.setTeacherName(_tmpTeacherName);
        _result.setSubmissionId(_tmpSubmissionId);
        _result.setUserId(_tmpUserId);
        _result.setUserName(_tmpUserName);
        _result.setContent(_tmpContent);
        _result.setEventType(_tmpEventType);
        _result.setOriginId(_tmpOriginId);
        _result.setOriginBadgeId(_tmpOriginBadgeId);
        _result.setOriginPoints(_tmpOriginPoints);
        _result.setKudosType(_tmpKudosType);
        _result.setSharedSubmissionCommentId(_tmpSharedSubmissionCommentId);
        _result.setCreatedAt(_tmpCreatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
        _result.setOffline(_tmpIsOffline);
        _result.setFailedUpload(_tmpIsFailedUpload);
        _result.setAllDataLoaded(_tmpAllDataLoaded);
        _result.setFileType(_tmpFileType);
        _result.setFileSizeKb(_tmpFileSizeKb);
        _result.setAssignmentClassGroupName(_tmpAssignmentClassGroupName);
        _result.setAssignmentDueOn(_tmpAssignmentDueOn);
        _result.setSubmissionStatus(_tmpSubmissionStatus);
        _result.setCachedAt(_tmpCachedAt);
        _result.setMAttachmentIds(_tmpMAttachmentIds);
        _result.setMUserAttachmentIds(_tmpMUserAttachmentIds);
        _result.setMUploadUri(_tmpMUploadUri);
      } else {
        // A missing key is not an error: callers get null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts in its own transaction and returns the numeric row id that SQLite reports for the
   * written row, not the string _id.
   */
  @Override
  public long insert(final Object e) {
    // Assigned inside the try; if the insert throws, the exception skips the return, so no unset
    // value is returned.
    long result;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // With OR REPLACE, a clashing key does not throw; the old row is replaced, and the id
      // returned belongs to the newly written row.
      result = this.insertionAdapter.insertAndReturnId(e);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return result;
  }

  /**
   * Removes the row that has the event's _id, in its own transaction.
   */
  @Override
  public void delete(final Object e) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // As in update, e must be a SubmissionEvent for the adapter's typed bind to accept it, and
      // the count of deleted rows is discarded.
      this.deletionAdapter.handle(e);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to the result throws
   * UnsupportedOperationException.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
