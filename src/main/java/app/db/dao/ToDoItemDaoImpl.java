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

import uk.co.pelrevan.android.db.entities.ToDoItem;

public final class ToDoItemDaoImpl implements ToDoItemDao {
    /**
     * Every method runs its blocking check on this database and opens its transactions on it.
     */
    private final RoomDatabase db;

    /**
     * Builds its statement from createQuery and reuses it across inserts, so the SQL text and
     * bindInsert must always agree on placeholder count and order.
     */
    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * A compiled statement that is shared between calls; each acquire must be paired with a
     * release, as deleteAll does in its outer finally.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public ToDoItemDaoImpl(RoomDatabase database) {
        this.db = database;
        // INSERT OR REPLACE means that a row conflicting on _id is replaced instead of making the
        // insert fail, so inserting an item that is already stored overwrites it.
        this.insertAdapter = new EntityInsertionAdapter<ToDoItem>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `todo_items` (`_id`,`completed`,`class_task_id`,`class_task_title`,`title`,`desc`,`teacher_id`,`teacher_name`,`class_group_name`,`type`,`subject`,`due_on`,`due_hour`,`due_minute`,`custom`,`recurring`,`recurring_interval_type`,`recurring_stop_on`,`recurring_parent_id`,`created_by_parent_id`,`user_id`,`submission_status`,`submission_type`,`is_with_attachments`,`student_id`,`is_offline`,`is_all_data_loaded`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ToDoItem entity) {
                bindInsert(statement, entity);
            }
            // Binds all 28 placeholders in the same column order as the INSERT text, with 1-based
            // indexes. Nullable wrapper fields become SQL NULL, and booleans become 1 or 0. For
            // example, a completed item with dueHour 14 and no dueMinute binds 1 at index 2, 14 at
            // index 13 and NULL at index 14.
            protected void bindInsert(SupportSQLiteStatement statement, ToDoItem value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.isCompleted() ? 1L : 0L);
                // Checks for null before unboxing, because unboxing a null Long would throw
                // NullPointerException instead of storing NULL.
                if (value.getClassTaskId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getClassTaskId());
                }
                statement.bindString(4, value.getClassTaskTitle());
                statement.bindString(5, value.getTitle());
                if (value.getDesc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDesc());
                }
                statement.bindLong(7, value.getTeacherId());
                statement.bindString(8, value.getTeacherName());
                if (value.getClassGroupName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getClassGroupName());
                }
                statement.bindString(10, value.getType());
                if (value.getSubject() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSubject());
                }
                statement.bindLong(12, value.getDueOn());
                if (value.getDueHour() == null) {
                    statement.bindNull(13);
                } else {
                    // The Integer is unboxed and widened to long, because SQLite has one integer
                    // storage class.
                    statement.bindLong(13, value.getDueHour().intValue());
                }
                if (value.getDueMinute() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getDueMinute().intValue());
                }
                // Custom and recurring are stored as 1 or 0, and the readers turn any nonzero
                // value back into true.
                statement.bindLong(15, value.getCustom() ? 1L : 0L);
                statement.bindLong(16, value.getRecurring() ? 1L : 0L);
                if (value.getRecurringIntervalType() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getRecurringIntervalType());
                }
                statement.bindLong(18, value.getRecurringStopOn());
                statement.bindLong(19, value.getRecurringParentTaskId());
                statement.bindLong(20, value.getCreatedByParentId());
                statement.bindLong(21, value.getUserId());
                if (value.getSubmissionStatus() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getSubmissionStatus());
                }
                if (value.getSubmissionType() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getSubmissionType());
                }
                statement.bindLong(24, value.isWithAttachments() ? 1L : 0L);
                statement.bindLong(25, value.getStudentId());
                statement.bindLong(26, value.isOffline() ? 1L : 0L);
                statement.bindLong(27, value.isAllDataLoaded() ? 1L : 0L);
                // The last column in the INSERT list, so this index must match the 28 placeholders
                // in the VALUES clause.
                statement.bindLong(28, value.getCachedAt());
            }
        };
        // The delete matches on _id alone, so every other field of the entity passed in is
        // ignored.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ToDoItem>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `todo_items` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ToDoItem entity) {
                bindDelete(statement, entity);
            }

            protected void bindDelete(SupportSQLiteStatement statement, ToDoItem value) {
                statement.bindLong(1, value.getId());
            }
        };

        // UPDATE OR ABORT makes a constraint violation throw. The exception leaves updateItem
        // before setTransactionSuccessful, so the whole transaction is rolled back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ToDoItem>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `todo_items` SET `_id` = ?,`completed` = ?,`class_task_id` = ?,`class_task_title` = ?,`title` = ?,`desc` = ?,`teacher_id` = ?,`teacher_name` = ?,`class_group_name` = ?,`type` = ?,`subject` = ?,`due_on` = ?,`due_hour` = ?,`due_minute` = ?,`custom` = ?,`recurring` = ?,`recurring_interval_type` = ?,`recurring_stop_on` = ?,`recurring_parent_id` = ?,`created_by_parent_id` = ?,`user_id` = ?,`submission_status` = ?,`submission_type` = ?,`is_with_attachments` = ?,`student_id` = ?,`is_offline` = ?,`is_all_data_loaded` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ToDoItem entity) {
                bindUpdate(statement, entity);
            }

            // Binds 29 placeholders: 28 SET values in column order, then the WHERE id. For
            // example, an item with id 7 binds 7 at both index 1 and index 29, so the row is found
            // by its current id and that id is written back unchanged.
            protected void bindUpdate(SupportSQLiteStatement statement, ToDoItem value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.isCompleted() ? 1L : 0L);
                if (value.getClassTaskId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getClassTaskId());
                }
                statement.bindString(4, value.getClassTaskTitle());
                statement.bindString(5, value.getTitle());
                if (value.getDesc() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDesc());
                }
                statement.bindLong(7, value.getTeacherId());
                statement.bindString(8, value.getTeacherName());
                if (value.getClassGroupName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getClassGroupName());
                }
                statement.bindString(10, value.getType());
                if (value.getSubject() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getSubject());
                }
                statement.bindLong(12, value.getDueOn());
                if (value.getDueHour() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getDueHour().intValue());
                }
                if (value.getDueMinute() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getDueMinute().intValue());
                }
                statement.bindLong(15, value.getCustom() ? 1L : 0L);
                statement.bindLong(16, value.getRecurring() ? 1L : 0L);
                if (value.getRecurringIntervalType() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getRecurringIntervalType());
                }
                statement.bindLong(18, value.getRecurringStopOn());
                statement.bindLong(19, value.getRecurringParentTaskId());
                statement.bindLong(20, value.getCreatedByParentId());
                statement.bindLong(21, value.getUserId());
                if (value.getSubmissionStatus() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getSubmissionStatus());
                }
                if (value.getSubmissionType() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getSubmissionType());
                }
                statement.bindLong(24, value.isWithAttachments() ? 1L : 0L);
                statement.bindLong(25, value.getStudentId());
                statement.bindLong(26, value.isOffline() ? 1L : 0L);
                statement.bindLong(27, value.isAllDataLoaded() ? 1L : 0L);
                statement.bindLong(28, value.getCachedAt());
                // The WHERE placeholder. If no row has this id, the UPDATE changes nothing and
                // does not throw.
                statement.bindLong(29, value.getId());
            }
        };

        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM todo_items";
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so calling add on the result throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }

    /**
     * Room's blocking-call check runs first, then the update runs in its own transaction.
     * endTransaction in the finally block commits only when setTransactionSuccessful was reached;
     * otherwise it rolls back and the exception propagates.
     */
    public void updateItem(ToDoItem toDoItem) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(toDoItem);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public ToDoItem findById(long itemId) {
        // The second argument is the number of bind arguments and must match the single
        // placeholder. The query comes from a pool and is returned by release in the finally
        // block.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM todo_items WHERE _id = ? LIMIT 1", 1);
        query.bindLong(1, itemId);
        this.db.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and null means the query
        // cannot be cancelled. The cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Looks up each column index by name once, before reading rows, so the column order of
            // SELECT * does not matter. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfClassTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_task_id");
            final int _cursorIndexOfClassTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "class_task_title");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            final int _cursorIndexOfClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on");
            final int _cursorIndexOfDueHour = CursorUtil.getColumnIndexOrThrow(_cursor, "due_hour");
            final int _cursorIndexOfDueMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "due_minute");
            final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
            final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
            final int _cursorIndexOfRecurringIntervalType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_interval_type");
            final int _cursorIndexOfRecurringStopOn = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_stop_on");
            final int _cursorIndexOfRecurringParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_parent_id");
            final int _cursorIndexOfCreatedByParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_parent_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSubmissionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_status");
            final int _cursorIndexOfSubmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_type");
            final int _cursorIndexOfIsWithAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_with_attachments");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            final int _cursorIndexOfIsAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final ToDoItem orNull;
            // moveToFirst returns false for an empty result. For example, findById(42) with no row
            // 42 returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                orNull = new ToDoItem(_cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.isNull(_cursorIndexOfClassTaskId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfClassTaskId)), _cursor.getString(_cursorIndexOfClassTaskTitle), _cursor.getString(_cursorIndexOfTitle), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfTeacherId), _cursor.getString(_cursorIndexOfTeacherName), _cursor.isNull(_cursorIndexOfClassGroupName) ? null : _cursor.getString(_cursorIndexOfClassGroupName), _cursor.getString(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject), _cursor.getLong(_cursorIndexOfDueOn), _cursor.isNull(_cursorIndexOfDueHour) ? null : _cursor.getInt(_cursorIndexOfDueHour), _cursor.isNull(_cursorIndexOfDueMinute) ? null : _cursor.getInt(_cursorIndexOfDueMinute), _cursor.getInt(_cursorIndexOfCustom) != 0, _cursor.getInt(_cursorIndexOfRecurring) != 0, _cursor.isNull(_cursorIndexOfRecurringIntervalType) ? null : _cursor.getString(_cursorIndexOfRecurringIntervalType), _cursor.getLong(_cursorIndexOfRecurringStopOn), _cursor.getLong(_cursorIndexOfRecurringParentId), _cursor.getLong(_cursorIndexOfCreatedByParentId), _cursor.getLong(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfSubmissionStatus) ? null : _cursor.getString(_cursorIndexOfSubmissionStatus), _cursor.isNull(_cursorIndexOfSubmissionType) ? null : _cursor.getString(_cursorIndexOfSubmissionType), _cursor.getInt(_cursorIndexOfIsWithAttachments) != 0, _cursor.getLong(_cursorIndexOfStudentId), _cursor.getInt(_cursorIndexOfIsOffline) != 0, _cursor.getInt(_cursorIndexOfIsAllDataLoaded) != 0, _cursor.getLong(_cursorIndexOfCachedAt));
            } else {
                orNull = null;
            }
            return orNull;
        } finally {
            // Closes the cursor before returning the query to the pool. Both run even when mapping
            // a row throws.
            _cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction, so the outer finally always returns
        // it, even if beginTransaction or the delete throws.
        final SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                // The number of deleted rows is returned here but not used; an empty table is not
                // an error.
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public List findAllOrderedBy(String orderByClause) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM todo_items ORDER BY " + orderByClause, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
            final int _cursorIndexOfClassTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "class_task_id");
            final int _cursorIndexOfClassTaskTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "class_task_title");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
            final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            final int _cursorIndexOfClassGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "class_group_name");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfDueOn = CursorUtil.getColumnIndexOrThrow(_cursor, "due_on");
            final int _cursorIndexOfDueHour = CursorUtil.getColumnIndexOrThrow(_cursor, "due_hour");
            final int _cursorIndexOfDueMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "due_minute");
            final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
            final int _cursorIndexOfRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring");
            final int _cursorIndexOfRecurringIntervalType = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_interval_type");
            final int _cursorIndexOfRecurringStopOn = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_stop_on");
            final int _cursorIndexOfRecurringParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "recurring_parent_id");
            final int _cursorIndexOfCreatedByParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "created_by_parent_id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfSubmissionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_status");
            final int _cursorIndexOfSubmissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_type");
            final int _cursorIndexOfIsWithAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "is_with_attachments");
            final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
            final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "is_offline");
            final int _cursorIndexOfIsAllDataLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_all_data_loaded");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // The list is sized to the row count up front. An empty table yields an empty list,
            // not null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once, in the
            // order the SQL gave.
            while (_cursor.moveToNext()) {
                _result.add(new ToDoItem(_cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfCompleted) != 0, _cursor.isNull(_cursorIndexOfClassTaskId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfClassTaskId)), _cursor.getString(_cursorIndexOfClassTaskTitle), _cursor.getString(_cursorIndexOfTitle), _cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc), _cursor.getLong(_cursorIndexOfTeacherId), _cursor.getString(_cursorIndexOfTeacherName), _cursor.isNull(_cursorIndexOfClassGroupName) ? null : _cursor.getString(_cursorIndexOfClassGroupName), _cursor.getString(_cursorIndexOfType), _cursor.isNull(_cursorIndexOfSubject) ? null : _cursor.getString(_cursorIndexOfSubject), _cursor.getLong(_cursorIndexOfDueOn), _cursor.isNull(_cursorIndexOfDueHour) ? null : _cursor.getInt(_cursorIndexOfDueHour), _cursor.isNull(_cursorIndexOfDueMinute) ? null : _cursor.getInt(_cursorIndexOfDueMinute), _cursor.getInt(_cursorIndexOfCustom) != 0, _cursor.getInt(_cursorIndexOfRecurring) != 0, _cursor.isNull(_cursorIndexOfRecurringIntervalType) ? null : _cursor.getString(_cursorIndexOfRecurringIntervalType), _cursor.getLong(_cursorIndexOfRecurringStopOn), _cursor.getLong(_cursorIndexOfRecurringParentId), _cursor.getLong(_cursorIndexOfCreatedByParentId), _cursor.getLong(_cursorIndexOfUserId), _cursor.isNull(_cursorIndexOfSubmissionStatus) ? null : _cursor.getString(_cursorIndexOfSubmissionStatus), _cursor.isNull(_cursorIndexOfSubmissionType) ? null : _cursor.getString(_cursorIndexOfSubmissionType), _cursor.getInt(_cursorIndexOfIsWithAttachments) != 0, _cursor.getLong(_cursorIndexOfStudentId), _cursor.getInt(_cursorIndexOfIsOffline) != 0, _cursor.getInt(_cursorIndexOfIsAllDataLoaded) != 0, _cursor.getLong(_cursorIndexOfCachedAt)));
            }
            // Items are built with the same mapping as findById, so a change to one reader's
            // column handling must be copied to the other.
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public void update(Object obj) {
        updateItem((ToDoItem) obj);
    }

    @Override
    public void delete(Object obj) {
        // Same cast-and-delegate pattern as update, leading to the delete-by-_id transaction.
        deleteItem((ToDoItem) obj);
    }

    @Override
    public long insert(Object obj) {
        // Passes back the row id that insertItem returns.
        return insertItem((ToDoItem) obj);
    }

    /**
     * rowId is declared outside the try so it can be returned after the finally block commits. If
     * the insert throws, the transaction rolls back and no value is returned.
     */
    public long insertItem(ToDoItem toDoItem) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        long rowId;
        try {
            rowId = this.insertAdapter.insertAndReturnId(toDoItem);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return rowId;
    }

    /**
     * Deletes the row whose _id matches the item inside its own transaction. A missing row is
     * removed silently with no effect, and an exception rolls the transaction back.
     */
    public void deleteItem(ToDoItem toDoItem) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(toDoItem);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
