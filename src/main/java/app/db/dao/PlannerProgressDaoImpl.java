package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.PlannerProgress;

/**
 * Data access for the planner_progresses table; writes run in their own transactions, like the
 * comment DAO.
 */
public final class PlannerProgressDaoImpl implements PlannerProgressDao {
    private final x5.r_2 database;
    private final x5.j_2 insertionAdapter;
    private final x5.i_2 deletionAdapter;
    private final x5.i_2 updateAdapter;
    private final x5.x_2 deleteAllAdapter;

    public PlannerProgressDaoImpl(x5.r_2 database) {
        this.database = database;
        this.insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // INSERT OR REPLACE overwrites any existing row with the same _id.
                return "INSERT OR REPLACE INTO `planner_progresses` (`_id`,`subject`,`title`,`total_duration_minutes`,`progress`,`expected_progress`,`student_id`,`assignment_type`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(e6.k_2 stmt, Object value) {
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(e6.k_2 stmt, PlannerProgress progress) {
                stmt.F0(1, progress.getId());
                stmt.v0(2, progress.getSubject());
                stmt.v0(3, progress.getTitle());
                stmt.F0(4, progress.getTotalDurationMinutes());
                // progress and expected_progress are bound as doubles and read back with
                // getDouble, so fractional values survive.
                stmt.B(5, progress.getProgress());
                stmt.B(6, progress.getExpectedProgress());
                stmt.F0(7, progress.getStudentId());
                stmt.v0(8, progress.getAssignmentType());
                stmt.F0(9, progress.getCachedAt());
            }
        };
        this.deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `planner_progresses` WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 stmt, Object value) {
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(e6.k_2 stmt, PlannerProgress progress) {
                stmt.F0(1, progress.getId());
            }
        };
        this.updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                // OR ABORT raises an error on a constraint conflict instead of replacing the row.
                return "UPDATE OR ABORT `planner_progresses` SET `_id` = ?,`subject` = ?,`title` = ?,`total_duration_minutes` = ?,`progress` = ?,`expected_progress` = ?,`student_id` = ?,`assignment_type` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 stmt, Object value) {
                bind(stmt, (PlannerProgress) value);
            }

            protected void bind(e6.k_2 stmt, PlannerProgress progress) {
                stmt.F0(1, progress.getId());
                stmt.v0(2, progress.getSubject());
                stmt.v0(3, progress.getTitle());
                stmt.F0(4, progress.getTotalDurationMinutes());
                stmt.B(5, progress.getProgress());
                stmt.B(6, progress.getExpectedProgress());
                stmt.F0(7, progress.getStudentId());
                stmt.v0(8, progress.getAssignmentType());
                stmt.F0(9, progress.getCachedAt());
                // Position 10 binds the WHERE id; it must match the entity's own id or a different
                // row would be targeted.
                stmt.F0(10, progress.getId());
            }
        };
        this.deleteAllAdapter = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM planner_progresses";
            }
        };
    }

    /**
     * Returns the row id of the insert; the write is rolled back if anything before the success
     * mark throws.
     */
    public long insertProgress(PlannerProgress entity) {
        this.database.T();
        this.database.U();

        long rowId;
        try {
            rowId = this.insertionAdapter.k(entity);
            this.database.v0();
        } finally {
            this.database.Y();
        }

        return rowId;
    }

    public void deleteProgress(PlannerProgress entity) {
        this.database.T();
        this.database.U();

        try {
            this.deletionAdapter.j(entity);
            this.database.v0();
        } finally {
            this.database.Y();
        }

    }

    public void updateProgress(PlannerProgress entity) {
        this.database.T();
        this.database.U();

        try {
            this.updateAdapter.j(entity);
            this.database.v0();
        } finally {
            this.database.Y();
        }

    }

    @Override
    public void update(Object entity) {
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

    /**
     * Returns null when no row matches the id.
     */
    @Override
    public PlannerProgress findById(long id) {
        x5.u_2 statement = x5.u_2.g("SELECT * FROM planner_progresses WHERE _id = ? LIMIT 1", 1);
        statement.F0(1, id);
        database.T();
        x5.r_2 db = database;
        PlannerProgress progress = null;

        Cursor cursor = b6.b_2.b(db, statement, false, null);

        try {
            int idIndex = b6.a_2.e(cursor, "_id");
            int subjectIndex = b6.a_2.e(cursor, "subject");
            int titleIndex = b6.a_2.e(cursor, "title");
            int durationIndex = b6.a_2.e(cursor, "total_duration_minutes");
            int progressIndex = b6.a_2.e(cursor, "progress");
            int expectedProgressIndex = b6.a_2.e(cursor, "expected_progress");
            int studentIdIndex = b6.a_2.e(cursor, "student_id");
            int assignmentTypeIndex = b6.a_2.e(cursor, "assignment_type");
            int cachedAtIndex = b6.a_2.e(cursor, "cached_at");
            if (cursor.moveToFirst()) {
                long progressId = cursor.getLong(idIndex);
                String subject = cursor.getString(subjectIndex);
                String title = cursor.getString(titleIndex);
                // total_duration_minutes is read as an int, so values outside the int range are
                // not kept.
                int totalDurationMinutes = cursor.getInt(durationIndex);
                double progressValue = cursor.getDouble(progressIndex);
                double expectedProgress = cursor.getDouble(expectedProgressIndex);
                long studentId = cursor.getLong(studentIdIndex);
                String assignmentType = cursor.getString(assignmentTypeIndex);
                long cachedAt = cursor.getLong(cachedAtIndex);
                progress = new PlannerProgress(progressId, subject, title, totalDurationMinutes, progressValue, expectedProgress, studentId, assignmentType, cachedAt);
            }

            return progress;
        } finally {
            cursor.close();
            statement.n();
        }
    }

    @Override
    public List findAllOrderedBy(String orderByClause) {
        // The order clause is bound as a parameter value, so it acts as a constant and does not
        // pick a sort column.
        x5.u_2 statement = x5.u_2.g("SELECT * FROM planner_progresses ORDER BY ?", 1);
        statement.v0(1, orderByClause);
        database.T();

        Cursor cursor = b6.b_2.b(database, statement, false, null);

        try {
            int idIndex = b6.a_2.e(cursor, "_id");
            int subjectIndex = b6.a_2.e(cursor, "subject");
            int titleIndex = b6.a_2.e(cursor, "title");
            int durationIndex = b6.a_2.e(cursor, "total_duration_minutes");
            int progressIndex = b6.a_2.e(cursor, "progress");
            int expectedProgressIndex = b6.a_2.e(cursor, "expected_progress");
            int studentIdIndex = b6.a_2.e(cursor, "student_id");
            int assignmentTypeIndex = b6.a_2.e(cursor, "assignment_type");
            int cachedAtIndex = b6.a_2.e(cursor, "cached_at");
            // An empty table gives an empty list, never null.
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
            statement.n();
        }
    }

    /**
     * Deletes all rows; the statement is released in the outer finally whatever the outcome.
     */
    @Override
    public void deleteAll() {
        database.T();
        e6.k_2 sqLiteStatement = this.deleteAllAdapter.b();

        try {
            this.database.U();

            try {
                sqLiteStatement.x();
                this.database.v0();
            } finally {
                this.database.Y();
            }
        } finally {
            this.deleteAllAdapter.h(sqLiteStatement);
        }
    }

    public static List emptyList() {
        return Collections.emptyList();
    }
}
