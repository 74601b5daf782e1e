package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.ReminderEvent;

/**
 * Room-style DAO for reminder_events; every write runs in its own transaction and every read
 * closes its cursor and releases its statement.
 */
public final class ReminderEventDao2 implements ReminderEventDao {
    private final x5.r_2 database;
    private final x5.i_2 deletionAdapter;
    private final x5.j_2 insertionAdapter;
    private final x5.x_2 clearStatement;
    private final x5.i_2 updateAdapter;

    public ReminderEventDao2(x5.r_2 database) {
        this.database = database;
        this.insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; any
                // nonzero id replaces the existing row with that id.
                return "INSERT OR REPLACE INTO `reminder_events` (`_id`,`completed`,`assignment_id`,`assignment_type`,`repeat_type`,`cached_at`,`message`,`reminder_origin_date_millis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (ReminderEvent) entity);
            }

            protected void bind2(e6.k_2 statement, ReminderEvent entity) {
                // Binding order must match the column list above: 1 _id, 2 completed, 3
                // assignment_id, 4 assignment_type, 5 repeat_type, 6 cached_at, 7 message, 8
                // reminder_origin_date_millis.
                statement.F0(1, entity.getId());
                // completed is stored as an integer, 1 for true and 0 for false; reads treat any
                // nonzero value as true.
                statement.F0(2, entity.isCompleted() ? 1L : 0L);
                statement.F0(3, entity.getAssignmentId());
                statement.v0(4, entity.getAssignmentType());
                statement.v0(5, entity.getRepeatType());
                statement.F0(6, entity.getCachedAt());
                statement.v0(7, entity.getMMessage());
                statement.F0(8, entity.getMReminderOriginDateMillis());
            }
        };
        this.deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `reminder_events` WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (ReminderEvent) entity);
            }

            protected void bind2(e6.k_2 statement, ReminderEvent entity) {
                statement.F0(1, entity.getId());
            }
        };
        this.updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                // OR ABORT makes a constraint violation roll back this statement and throw instead
                // of silently replacing another row.
                return "UPDATE OR ABORT `reminder_events` SET `_id` = ?,`completed` = ?,`assignment_id` = ?,`assignment_type` = ?,`repeat_type` = ?,`cached_at` = ?,`message` = ?,`reminder_origin_date_millis` = ? WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 statement, Object entity) {
                bind2(statement, (ReminderEvent) entity);
            }

            protected void bind2(e6.k_2 statement, ReminderEvent entity) {
                // Parameters 1 to 8 follow the SET list; parameter 9 is the WHERE key, so the row
                // is matched by the entity's current id.
                statement.F0(1, entity.getId());
                statement.F0(2, entity.isCompleted() ? 1L : 0L);
                statement.F0(3, entity.getAssignmentId());
                statement.v0(4, entity.getAssignmentType());
                statement.v0(5, entity.getRepeatType());
                statement.F0(6, entity.getCachedAt());
                statement.v0(7, entity.getMMessage());
                statement.F0(8, entity.getMReminderOriginDateMillis());
                statement.F0(9, entity.getId());
            }
        };
        this.clearStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM reminder_events";
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so callers must not add to it.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    public long insertEvent(ReminderEvent reminderEvent) {
        // The database call comes before the transaction opens; commit happens only if the adapter
        // returns without throwing, and the finally block always ends the transaction, rolling
        // back on failure.
        this.database.T();
        this.database.U();
        try {
            // Returns the row id that SQLite assigned or replaced.
            long rowId = this.insertionAdapter.k(reminderEvent);
            this.database.v0();
            return rowId;
        } finally {
            this.database.Y();
        }
    }

    public void updateEvent(ReminderEvent reminderEvent) {
        this.database.T();
        this.database.U();
        try {
            this.updateAdapter.j(reminderEvent);
            this.database.v0();
        } finally {
            this.database.Y();
        }
    }

    public void deleteEvent(ReminderEvent reminderEvent) {
        this.database.T();
        this.database.U();
        try {
            this.deletionAdapter.j(reminderEvent);
            this.database.v0();
        } finally {
            this.database.Y();
        }
    }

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

    @Override
    public ReminderEvent getById(long id) {
        // LIMIT 1 with a single bound parameter; the statement is released in the finally block
        // after the cursor is closed.
        x5.u_2 statement = x5.u_2.g("SELECT * FROM reminder_events WHERE _id = ? LIMIT 1", 1);
        statement.F0(1, id);
        this.database.T();
        x5.r_2 database = this.database;
        ReminderEvent reminderEvent = null;
        // The column indices are looked up once by name, so SELECT * keeps working if the table's
        // column order changes.
        Cursor cursor = b6.b_2.b(database, statement, false, null);
        try {
            int idIndex = b6.a_2.e(cursor, "_id");
            int completedIndex = b6.a_2.e(cursor, "completed");
            int assignmentIdIndex = b6.a_2.e(cursor, "assignment_id");
            int assignmentTypeIndex = b6.a_2.e(cursor, "assignment_type");
            int repeatTypeIndex = b6.a_2.e(cursor, "repeat_type");
            int cachedAtIndex = b6.a_2.e(cursor, "cached_at");
            int messageIndex = b6.a_2.e(cursor, "message");
            int originDateIndex = b6.a_2.e(cursor, "reminder_origin_date_millis");
            // Yields null when no row has this id.
            if (cursor.moveToFirst()) {
                ReminderEvent loaded = new ReminderEvent(cursor.getLong(idIndex), cursor.getInt(completedIndex) != 0, cursor.getLong(assignmentIdIndex), cursor.getString(assignmentTypeIndex), cursor.getString(repeatTypeIndex), cursor.getLong(cachedAtIndex), cursor.getString(messageIndex), cursor.getLong(originDateIndex));
                reminderEvent = loaded;
            }
            return reminderEvent;
        } finally {
            cursor.close();
            statement.n();
        }
    }

    @Override
    public List<ReminderEvent> getAllOrdered(String orderBy) {
        // The sort key is bound as a value, not spliced in as SQL, so every row compares equal on
        // a constant string and the result order is whatever SQLite returns.
        x5.u_2 statement = x5.u_2.g("SELECT * FROM reminder_events ORDER BY ?", 1);
        statement.v0(1, orderBy);
        this.database.T();
        Cursor cursor = b6.b_2.b(this.database, statement, false, null);
        try {
            int idIndex = b6.a_2.e(cursor, "_id");
            int completedIndex = b6.a_2.e(cursor, "completed");
            int assignmentIdIndex = b6.a_2.e(cursor, "assignment_id");
            int assignmentTypeIndex = b6.a_2.e(cursor, "assignment_type");
            int repeatTypeIndex = b6.a_2.e(cursor, "repeat_type");
            int cachedAtIndex = b6.a_2.e(cursor, "cached_at");
            int messageIndex = b6.a_2.e(cursor, "message");
            int originDateIndex = b6.a_2.e(cursor, "reminder_origin_date_millis");
            // The list is presized to the row count; an empty table gives an empty, mutable list.
            ArrayList events = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                ReminderEvent reminderEvent = new ReminderEvent(cursor.getLong(idIndex), cursor.getInt(completedIndex) != 0, cursor.getLong(assignmentIdIndex), cursor.getString(assignmentTypeIndex), cursor.getString(repeatTypeIndex), cursor.getLong(cachedAtIndex), cursor.getString(messageIndex), cursor.getLong(originDateIndex));
                events.add(reminderEvent);
            }
            return events;
        } finally {
            cursor.close();
            statement.n();
        }
    }

    @Override
    public void clearAll() {
        this.database.T();
        // The compiled statement is acquired before the transaction opens and is always handed
        // back in the outer finally, even if the delete or commit throws.
        e6.k_2 statement = this.clearStatement.b();
        try {
            this.database.U();
            try {
                statement.x();
                this.database.v0();
            } finally {
                this.database.Y();
            }
        } finally {
            this.clearStatement.h(statement);
        }
    }
}
