/*
 * Stores and reads PlannerProgress rows in the planner_progresses table through Room. The
 * constructor prepares an insert-or-replace, a delete by _id, an update by _id and a delete of
 * every row, all tied to one database. Each write method wraps its statement in its own
 * transaction and commits only when the statement returns normally. The queries read each cursor
 * row into local values and pass them to the nine-argument PlannerProgress constructor. The
 * Object-typed overrides cast and forward, so they accept only PlannerProgress values.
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

import uk.co.pelrevan.android.db.entities.PlannerProgress;

public final class PlannerProgressDaoImpl implements PlannerProgressDao {
    private final RoomDatabase database;
    /**
     * Compiled from createQuery and reused; per call, bind copies one entity into the statement's
     * placeholders.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteAllAdapter;

    public PlannerProgressDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing _id replace that row, so
                // insertProgress works as an upsert keyed on _id.
                return "INSERT OR REPLACE INTO `planner_progresses` (`_id`,`subject`,`title`,`total_duration_minutes`,`progress`,`expected_progress`,`student_id`,`assignment_type`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // The cast means a value that is not a PlannerProgress throws ClassCastException
                // before binding.
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(SupportSQLiteStatement stmt, PlannerProgress progress) {
                // Placeholders 1 to 9 follow the column list above; the SQL and these calls must
                // change together.
                stmt.bindLong(1, progress.getId());
                stmt.bindString(2, progress.getSubject());
                stmt.bindString(3, progress.getTitle());
                stmt.bindLong(4, progress.getTotalDurationMinutes());
                // Both progress values are bound as doubles and read back with getDouble, so
                // fractional values such as 0.75 are kept.
                stmt.bindDouble(5, progress.getProgress());
                stmt.bindDouble(6, progress.getExpectedProgress());
                stmt.bindLong(7, progress.getStudentId());
                stmt.bindString(8, progress.getAssignmentType());
                stmt.bindLong(9, progress.getCachedAt());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Only _id selects the row; the entity's other fields are ignored.
                return "DELETE FROM `planner_progresses` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(SupportSQLiteStatement stmt, PlannerProgress progress) {
                stmt.bindLong(1, progress.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, which skips the caller's commit and
                // rolls back. A missing _id changes no row and does not throw.
                return "UPDATE OR ABORT `planner_progresses` SET `_id` = ?,`subject` = ?,`title` = ?,`total_duration_minutes` = ?,`progress` = ?,`expected_progress` = ?,`student_id` = ?,`assignment_type` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(SupportSQLiteStatement stmt, PlannerProgress progress) {
                stmt.bindLong(1, progress.getId());
                stmt.bindString(2, progress.getSubject());
                stmt.bindString(3, progress.getTitle());
                stmt.bindLong(4, progress.getTotalDurationMinutes());
                stmt.bindDouble(5, progress.getProgress());
                stmt.bindDouble(6, progress.getExpectedProgress());
                stmt.bindLong(7, progress.getStudentId());
                stmt.bindString(8, progress.getAssignmentType());
                stmt.bindLong(9, progress.getCachedAt());
                // Placeholder 10 is the WHERE key; placeholder 1 sets _id to the same value, so
                // the matched row keeps its key.
                stmt.bindLong(10, progress.getId());
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so every row in the table goes.
                return "DELETE FROM planner_progresses";
            }
        };
    }

    public long insertProgress(PlannerProgress entity) {
        // Room check that this blocking call is not made from inside a coroutine-based
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long rowId;
        try {
            rowId = this.insertionAdapter.insertAndReturnId(entity);
            // Success must be marked before endTransaction to commit; if the insert throws, this
            // is skipped and the transaction rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    public void deleteProgress(PlannerProgress entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Deletes the row with this entity's _id; an unknown id deletes nothing.
            this.deletionAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    public void updateProgress(PlannerProgress entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Rewrites all columns of the row with this entity's _id, inside this method's own
            // transaction.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void update(Object entity) {
        // The cast means any other entity type throws ClassCastException before any database work.
        updateProgress((PlannerProgress) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteProgress((PlannerProgress) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertProgress((PlannerProgress) entity);
    }

    @Override
    public PlannerProgress findById(long id) {
        // The second argument is the bind-argument count; the pooled query object is released in
        // the finally block.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM planner_progresses WHERE _id = ? LIMIT 1", 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        // Stays null when no row matches, which is what the method then returns.
        PlannerProgress progress = null;

        Cursor cursor = DBUtil.query(db, statement, false, null);

        try {
            // Indexes are resolved before reading, so a missing column throws
            // IllegalArgumentException even for an unknown id.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_duration_minutes");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int expectedProgressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expected_progress");
            int studentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            int assignmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_type");
            int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            // LIMIT 1 means at most one row is read.
            if (cursor.moveToFirst()) {
                long progressId = cursor.getLong(idIndex);
                String subject = cursor.getString(subjectIndex);
                String title = cursor.getString(titleIndex);
                int totalDurationMinutes = cursor.getInt(durationIndex);
                double progressValue = cursor.getDouble(progressIndex);
                double expectedProgress = cursor.getDouble(expectedProgressIndex);
                long studentId = cursor.getLong(studentIdIndex);
                String assignmentType = cursor.getString(assignmentTypeIndex);
                long cachedAt = cursor.getLong(cachedAtIndex);
                // Arguments go in constructor order, which differs from nothing here but must be
                // kept in step if PlannerProgress's constructor changes.
                progress = new PlannerProgress(progressId, subject, title, totalDurationMinutes, progressValue, expectedProgress, studentId, assignmentType, cachedAt);
            }

            return progress;
        } finally {
            // The cursor is closed before the query object returns to the pool, on every exit
            // path.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Example: the clause "title ASC" runs SELECT * FROM planner_progresses ORDER BY title ASC
     * with no bind arguments; an empty clause leaves ORDER BY without a term and SQLite rejects
     * it.
     */
    @Override
    public List getAllOrdered(String orderByClause) {
        // The order clause is written into the query text.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM planner_progresses ORDER BY " + orderByClause, 0);
        database.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(database, statement, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_duration_minutes");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int expectedProgressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expected_progress");
            int studentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
            int assignmentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_type");
            int cachedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            // Sized to the row count; an empty table gives an empty list, never null, and rows
            // keep the clause's order.
            ArrayList progresses = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long progressId = cursor.getLong(idIndex);
                String subject = cursor.getString(subjectIndex);
                String title = cursor.getString(titleIndex);
                int totalDurationMinutes = cursor.getInt(durationIndex);
                double progressValue = cursor.getDouble(progressIndex);
                double expectedProgress = cursor.getDouble(expectedProgressIndex);
                long studentId = cursor.getLong(studentIdIndex);
                String assignmentType = cursor.getString(assignmentTypeIndex);
                long cachedAt = cursor.getLong(cachedAtIndex);
                progresses.add(new PlannerProgress(progressId, subject, title, totalDurationMinutes, progressValue, expectedProgress, studentId, assignmentType, cachedAt));
            }

            return progresses;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired outside the transaction and released in the outer finally, so the shared
        // statement goes back to Room even when the delete or commit throws.
        SupportSQLiteStatement sqLiteStatement = this.deleteAllAdapter.acquire();

        try {
            this.database.beginTransaction();

            try {
                // The returned count of deleted rows is not used.
                sqLiteStatement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllAdapter.release(sqLiteStatement);
        }
    }

    /**
     * Returns the shared immutable empty list from Collections.
     */
    public static List emptyList() {
        return Collections.emptyList();
    }
}
