/*
 * Stores and loads Submission rows in the submissions table of a Room database. The constructor
 * builds three statement adapters and one shared statement, and each binds a Submission's fields
 * to numbered placeholders in the same column order that its SQL lists. The write methods wrap
 * each adapter call in a transaction of its own and commit only when the statement returns without
 * throwing. The two read methods look up column indexes by name once per query, then copy cursor
 * rows into new Submission objects, turning SQL NULL into null strings and non-zero integers into
 * true. The untyped insert, update and delete methods cast their argument to Submission and hand
 * it to the typed methods.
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

import uk.co.pelrevan.android.db.entities.Submission;

/**
 * The four statement helpers are created once per instance against the constructor's database and
 * reused by every call; Room builds each one's SQL from createQuery when the statement is first
 * acquired.
 */
public final class SubmissionDao2 implements SubmissionDao {
    /**
     * Used by every method to open transactions and run queries; each helper built in the
     * constructor is tied to this same database.
     */
    private final RoomDatabase database;

    /**
     * Writes a whole row with INSERT OR REPLACE; insertSubmission is its only caller.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Deletes by primary key alone; deleteSubmission is its only caller.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites all thirty columns of the row whose _id matches; updateSubmission is its only
     * caller.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * A compiled DELETE with no parameters; every acquire must be paired with a release, as
     * deleteAll does.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only stores the database and builds the helpers; no SQL runs until one of the methods below
     * is called.
     */
    public SubmissionDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // Thirty placeholders, one per listed column. bindSubmission fills them by the
                // same 1-based positions, so adding, removing or moving a column means changing
                // the list here and the bind calls together. OR REPLACE removes any existing row
                // that conflicts on a unique key such as _id before the new row goes in, so
                // inserting an entity whose id is already stored overwrites that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `submissions` (`_id`,`assignment_id`,`assignment_type`,`student_id`,`student_name`,`student_avatar`,`teacher_id`,`teacher_name`,`grading_comment`,`grade`,`completed`,`overdue`,`marked`,`handed_in_on`,`grade_sent`,`completion_state`,`status`,`created_at`,`updated_at`,`events_flow_present`,`offline_flags`,`is_all_data_loaded`,`assignment_class_group_name`,`assignment_due_on`,`cached_at`,`event_ids`,`comment_ids`,`version_ids`,`question_ids`,`task_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room passes the entity as Object; the cast throws ClassCastException for any other
            // type.
            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            // Position map: 1 _id, 2 assignment_id, 3 assignment_type, and so on down to 30
            // task_ids, matching the column list above. Long fields are bound directly, booleans
            // as 1 or 0, and nullable strings either as text or as SQL NULL.
            protected void bindSubmission(SupportSQLiteStatement statement, Submission entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getAssignmentId());
                // Android's bindString rejects a null value, so every nullable string is tested
                // first and bound with bindNull instead; a null assignment type is stored as NULL,
                // not as text.
                if (entity.getAssignmentType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAssignmentType());
                }
                statement.bindLong(4, entity.getStudentId());
                if (entity.getStudentName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getStudentName());
                }
                if (entity.getStudentAvatar() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getStudentAvatar());
                }
                statement.bindLong(7, entity.getTeacherId());
                if (entity.getTeacherName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTeacherName());
                }
                if (entity.getGradingComment() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getGradingComment());
                }
                if (entity.getGrade() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getGrade());
                }
                // Booleans go in as 1 or 0; the read methods below turn any non-zero value back
                // into true, so a stored 1 reads as true.
                statement.bindLong(11, entity.isCompleted() ? 1L : 0L);
                statement.bindLong(12, entity.isOverdue() ? 1L : 0L);
                statement.bindLong(13, entity.isMarked() ? 1L : 0L);
                // The handed-in time is a plain long and is stored unchanged; no conversion
                // happens here.
                statement.bindLong(14, entity.getHandedInOn());
                statement.bindLong(15, entity.isGradeSent() ? 1L : 0L);
                if (entity.getCompletionState() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCompletionState());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getStatus());
                }
                statement.bindLong(18, entity.getCreatedAt());
                statement.bindLong(19, entity.getUpdatedAt());
                statement.bindLong(20, entity.isEventsFlowPresent() ? 1L : 0L);
                // Offline flags are bound as a long here but read back with getInt in findById and
                // findAll.
                statement.bindLong(21, entity.getOfflineFlags());
                statement.bindLong(22, entity.isAllDataLoaded() ? 1L : 0L);
                if (entity.getAssignmentClassGroupName() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getAssignmentClassGroupName());
                }
                // The due time and the cache time are both stored as the raw longs the entity
                // returns.
                statement.bindLong(24, entity.getAssignmentDueOn());
                statement.bindLong(25, entity.getCachedAt());
                // The five id columns, 26 to 30, hold whatever strings the entity returns from its
                // getters; nothing in this class parses, joins or splits them.
                if (entity.getMEventIds() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getMEventIds());
                }
                if (entity.getMCommentIds() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getMCommentIds());
                }
                if (entity.getMVersionIds() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getMVersionIds());
                }
                if (entity.getMQuestionIds() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getMQuestionIds());
                }
                if (entity.getMTaskIds() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getMTaskIds());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Only the primary key is used, so every other field of the passed entity is
                // ignored; an _id that matches no row deletes nothing and raises no error.
                return "DELETE FROM `submissions` WHERE `_id` = ?";
            }

            // Same cast as the insert adapter: a non-Submission argument throws before any
            // binding.
            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            protected void bindSubmission(SupportSQLiteStatement statement, Submission entity) {
                // The single placeholder is the WHERE key, so an entity with id 42 deletes only
                // the row whose _id is 42.
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation abort this one statement and throw; the
                // exception then skips setTransactionSuccessful in updateSubmission, so the
                // transaction rolls back. The thirty SET placeholders come first and the WHERE key
                // is the thirty-first.
                return "UPDATE OR ABORT `submissions` SET `_id` = ?,`assignment_id` = ?,`assignment_type` = ?,`student_id` = ?,`student_name` = ?,`student_avatar` = ?,`teacher_id` = ?,`teacher_name` = ?,`grading_comment` = ?,`grade` = ?,`completed` = ?,`overdue` = ?,`marked` = ?,`handed_in_on` = ?,`grade_sent` = ?,`completion_state` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`events_flow_present` = ?,`offline_flags` = ?,`is_all_data_loaded` = ?,`assignment_class_group_name` = ?,`assignment_due_on` = ?,`cached_at` = ?,`event_ids` = ?,`comment_ids` = ?,`version_ids` = ?,`question_ids` = ?,`task_ids` = ? WHERE `_id` = ?";
            }

            // Room passes the entity as Object; the cast throws ClassCastException for any other
            // type.
            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            // Positions 1 to 30 repeat the insert binding exactly, so a column change has to be
            // made in both adapters and in the read methods.
            protected void bindSubmission(SupportSQLiteStatement statement, Submission entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getAssignmentId());
                if (entity.getAssignmentType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAssignmentType());
                }
                statement.bindLong(4, entity.getStudentId());
                if (entity.getStudentName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getStudentName());
                }
                if (entity.getStudentAvatar() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getStudentAvatar());
                }
                statement.bindLong(7, entity.getTeacherId());
                if (entity.getTeacherName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTeacherName());
                }
                if (entity.getGradingComment() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getGradingComment());
                }
                if (entity.getGrade() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getGrade());
                }
                statement.bindLong(11, entity.isCompleted() ? 1L : 0L);
                statement.bindLong(12, entity.isOverdue() ? 1L : 0L);
                statement.bindLong(13, entity.isMarked() ? 1L : 0L);
                statement.bindLong(14, entity.getHandedInOn());
                statement.bindLong(15, entity.isGradeSent() ? 1L : 0L);
                if (entity.getCompletionState() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCompletionState());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getStatus());
                }
                statement.bindLong(18, entity.getCreatedAt());
                statement.bindLong(19, entity.getUpdatedAt());
                statement.bindLong(20, entity.isEventsFlowPresent() ? 1L : 0L);
                statement.bindLong(21, entity.getOfflineFlags());
                statement.bindLong(22, entity.isAllDataLoaded() ? 1L : 0L);
                if (entity.getAssignmentClassGroupName() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getAssignmentClassGroupName());
                }
                statement.bindLong(24, entity.getAssignmentDueOn());
                statement.bindLong(25, entity.getCachedAt());
                if (entity.getMEventIds() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getMEventIds());
                }
                if (entity.getMCommentIds() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getMCommentIds());
                }
                if (entity.getMVersionIds() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getMVersionIds());
                }
                if (entity.getMQuestionIds() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getMQuestionIds());
                }
                if (entity.getMTaskIds() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getMTaskIds());
                }
                // Position 31 feeds the WHERE clause. Because position 1 binds the same id, the
                // update can never change a row's primary key: an entity with id 42 binds 42 at 1
                // and at 31 and rewrites only row 42.
                statement.bindLong(31, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every row in submissions is removed.
                return "DELETE FROM submissions";
            }
        };
    }

    /**
     * The untyped insert, update and delete methods cast their argument and delegate; a
     * non-Submission argument throws ClassCastException before any transaction is opened.
     */
    @Override
    public void update(Object obj) {
        updateSubmission((Submission) obj);
    }

    @Override
    public void delete(Object obj) {
        deleteSubmission((Submission) obj);
    }

    /**
     * Returns the same row id that insertSubmission gets from the insertion adapter.
     */
    @Override
    public long insert(Object obj) {
        return insertSubmission((Submission) obj);
    }

    /**
     * Opens a transaction, inserts and marks it successful only after the insert returns. If the
     * insert throws, the finally block ends the transaction without that mark, so nothing is
     * committed.
     */
    public long insertSubmission(Submission submission) {
        // Room's guard: it throws if the current thread is inside a suspending (coroutine)
        // transaction, where a blocking call like this one would not be safe.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId gives back the SQLite row id of the inserted row, or -1 when
            // SQLite reports that no row was inserted; after a replace it is the id of the new
            // row.
            long rowId = insertionAdapter.insertAndReturnId(submission);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran first; otherwise it
            // rolls back.
            database.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertSubmission. handle returns the number of rows deleted, but
     * that number is dropped here, so callers cannot tell whether a matching row existed.
     */
    public void deleteSubmission(Submission submission) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds only the id (see the deletion adapter) and runs the DELETE.
            deletionAdapter.handle(submission);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same transaction pattern again. Updating an id that has no row changes zero rows and returns
     * without error, because the affected count from handle is discarded.
     */
    public void updateSubmission(Submission submission) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A constraint failure throws here under OR ABORT, which skips the success mark below.
            updateAdapter.handle(submission);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the table inside a transaction and returns nothing; the count of deleted rows from
     * executeUpdateDelete is dropped.
     */
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens. The outer finally then releases
        // it even if beginTransaction itself throws.
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // Runs the parameterless DELETE; on an empty table it removes nothing and still
                // succeeds.
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // Returns the statement to the shared helper so the next call can reuse it; leaving
            // this out would keep it held.
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns the row whose _id equals id as a new Submission, or null when no row matches.
     */
    @Override
    public Submission findById(long id) {
        // A pooled query with one bind argument; LIMIT 1 means at most one row comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submissions WHERE _id = ? LIMIT 1", 1);
        // The id is bound at placeholder 1, so the value is passed as a parameter and never pasted
        // into the SQL text.
        _statement.bindLong(1, id);
        // The guard runs after binding but before the query executes, so a call from a suspending
        // transaction fails before touching the database.
        database.assertNotSuspendingTransaction();
        // In Room's helper, false skips copying the cursor into memory and null passes no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are found by name rather than by position, so the column order of
            // SELECT * does not matter. A column missing from the table makes this throw before
            // any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
            int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
            int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
            int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "student_name");
            int _cursorIndexOfStudentAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "student_avatar");
            int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            int _cursorIndexOfGradingComment = CursorUtil.getColumnIndexOrThrow(_cursor, "grading_comment");
            int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            int _cursorIndexOfOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "overdue");
            int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
            int _cursorIndexOfHandedInOn = CursorUtil.getColumnIndexOrThrow(_cursor, "handed_in_on");
            int _cursorIndexOfGradeSent = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_sent");
            int _cursorIndexOfCompletionState = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_state");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfEventsFlowPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "events_flow_present");
            int _cursorIndexOfOfflineFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flags");
            int _cursorIndexOfIsAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
            int _cursorIndexOfAssignmentClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_class_group_name");
            int _cursorIndexOfAssignmentDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_due_on");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfEventIds = CursorUtil.getColumnIndexOrThrow(_cursor, "event_ids");
            int _cursorIndexOfCommentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_ids");
            int _cursorIndexOfVersionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "version_ids");
            int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "question_ids");
            int _cursorIndexOfTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "task_ids");
            // Stays null unless the cursor has a row.
            Submission submission = null;
            // Holders for the nullable text columns, each set just before its setter call.
            String assignmentType;
            String studentName;
            String studentAvatar;
            String teacherName;
            String gradingComment;
            String grade;
            String completionState;
            String status;
            String assignmentClassGroupName;
            String eventIds;
            String commentIds;
            // moveToFirst returns false on an empty result, which leaves submission null; that
            // null is what the method returns for an unknown id.
            if (_cursor.moveToFirst()) {
                Submission loaded = new Submission();
                loaded.setId(_cursor.getLong(_cursorIndexOfId));
                loaded.setAssignmentId(_cursor.getLong(_cursorIndexOfAssignmentId));
                // Each nullable text column is checked with isNull first, so a stored NULL becomes
                // a Java null explicitly.
                if (_cursor.isNull(_cursorIndexOfAssignmentType)) {
                    assignmentType = null;
                } else {
                    assignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
                }
                loaded.setAssignmentType(assignmentType);
                loaded.setStudentId(_cursor.getLong(_cursorIndexOfStudentId));
                if (_cursor.isNull(_cursorIndexOfStudentName)) {
                    studentName = null;
                } else {
                    studentName = _cursor.getString(_cursorIndexOfStudentName);
                }
                loaded.setStudentName(studentName);
                if (_cursor.isNull(_cursorIndexOfStudentAvatar)) {
                    studentAvatar = null;
                } else {
                    studentAvatar = _cursor.getString(_cursorIndexOfStudentAvatar);
                }
                loaded.setStudentAvatar(studentAvatar);
                loaded.setTeacherId(_cursor.getLong(_cursorIndexOfTeacherId));
                if (_cursor.isNull(_cursorIndexOfTeacherName)) {
                    teacherName = null;
                } else {
                    teacherName = _cursor.getString(_cursorIndexOfTeacherName);
                }
                loaded.setTeacherName(teacherName);
                if (_cursor.isNull(_cursorIndexOfGradingComment)) {
                    gradingComment = null;
                } else {
                    gradingComment = _cursor.getString(_cursorIndexOfGradingComment);
                }
                loaded.setGradingComment(gradingComment);
                if (_cursor.isNull(_cursorIndexOfGrade)) {
                    grade = null;
                } else {
                    grade = _cursor.getString(_cursorIndexOfGrade);
                }
                loaded.setGrade(grade);
                // Starts true and flips only when is_all_data_loaded reads 0, which matches the !=
                // 0 test used for the other flags: a stored 1 gives true and a stored 0 gives
                // false.
                boolean allDataLoaded = true;
                // Any non-zero integer reads as true, so a stored 2 would also give true.
                loaded.setCompleted(_cursor.getInt(_cursorIndexOfCompleted) != 0);
                loaded.setOverdue(_cursor.getInt(_cursorIndexOfOverdue) != 0);
                loaded.setMarked(_cursor.getInt(_cursorIndexOfMarked) != 0);
                // Long timestamps are read back with getLong, matching the bindLong calls used
                // when writing.
                loaded.setHandedInOn(_cursor.getLong(_cursorIndexOfHandedInOn));
                loaded.setGradeSent(_cursor.getInt(_cursorIndexOfGradeSent) != 0);
                if (_cursor.isNull(_cursorIndexOfCompletionState)) {
                    completionState = null;
                } else {
                    completionState = _cursor.getString(_cursorIndexOfCompletionState);
                }
                loaded.setCompletionState(completionState);
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    status = null;
                } else {
                    status = _cursor.getString(_cursorIndexOfStatus);
                }
                loaded.setStatus(status);
                loaded.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                loaded.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                loaded.setEventsFlowPresent(_cursor.getInt(_cursorIndexOfEventsFlowPresent) != 0);
                // The flags come back through getInt, so they arrive as a 32-bit int.
                loaded.setOfflineFlags(_cursor.getInt(_cursorIndexOfOfflineFlags));
                if (_cursor.getInt(_cursorIndexOfIsAllDataLoaded) == 0) {
                    allDataLoaded = false;
                }
                loaded.setAllDataLoaded(allDataLoaded);
                if (_cursor.isNull(_cursorIndexOfAssignmentClassGroupName)) {
                    assignmentClassGroupName = null;
                } else {
                    assignmentClassGroupName = _cursor.getString(_cursorIndexOfAssignmentClassGroupName);
                }
                loaded.setAssignmentClassGroupName(assignmentClassGroupName);
                loaded.setAssignmentDueOn(_cursor.getLong(_cursorIndexOfAssignmentDueOn));
                loaded.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                if (_cursor.isNull(_cursorIndexOfEventIds)) {
                    eventIds = null;
                } else {
                    eventIds = _cursor.getString(_cursorIndexOfEventIds);
                }
                loaded.setMEventIds(eventIds);
                if (_cursor.isNull(_cursorIndexOfCommentIds)) {
                    commentIds = null;
                } else {
                    commentIds = _cursor.getString(_cursorIndexOfCommentIds);
                }
                loaded.setMCommentIds(commentIds);
                // The ternary does the same NULL check as the if/else blocks above, only written
                // inline.
                loaded.setMVersionIds(_cursor.isNull(_cursorIndexOfVersionIds) ? null : _cursor.getString(_cursorIndexOfVersionIds));
                loaded.setMQuestionIds(_cursor.isNull(_cursorIndexOfQuestionIds) ? null : _cursor.getString(_cursorIndexOfQuestionIds));
                loaded.setMTaskIds(_cursor.isNull(_cursorIndexOfTaskIds) ? null : _cursor.getString(_cursorIndexOfTaskIds));
                submission = loaded;
            }
            // Cleanup is written out twice, here for success and in the catch for failure, rather
            // than once in a finally; both paths close the cursor and return the query to Room's
            // pool.
            _cursor.close();
            _statement.release();
            return submission;
        } catch (Throwable throwable) {
            _cursor.close();
            _statement.release();
            throw throwable;
        }
    }

    /**
     * Returns every row as a Submission, ordered by the given clause, in a raw List. An empty
     * table gives an empty list, never null.
     */
    @Override
    public List findAll(String order) {
        // The order string becomes the text after ORDER BY as it is, so it has to be a valid
        // SQLite ordering expression such as "created_at DESC". The 0 means the query has no bind
        // arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM submissions ORDER BY " + order, 0);
        database.assertNotSuspendingTransaction();
        // Same cursor call as findById: no in-memory copy and no cancellation signal.
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // As in findById, the indexes are looked up once by name and then reused for every
            // row.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
            int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
            int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
            int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "student_name");
            int _cursorIndexOfStudentAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "student_avatar");
            int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            int _cursorIndexOfGradingComment = CursorUtil.getColumnIndexOrThrow(_cursor, "grading_comment");
            int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            int _cursorIndexOfOverdue = CursorUtil.getColumnIndexOrThrow(_cursor, "overdue");
            int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
            int _cursorIndexOfHandedInOn = CursorUtil.getColumnIndexOrThrow(_cursor, "handed_in_on");
            int _cursorIndexOfGradeSent = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_sent");
            int _cursorIndexOfCompletionState = CursorUtil.getColumnIndexOrThrow(_cursor, "completion_state");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
            int _cursorIndexOfEventsFlowPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "events_flow_present");
            int _cursorIndexOfOfflineFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_flags");
            int _cursorIndexOfIsAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
            int _cursorIndexOfAssignmentClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_class_group_name");
            int _cursorIndexOfAssignmentDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_due_on");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfEventIds = CursorUtil.getColumnIndexOrThrow(_cursor, "event_ids");
            int _cursorIndexOfCommentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_ids");
            int _cursorIndexOfVersionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "version_ids");
            int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "question_ids");
            int _cursorIndexOfTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "task_ids");
            // Sizing the list to the cursor's row count avoids regrowth while rows are added; a
            // count of 0 gives an empty list.
            ArrayList submissions = new ArrayList(_cursor.getCount());
            String assignmentType;
            String studentName;
            String studentAvatar;
            String teacherName;
            String gradingComment;
            String grade;
            String completionState;
            String status;
            String assignmentClassGroupName;
            String eventIds;
            String commentIds;
            // The cursor starts before the first row, so moveToNext visits each row once in query
            // order and stops after the last.
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Submission, so no object in the returned list is shared
                // with another.
                Submission submission = new Submission();
                submission.setId(_cursor.getLong(_cursorIndexOfId));
                submission.setAssignmentId(_cursor.getLong(_cursorIndexOfAssignmentId));
                if (_cursor.isNull(_cursorIndexOfAssignmentType)) {
                    assignmentType = null;
                } else {
                    assignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
                }
                submission.setAssignmentType(assignmentType);
                submission.setStudentId(_cursor.getLong(_cursorIndexOfStudentId));
                if (_cursor.isNull(_cursorIndexOfStudentName)) {
                    studentName = null;
                } else {
                    studentName = _cursor.getString(_cursorIndexOfStudentName);
                }
                submission.setStudentName(studentName);
                if (_cursor.isNull(_cursorIndexOfStudentAvatar)) {
                    studentAvatar = null;
                } else {
                    studentAvatar = _cursor.getString(_cursorIndexOfStudentAvatar);
                }
                submission.setStudentAvatar(studentAvatar);
                submission.setTeacherId(_cursor.getLong(_cursorIndexOfTeacherId));
                if (_cursor.isNull(_cursorIndexOfTeacherName)) {
                    teacherName = null;
                } else {
                    teacherName = _cursor.getString(_cursorIndexOfTeacherName);
                }
                submission.setTeacherName(teacherName);
                if (_cursor.isNull(_cursorIndexOfGradingComment)) {
                    gradingComment = null;
                } else {
                    gradingComment = _cursor.getString(_cursorIndexOfGradingComment);
                }
                submission.setGradingComment(gradingComment);
                if (_cursor.isNull(_cursorIndexOfGrade)) {
                    grade = null;
                } else {
                    grade = _cursor.getString(_cursorIndexOfGrade);
                }
                submission.setGrade(grade);
                // Same pattern as findById: starts true and turns false only when the stored value
                // is 0.
                boolean allDataLoaded = true;
                submission.setCompleted(_cursor.getInt(_cursorIndexOfCompleted) != 0);
                submission.setOverdue(_cursor.getInt(_cursorIndexOfOverdue) != 0);
                submission.setMarked(_cursor.getInt(_cursorIndexOfMarked) != 0);
                submission.setHandedInOn(_cursor.getLong(_cursorIndexOfHandedInOn));
                submission.setGradeSent(_cursor.getInt(_cursorIndexOfGradeSent) != 0);
                if (_cursor.isNull(_cursorIndexOfCompletionState)) {
                    completionState = null;
                } else {
                    completionState = _cursor.getString(_cursorIndexOfCompletionState);
                }
                submission.setCompletionState(completionState);
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    status = null;
                } else {
                    status = _cursor.getString(_cursorIndexOfStatus);
                }
                submission.setStatus(status);
                submission.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
                submission.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                submission.setEventsFlowPresent(_cursor.getInt(_cursorIndexOfEventsFlowPresent) != 0);
                submission.setOfflineFlags(_cursor.getInt(_cursorIndexOfOfflineFlags));
                // A stored 0 sets allDataLoaded to false; any other value leaves it true.
                if (_cursor.getInt(_cursorIndexOfIsAllDataLoaded) == 0) {
                    allDataLoaded = false;
                }
                submission.setAllDataLoaded(allDataLoaded);
                if (_cursor.isNull(_cursorIndexOfAssignmentClassGroupName)) {
                    assignmentClassGroupName = null;
                } else {
                    assignmentClassGroupName = _cursor.getString(_cursorIndexOfAssignmentClassGroupName);
                }
                submission.setAssignmentClassGroupName(assignmentClassGroupName);
                submission.setAssignmentDueOn(_cursor.getLong(_cursorIndexOfAssignmentDueOn));
                submission.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                if (_cursor.isNull(_cursorIndexOfEventIds)) {
                    eventIds = null;
                } else {
                    eventIds = _cursor.getString(_cursorIndexOfEventIds);
                }
                submission.setMEventIds(eventIds);
                if (_cursor.isNull(_cursorIndexOfCommentIds)) {
                    commentIds = null;
                } else {
                    commentIds = _cursor.getString(_cursorIndexOfCommentIds);
                }
                submission.setMCommentIds(commentIds);
                // Inline NULL checks for the last three id columns, with the same meaning as the
                // if/else blocks above.
                submission.setMVersionIds(_cursor.isNull(_cursorIndexOfVersionIds) ? null : _cursor.getString(_cursorIndexOfVersionIds));
                submission.setMQuestionIds(_cursor.isNull(_cursorIndexOfQuestionIds) ? null : _cursor.getString(_cursorIndexOfQuestionIds));
                submission.setMTaskIds(_cursor.isNull(_cursorIndexOfTaskIds) ? null : _cursor.getString(_cursorIndexOfTaskIds));
                // Rows are appended in cursor order, so the list keeps the order produced by the
                // ORDER BY clause.
                submissions.add(submission);
            }
            return submissions;
        } finally {
            // The finally block closes the cursor and releases the pooled query on both the return
            // path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shared immutable empty list from Collections; calling add on it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
