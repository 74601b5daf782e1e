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
 * Maps Submission entities to the submissions table; each write method runs in its own
 * transaction, and the readers map every column by name back into a new entity.
 */
public final class SubmissionDao2 implements SubmissionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public SubmissionDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE means a row whose _id already exists is deleted and rewritten
                // rather than rejected, so inserting a submission twice is not an error and the
                // second write wins in full, including columns set to NULL.
                return "INSERT OR REPLACE INTO `submissions` (`_id`,`assignment_id`,`assignment_type`,`student_id`,`student_name`,`student_avatar`,`teacher_id`,`teacher_name`,`grading_comment`,`grade`,`completed`,`overdue`,`marked`,`handed_in_on`,`grade_sent`,`completion_state`,`status`,`created_at`,`updated_at`,`events_flow_present`,`offline_flags`,`is_all_data_loaded`,`assignment_class_group_name`,`assignment_due_on`,`cached_at`,`event_ids`,`comment_ids`,`version_ids`,`question_ids`,`task_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            // Bind indexes are 1-based and must line up one for one with the column list in
            // createQuery; adding, removing or reordering a column needs the same change in both
            // places, in the update adapter's SET list and in both cursor readers.
            protected void bindSubmission(SupportSQLiteStatement statement, Submission entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getAssignmentId());
                // Nullable text columns take an explicit bindNull, since a null reference cannot
                // be passed as a string bind; primitive long and boolean fields have no null case
                // and are always bound directly.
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
                // Booleans are stored as 1 or 0 in integer columns; the readers turn them back
                // with != 0, so any nonzero stored value reads back as true.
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
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `submissions` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            // Only the primary key is bound, so deletion depends on getId alone; the other fields
            // of the passed entity are ignored.
            protected void bindSubmission(SupportSQLiteStatement statement, Submission entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Thirty SET placeholders plus a 31st in the WHERE clause, so the bind method must
                // fill index 31 with the key; OR ABORT makes a constraint clash fail the statement
                // and throw, which leaves the surrounding transaction unmarked so it rolls back.
                return "UPDATE OR ABORT `submissions` SET `_id` = ?,`assignment_id` = ?,`assignment_type` = ?,`student_id` = ?,`student_name` = ?,`student_avatar` = ?,`teacher_id` = ?,`teacher_name` = ?,`grading_comment` = ?,`grade` = ?,`completed` = ?,`overdue` = ?,`marked` = ?,`handed_in_on` = ?,`grade_sent` = ?,`completion_state` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`events_flow_present` = ?,`offline_flags` = ?,`is_all_data_loaded` = ?,`assignment_class_group_name` = ?,`assignment_due_on` = ?,`cached_at` = ?,`event_ids` = ?,`comment_ids` = ?,`version_ids` = ?,`question_ids` = ?,`task_ids` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindSubmission(statement, (Submission) entity);
            }

            // Same column order and null handling as the insert binder; keep the two in step, as a
            // mismatch silently writes values into the wrong columns.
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
                // The WHERE key is bound from the same getId as the SET value at index 1, so this
                // statement can never move a row to a new _id; the row matched is always the one
                // whose key the entity already carries.
                statement.bindLong(31, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM submissions";
            }
        };
    }

    /**
     * The untyped interface methods cast and delegate; passing anything other than a Submission
     * throws ClassCastException before any database work.
     */
    @Override
    public void update(Object obj) {
        updateSubmission((Submission) obj);
    }

    @Override
    public void delete(Object obj) {
        deleteSubmission((Submission) obj);
    }

    @Override
    public long insert(Object obj) {
        return insertSubmission((Submission) obj);
    }

    public long insertSubmission(Submission submission) {
        // The check runs before the transaction opens so that misuse fails fast without leaving a
        // transaction begun.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned value is the row id the insert adapter reports; with OR REPLACE on an
            // existing _id this is the id of the rewritten row.
            long rowId = insertionAdapter.insertAndReturnId(submission);
            // Marking success before endTransaction is what commits; if the insert throws, this
            // line is skipped and endTransaction in finally rolls the work back, with the
            // exception still propagating to the caller.
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            // Runs on both success and failure, so each beginTransaction above is always paired
            // with exactly one endTransaction, including when the adapter throws.
            database.endTransaction();
        }
    }

    public void deleteSubmission(Submission submission) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deleting an entity whose _id has no row matches nothing and still commits normally.
            deletionAdapter.handle(submission);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateSubmission(Submission submission) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If no row has this _id the update touches nothing and commits without error; it does
            // not insert.
            updateAdapter.handle(submission);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it is handed back even when begin, execute or commit fails.
        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                // Removes every row in the table, inside its own transaction so a failure leaves
                // the table as it was.
                acquire.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(acquire);
        }
    }

    @Override
    public Submission findById(long id) {
        // LIMIT 1 with a primary key lookup yields at most one row; the second argument is the
        // number of bind slots and must match the placeholder count.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM submissions WHERE _id = ? LIMIT 1", 1);
        acquire.bindLong(1, id);
        // The statement is built and bound before this check, so on failure here nothing has been
        // queried yet, though the acquired statement is not released by this method.
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            // Column positions are looked up once by name, so the reader does not depend on the
            // order of SELECT * and throws if a mapped column is missing from the table.
            int column = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int column2 = CursorUtil.getColumnIndexOrThrow(query, "assignment_id");
            int column3 = CursorUtil.getColumnIndexOrThrow(query, "assignment_type");
            int column4 = CursorUtil.getColumnIndexOrThrow(query, "student_id");
            int column5 = CursorUtil.getColumnIndexOrThrow(query, "student_name");
            int column6 = CursorUtil.getColumnIndexOrThrow(query, "student_avatar");
            int column7 = CursorUtil.getColumnIndexOrThrow(query, "teacher_id");
            int column8 = CursorUtil.getColumnIndexOrThrow(query, "teacher_name");
            int column9 = CursorUtil.getColumnIndexOrThrow(query, "grading_comment");
            int column10 = CursorUtil.getColumnIndexOrThrow(query, "grade");
            int column11 = CursorUtil.getColumnIndexOrThrow(query, "completed");
            int column12 = CursorUtil.getColumnIndexOrThrow(query, "overdue");
            int column13 = CursorUtil.getColumnIndexOrThrow(query, "marked");
            int column14 = CursorUtil.getColumnIndexOrThrow(query, "handed_in_on");
            int column15 = CursorUtil.getColumnIndexOrThrow(query, "grade_sent");
            int column16 = CursorUtil.getColumnIndexOrThrow(query, "completion_state");
            int column17 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int column18 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
            int column19 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            int column20 = CursorUtil.getColumnIndexOrThrow(query, "events_flow_present");
            int column21 = CursorUtil.getColumnIndexOrThrow(query, "offline_flags");
            int column22 = CursorUtil.getColumnIndexOrThrow(query, "is_all_data_loaded");
            int column23 = CursorUtil.getColumnIndexOrThrow(query, "assignment_class_group_name");
            int column24 = CursorUtil.getColumnIndexOrThrow(query, "assignment_due_on");
            int column25 = CursorUtil.getColumnIndexOrThrow(query, "cached_at");
            int column26 = CursorUtil.getColumnIndexOrThrow(query, "event_ids");
            int column27 = CursorUtil.getColumnIndexOrThrow(query, "comment_ids");
            int column28 = CursorUtil.getColumnIndexOrThrow(query, "version_ids");
            int column29 = CursorUtil.getColumnIndexOrThrow(query, "question_ids");
            int column30 = CursorUtil.getColumnIndexOrThrow(query, "task_ids");
            // Stays null when no row matches, so callers receive null for an unknown id rather
            // than an exception.
            Submission submission = null;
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
            // moveToFirst returns false on an empty result, which skips building the entity
            // entirely.
            if (query.moveToFirst()) {
                Submission loaded = new Submission();
                loaded.setId(query.getLong(column));
                loaded.setAssignmentId(query.getLong(column2));
                // isNull is checked before getString so a NULL text column becomes a null field
                // and round-trips the bindNull written by the binders.
                if (query.isNull(column3)) {
                    assignmentType = null;
                } else {
                    assignmentType = query.getString(column3);
                }
                loaded.setAssignmentType(assignmentType);
                loaded.setStudentId(query.getLong(column4));
                if (query.isNull(column5)) {
                    studentName = null;
                } else {
                    studentName = query.getString(column5);
                }
                loaded.setStudentName(studentName);
                if (query.isNull(column6)) {
                    studentAvatar = null;
                } else {
                    studentAvatar = query.getString(column6);
                }
                loaded.setStudentAvatar(studentAvatar);
                loaded.setTeacherId(query.getLong(column7));
                if (query.isNull(column8)) {
                    teacherName = null;
                } else {
                    teacherName = query.getString(column8);
                }
                loaded.setTeacherName(teacherName);
                if (query.isNull(column9)) {
                    gradingComment = null;
                } else {
                    gradingComment = query.getString(column9);
                }
                loaded.setGradingComment(gradingComment);
                if (query.isNull(column10)) {
                    grade = null;
                } else {
                    grade = query.getString(column10);
                }
                loaded.setGrade(grade);
                // Starts true and is cleared only when the stored integer is exactly 0, which
                // gives the same result as the != 0 tests used for the other flags.
                boolean allDataLoaded = true;
                loaded.setCompleted(query.getInt(column11) != 0);
                loaded.setOverdue(query.getInt(column12) != 0);
                loaded.setMarked(query.getInt(column13) != 0);
                loaded.setHandedInOn(query.getLong(column14));
                loaded.setGradeSent(query.getInt(column15) != 0);
                if (query.isNull(column16)) {
                    completionState = null;
                } else {
                    completionState = query.getString(column16);
                }
                loaded.setCompletionState(completionState);
                if (query.isNull(column17)) {
                    status = null;
                } else {
                    status = query.getString(column17);
                }
                loaded.setStatus(status);
                loaded.setCreatedAt(query.getLong(column18));
                loaded.setUpdatedAt(query.getLong(column19));
                loaded.setEventsFlowPresent(query.getInt(column20) != 0);
                // Read with getInt although written with bindLong, so stored values beyond the int
                // range would not come back unchanged.
                loaded.setOfflineFlags(query.getInt(column21));
                if (query.getInt(column22) == 0) {
                    allDataLoaded = false;
                }
                loaded.setAllDataLoaded(allDataLoaded);
                if (query.isNull(column23)) {
                    assignmentClassGroupName = null;
                } else {
                    assignmentClassGroupName = query.getString(column23);
                }
                loaded.setAssignmentClassGroupName(assignmentClassGroupName);
                loaded.setAssignmentDueOn(query.getLong(column24));
                loaded.setCachedAt(query.getLong(column25));
                if (query.isNull(column26)) {
                    eventIds = null;
                } else {
                    eventIds = query.getString(column26);
                }
                loaded.setMEventIds(eventIds);
                if (query.isNull(column27)) {
                    commentIds = null;
                } else {
                    commentIds = query.getString(column27);
                }
                loaded.setMCommentIds(commentIds);
                loaded.setMVersionIds(query.isNull(column28) ? null : query.getString(column28));
                loaded.setMQuestionIds(query.isNull(column29) ? null : query.getString(column29));
                loaded.setMTaskIds(query.isNull(column30) ? null : query.getString(column30));
                submission = loaded;
            }
            // Close and release are repeated in the catch below instead of a finally, so every
            // exit path frees the cursor and the statement exactly once before returning or
            // rethrowing.
            query.close();
            acquire.release();
            return submission;
        } catch (Throwable throwable) {
            query.close();
            acquire.release();
            // Rethrows the original throwable unchanged after cleanup, so callers see the real
            // failure rather than a wrapped one.
            throw throwable;
        }
    }

    @Override
    public List findAll(String order) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM submissions ORDER BY " + order, 0);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int column = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int column2 = CursorUtil.getColumnIndexOrThrow(query, "assignment_id");
            int column3 = CursorUtil.getColumnIndexOrThrow(query, "assignment_type");
            int column4 = CursorUtil.getColumnIndexOrThrow(query, "student_id");
            int column5 = CursorUtil.getColumnIndexOrThrow(query, "student_name");
            int column6 = CursorUtil.getColumnIndexOrThrow(query, "student_avatar");
            int column7 = CursorUtil.getColumnIndexOrThrow(query, "teacher_id");
            int column8 = CursorUtil.getColumnIndexOrThrow(query, "teacher_name");
            int column9 = CursorUtil.getColumnIndexOrThrow(query, "grading_comment");
            int column10 = CursorUtil.getColumnIndexOrThrow(query, "grade");
            int column11 = CursorUtil.getColumnIndexOrThrow(query, "completed");
            int column12 = CursorUtil.getColumnIndexOrThrow(query, "overdue");
            int column13 = CursorUtil.getColumnIndexOrThrow(query, "marked");
            int column14 = CursorUtil.getColumnIndexOrThrow(query, "handed_in_on");
            int column15 = CursorUtil.getColumnIndexOrThrow(query, "grade_sent");
            int column16 = CursorUtil.getColumnIndexOrThrow(query, "completion_state");
            int column17 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int column18 = CursorUtil.getColumnIndexOrThrow(query, "created_at");
            int column19 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            int column20 = CursorUtil.getColumnIndexOrThrow(query, "events_flow_present");
            int column21 = CursorUtil.getColumnIndexOrThrow(query, "offline_flags");
            int column22 = CursorUtil.getColumnIndexOrThrow(query, "is_all_data_loaded");
            int column23 = CursorUtil.getColumnIndexOrThrow(query, "assignment_class_group_name");
            int column24 = CursorUtil.getColumnIndexOrThrow(query, "assignment_due_on");
            int column25 = CursorUtil.getColumnIndexOrThrow(query, "cached_at");
            int column26 = CursorUtil.getColumnIndexOrThrow(query, "event_ids");
            int column27 = CursorUtil.getColumnIndexOrThrow(query, "comment_ids");
            int column28 = CursorUtil.getColumnIndexOrThrow(query, "version_ids");
            int column29 = CursorUtil.getColumnIndexOrThrow(query, "question_ids");
            int column30 = CursorUtil.getColumnIndexOrThrow(query, "task_ids");
            // The list is presized from the cursor row count; an empty table yields an empty list,
            // never null.
            ArrayList submissions = new ArrayList(query.getCount());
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
            // moveToNext from the initial position before the first row visits every row once and
            // ends cleanly on an empty cursor.
            while (query.moveToNext()) {
                Submission submission = new Submission();
                submission.setId(query.getLong(column));
                submission.setAssignmentId(query.getLong(column2));
                if (query.isNull(column3)) {
                    assignmentType = null;
                } else {
                    assignmentType = query.getString(column3);
                }
                submission.setAssignmentType(assignmentType);
                submission.setStudentId(query.getLong(column4));
                if (query.isNull(column5)) {
                    studentName = null;
                } else {
                    studentName = query.getString(column5);
                }
                submission.setStudentName(studentName);
                if (query.isNull(column6)) {
                    studentAvatar = null;
                } else {
                    studentAvatar = query.getString(column6);
                }
                submission.setStudentAvatar(studentAvatar);
                submission.setTeacherId(query.getLong(column7));
                if (query.isNull(column8)) {
                    teacherName = null;
                } else {
                    teacherName = query.getString(column8);
                }
                submission.setTeacherName(teacherName);
                if (query.isNull(column9)) {
                    gradingComment = null;
                } else {
                    gradingComment = query.getString(column9);
                }
                submission.setGradingComment(gradingComment);
                if (query.isNull(column10)) {
                    grade = null;
                } else {
                    grade = query.getString(column10);
                }
                submission.setGrade(grade);
                boolean allDataLoaded = true;
                submission.setCompleted(query.getInt(column11) != 0);
                submission.setOverdue(query.getInt(column12) != 0);
                submission.setMarked(query.getInt(column13) != 0);
                submission.setHandedInOn(query.getLong(column14));
                submission.setGradeSent(query.getInt(column15) != 0);
                if (query.isNull(column16)) {
                    completionState = null;
                } else {
                    completionState = query.getString(column16);
                }
                submission.setCompletionState(completionState);
                if (query.isNull(column17)) {
                    status = null;
                } else {
                    status = query.getString(column17);
                }
                submission.setStatus(status);
                submission.setCreatedAt(query.getLong(column18));
                submission.setUpdatedAt(query.getLong(column19));
                submission.setEventsFlowPresent(query.getInt(column20) != 0);
                submission.setOfflineFlags(query.getInt(column21));
                if (query.getInt(column22) == 0) {
                    allDataLoaded = false;
                }
                submission.setAllDataLoaded(allDataLoaded);
                if (query.isNull(column23)) {
                    assignmentClassGroupName = null;
                } else {
                    assignmentClassGroupName = query.getString(column23);
                }
                submission.setAssignmentClassGroupName(assignmentClassGroupName);
                submission.setAssignmentDueOn(query.getLong(column24));
                submission.setCachedAt(query.getLong(column25));
                if (query.isNull(column26)) {
                    eventIds = null;
                } else {
                    eventIds = query.getString(column26);
                }
                submission.setMEventIds(eventIds);
                if (query.isNull(column27)) {
                    commentIds = null;
                } else {
                    commentIds = query.getString(column27);
                }
                submission.setMCommentIds(commentIds);
                submission.setMVersionIds(query.isNull(column28) ? null : query.getString(column28));
                submission.setMQuestionIds(query.isNull(column29) ? null : query.getString(column29));
                submission.setMTaskIds(query.isNull(column30) ? null : query.getString(column30));
                // Each row gets a fresh Submission, so the returned elements share no state with
                // one another.
                submissions.add(submission);
            }
            return submissions;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the shared immutable empty list, so callers must not add to it.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
