/*
 * Stores ReminderEvent entities in the reminder_events table through Room. The constructor builds
 * an insert-or-replace, a delete by _id, an update by _id and a delete-all against one
 * RoomDatabase, and each write runs its statement in its own transaction. The untyped insert,
 * update and delete overrides cast their argument and forward to the typed methods. Reads are
 * getById, which returns one event or null, and getAllOrdered, which returns every event sorted by
 * a caller-supplied clause; both close the cursor and release the pooled query in finally.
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

import uk.co.pelrevan.android.db.entities.ReminderEvent;

public final class ReminderEventDao2 implements ReminderEventDao {
    /**
     * Shared by all four statement holders and both queries.
     */
    private final RoomDatabase database;
    /**
     * Deletes the row whose _id matches the event's id; used only by deleteEvent.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Runs the INSERT OR REPLACE for insertEvent.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Delete-all statement, built once and reused by clearAll.
     */
    private final SharedSQLiteStatement clearStatement;
    /**
     * Rewrites all eight columns of the row matching the event's id; used only by updateEvent.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    public ReminderEventDao2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an event with id 0 is inserted with
                // a NULL _id, which SQLite fills with a fresh rowid when _id is an integer primary
                // key. A nonzero id such as 42 is kept and, through OR REPLACE, overwrites any row
                // already keyed 42.
                return "INSERT OR REPLACE INTO `reminder_events` (`_id`,`completed`,`assignment_id`,`assignment_type`,`repeat_type`,`cached_at`,`message`,`reminder_origin_date_millis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindInsert(statement, (ReminderEvent) entity);
            }

            // Binds the eight placeholders in column order. The strings are bound with no null
            // checks, so nothing is written as NULL here except an id of 0 through nullif.
            protected void bindInsert(SupportSQLiteStatement statement, ReminderEvent entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.isCompleted() ? 1L : 0L);
                statement.bindLong(3, entity.getAssignmentId());
                statement.bindString(4, entity.getAssignmentType());
                statement.bindString(5, entity.getRepeatType());
                statement.bindLong(6, entity.getCachedAt());
                statement.bindString(7, entity.getMMessage());
                statement.bindLong(8, entity.getMReminderOriginDateMillis());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reminder_events` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindDelete(statement, (ReminderEvent) entity);
            }

            protected void bindDelete(SupportSQLiteStatement statement, ReminderEvent entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful so updateEvent rolls back.
                return "UPDATE OR ABORT `reminder_events` SET `_id` = ?,`completed` = ?,`assignment_id` = ?,`assignment_type` = ?,`repeat_type` = ?,`cached_at` = ?,`message` = ?,`reminder_origin_date_millis` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object entity) {
                bindUpdate(statement, (ReminderEvent) entity);
            }

            protected void bindUpdate(SupportSQLiteStatement statement, ReminderEvent entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.isCompleted() ? 1L : 0L);
                statement.bindLong(3, entity.getAssignmentId());
                statement.bindString(4, entity.getAssignmentType());
                statement.bindString(5, entity.getRepeatType());
                statement.bindLong(6, entity.getCachedAt());
                statement.bindString(7, entity.getMMessage());
                statement.bindLong(8, entity.getMReminderOriginDateMillis());
                // The ninth placeholder repeats getId for the WHERE clause, so for id 42 the
                // statement sets _id to 42 where _id is 42. The key never changes, and an id with
                // no row updates nothing. Unlike the insert, an id of 0 is bound here as 0, not
                // NULL.
                statement.bindLong(9, entity.getId());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM reminder_events";
            }
        };
    }

    /**
     * Shared immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Returns the rowid SQLite reports for the new row; nothing here writes it back into the event
     * passed in.
     */
    public long insertEvent(ReminderEvent reminderEvent) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long rowId = this.insertionAdapter.insertAndReturnId(reminderEvent);
            // If the insert throws, this is skipped and endTransaction rolls the insert back.
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    public void updateEvent(ReminderEvent reminderEvent) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The changed-row count from handle is dropped, so an event with no stored row updates
            // silently.
            this.updateAdapter.handle(reminderEvent);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteEvent(ReminderEvent reminderEvent) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Deleting an event with no matching row is silent, since the affected-row count is
            // dropped.
            this.deletionAdapter.handle(reminderEvent);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The untyped entry points cast and forward; any other type throws ClassCastException before a
     * transaction opens.
     */
    @Override
    public void update(Object entity) {
        updateEvent((ReminderEvent) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteEvent((ReminderEvent) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertEvent((ReminderEvent) entity);
    }

    /**
     * Returns the event whose _id equals id, or null when no row matches.
     */
    @Override
    public ReminderEvent getById(long id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_events WHERE _id = ? LIMIT 1", 1);
        statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase database = this.database;
        ReminderEvent reminderEvent = null;
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
            int assignmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_id");
            int assignmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_type");
            int repeatTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_type");
            int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int originDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reminder_origin_date_millis");
            // An empty result skips this block and leaves reminderEvent null.
            if (cursor.moveToFirst()) {
                // Columns map in table order; completed is true for any nonzero value, matching
                // the 1 or 0 the adapters write.
                ReminderEvent loaded = new ReminderEvent(cursor.getLong(idIndex), cursor.getInt(completedIndex) != 0, cursor.getLong(assignmentIdIndex), cursor.getString(assignmentTypeIndex), cursor.getString(repeatTypeIndex), cursor.getLong(cachedAtIndex), cursor.getString(messageIndex), cursor.getLong(originDateIndex));
                reminderEvent = loaded;
            }
            return reminderEvent;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns every event sorted by orderBy, such as cached_at DESC. The query is acquired with
     * zero arguments because the clause is part of the SQL text, so a bad column name only fails
     * when the query runs.
     */
    @Override
    public List<ReminderEvent> getAllOrdered(String orderBy) {
        // The sort clause is spliced into the SQL.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_events ORDER BY " + orderBy, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int completedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "completed");
            int assignmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_id");
            int assignmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_type");
            int repeatTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_type");
            int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int originDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reminder_origin_date_millis");
            // Column indexes are resolved once before the loop. The list is presized and comes
            // back empty, not null, when the table has no rows.
            ArrayList events = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ReminderEvent reminderEvent = new ReminderEvent(cursor.getLong(idIndex), cursor.getInt(completedIndex) != 0, cursor.getLong(assignmentIdIndex), cursor.getString(assignmentTypeIndex), cursor.getString(repeatTypeIndex), cursor.getLong(cachedAtIndex), cursor.getString(messageIndex), cursor.getLong(originDateIndex));
                events.add(reminderEvent);
            }
            return events;
        } finally {
            cursor.close();
            // The query goes back to the pool after the cursor closes, even if a column lookup
            // throws.
            statement.release();
        }
    }

    /**
     * Deletes every row in one transaction. The shared statement is released in the outer finally,
     * even if the delete or the commit throws.
     */
    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction begins so the outer release always pairs with it.
        SupportSQLiteStatement statement = this.clearStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearStatement.release(statement);
        }
    }
}
