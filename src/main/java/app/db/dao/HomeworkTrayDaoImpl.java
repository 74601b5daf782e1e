/*
 * Stores HomeworkTray objects in homework_trays and reads them back through Room's statement
 * adapters. The constructor compiles the insert, update, delete and clear statements once. The
 * insert and update statements share bindAll, which writes SQL NULL for any missing text field,
 * and readAll rebuilds each tray through its setters. Each of the four writes runs in its own
 * transaction and commits only after its statement completes. Each read closes its cursor and
 * releases its pooled query in a finally block.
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

import uk.co.pelrevan.android.db.entities.HomeworkTray;

/**
 * Data access for the homework_trays table: _id, title, description, cached_at, task_ids.
 */
public final class HomeworkTrayDaoImpl implements HomeworkTrayDao2 {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertAdapter;

    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    private final SharedSQLiteStatement clearAllStatement;

    public HomeworkTrayDaoImpl(RoomDatabase db) {
        this.db = db;
        // INSERT OR REPLACE swaps in the new tray when its _id already exists.
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `homework_trays` (`_id`,`title`,`description`,`cached_at`,`task_ids`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bindAll(stmt, (HomeworkTray) value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `homework_trays` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                stmt.bindLong(1, ((HomeworkTray) value).getId());
            }
        };
        // Positions 1 to 5 come from bindAll, and position 6 repeats the id for the WHERE clause.
        // A tray with no matching row changes nothing, and a constraint conflict aborts the
        // statement.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `homework_trays` SET `_id` = ?,`title` = ?,`description` = ?,`cached_at` = ?,`task_ids` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                HomeworkTray tray = (HomeworkTray) value;
                bindAll(stmt, tray);
                stmt.bindLong(6, tray.getId());
            }
        };
        // Shared compiled statement, acquired and released around each use by clearAll.
        this.clearAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM homework_trays";
            }
        };
    }

    /**
     * The positions match the column lists of both the insert and update statements. title,
     * description and task_ids bind NULL when absent; for example, a tray with no description
     * writes NULL at position 3.
     */
    private static void bindAll(SupportSQLiteStatement stmt, HomeworkTray value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getDescription());
        }
        stmt.bindLong(4, value.getCachedAt());
        if (value.getMTaskIds() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getMTaskIds());
        }
    }

    /**
     * Column indexes are resolved once by name; a missing column throws. Each nullable text column
     * is checked with isNull first, so a stored NULL comes back as null on the tray.
     */
    private static List<HomeworkTray> readAll(Cursor cursor) {
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int description = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int cachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
        final int taskIds = CursorUtil.getColumnIndexOrThrow(cursor, "task_ids");
        final List<HomeworkTray> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final HomeworkTray item = new HomeworkTray();
            item.setId(cursor.getLong(id));
            item.setTitle(cursor.isNull(title) ? null : cursor.getString(title));
            item.setDescription(cursor.isNull(description) ? null : cursor.getString(description));
            item.setCachedAt(cursor.getLong(cachedAt));
            item.setMTaskIds(cursor.isNull(taskIds) ? null : cursor.getString(taskIds));
            result.add(item);
        }
        return result;
    }

    @Override
    public HomeworkTray getById(long id) {
        // One bound argument and LIMIT 1; if no row has the id, the list is empty and null is
        // returned.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM homework_trays WHERE _id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final List<HomeworkTray> rows = readAll(cursor);
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<HomeworkTray> getAllOrdered(String orderBy) {
        // orderBy is appended as it stands after ORDER BY with no bound arguments, hence the
        // argument count of 0. It must therefore be a valid ordering expression; for example,
        // "cached_at DESC" returns the newest trays first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM homework_trays ORDER BY " + orderBy, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The statement is released in the outer finally even if the delete fails and the transaction
     * rolls back.
     */
    @Override
    public void clearAll() {
        this.db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.clearAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.clearAllStatement.release(statement);
        }
    }

    /**
     * The parameter is Object, but the adapter casts it to HomeworkTray, so any other type throws
     * ClassCastException inside the transaction, which is then rolled back.
     */
    @Override
    public long insert(Object entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            final long rowId = this.insertAdapter.insertAndReturnId(entity);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * handle casts to HomeworkTray before binding, and its row count is discarded, so updating a
     * missing tray is silent.
     */
    @Override
    public void update(Object entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Only the id is bound, so the tray's other fields play no part in which row is deleted.
     */
    @Override
    public void delete(Object entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * No converters are needed because the columns bind as plain longs and strings or NULL.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
