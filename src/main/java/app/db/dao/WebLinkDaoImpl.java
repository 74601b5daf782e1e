/*
 * Room data access for the web_links table, with rows read back as WebLink objects. The
 * constructor builds one insert, update and delete adapter and one shared delete-all statement,
 * which every later call reuses. Writes share the bindAll column order, and reads share readAll.
 * Each public method first runs Room's suspending-transaction check on the database, and every
 * write runs inside its own transaction that is marked successful only after the statement
 * returns.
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

import uk.co.pelrevan.android.db.entities.WebLink;

/**
 * Data access for the web_links table: _id (autoincrement), title, url, preview, created_at, updated_at, is_offline,
 * is_failed_upload, cached_at, originalId.
 */
public final class WebLinkDaoImpl implements WebLinkDao {
    /**
     * Source of every query, statement and transaction in this class.
     */
    private final RoomDatabase db;

    /**
     * Binds a WebLink into the INSERT OR REPLACE statement and returns the new row id.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Deletes by _id alone, so only the id of the passed WebLink matters.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * One compiled DELETE FROM web_links, acquired and released around each deleteAll call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public WebLinkDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new WebLink with id 0 gets an id from
                // SQLite. A nonzero id that already exists replaces that row.
                return "INSERT OR REPLACE INTO `web_links` (`_id`,`title`,`url`,`preview`,`created_at`,`updated_at`,`is_offline`,`is_failed_upload`,`cached_at`,`originalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // bindAll fills positions 1 to 10, which match the column list above one for one.
                bindAll(stmt, (WebLink) value);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `web_links` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                stmt.bindLong(1, ((WebLink) value).getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement and throws on a constraint conflict. It does not
                // replace another row.
                return "UPDATE OR ABORT `web_links` SET `_id` = ?,`title` = ?,`url` = ?,`preview` = ?,`created_at` = ?,`updated_at` = ?,`is_offline` = ?,`is_failed_upload` = ?,`cached_at` = ?,`originalId` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                WebLink link = (WebLink) value;
                // Positions 1 to 10 set every column, including _id back to its own value, and
                // position 11 below fills the WHERE clause.
                bindAll(stmt, link);
                stmt.bindLong(11, link.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM web_links";
            }
        };
    }

    /**
     * Keep these positions in the same order as the column lists in the insert and update
     * statements. Moving one column shifts every later value into the wrong field.
     */
    private static void bindAll(SupportSQLiteStatement stmt, WebLink value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getTitle());
        bindText(stmt, 3, value.getUrl());
        bindText(stmt, 4, value.getPreview());
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getUpdatedAt());
        // Booleans are stored as 1 or 0, and readAll maps any nonzero value back to true.
        stmt.bindLong(7, value.isOffline() ? 1 : 0);
        stmt.bindLong(8, value.isFailedUpload() ? 1 : 0);
        stmt.bindLong(9, value.getCachedAt());
        stmt.bindLong(10, value.getOriginalId());
    }

    /**
     * Null strings are bound as SQL NULL, and readAll maps them back to null.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Column indexes are looked up once by name before the loop and throw if a column is absent.
     * Rows are read in cursor order, so any ORDER BY survives.
     */
    private static List<WebLink> readAll(Cursor cursor) {
        final int id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int preview = CursorUtil.getColumnIndexOrThrow(cursor, "preview");
        final int createdAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
        final int updatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
        final int isOffline = CursorUtil.getColumnIndexOrThrow(cursor, "is_offline");
        final int isFailedUpload = CursorUtil.getColumnIndexOrThrow(cursor, "is_failed_upload");
        final int cachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
        final int originalId = CursorUtil.getColumnIndexOrThrow(cursor, "originalId");
        // The cursor's row count only sizes the list up front. The moveToNext loop below adds the
        // rows.
        final List<WebLink> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            final WebLink item = new WebLink();
            item.setId(cursor.getLong(id));
            item.setTitle(cursor.isNull(title) ? null : cursor.getString(title));
            item.setUrl(cursor.isNull(url) ? null : cursor.getString(url));
            item.setPreview(cursor.isNull(preview) ? null : cursor.getString(preview));
            item.setCreatedAt(cursor.getLong(createdAt));
            item.setUpdatedAt(cursor.getLong(updatedAt));
            item.setOffline(cursor.getInt(isOffline) != 0);
            item.setFailedUpload(cursor.getInt(isFailedUpload) != 0);
            item.setCachedAt(cursor.getLong(cachedAt));
            item.setOriginalId(cursor.getLong(originalId));
            result.add(item);
        }
        return result;
    }

    @Override
    public WebLink findById(long id) {
        // LIMIT 1 gives at most one row. An id with no row gives an empty list and so null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM web_links WHERE _id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            final List<WebLink> rows = readAll(cursor);
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            // The cursor is closed and the pooled query is released even when reading throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<WebLink> findByQuery(String orderBy) {
        // A null orderBy gives the rows with no ORDER BY clause. Any other value is put into the
        // SQL text as given after ORDER BY, with no bound arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(orderBy == null ? "SELECT * FROM web_links" : "SELECT * FROM web_links ORDER BY " + orderBy, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction, and the outer finally returns it even
        // if the delete or the transaction throws.
        final SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        try {
            this.db.beginTransaction();
            try {
                // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the
                // delete back.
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
    public long insert(Object entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // With OR REPLACE this is the row id of the inserted row, including when it replaced
            // an existing one.
            final long rowId = this.insertAdapter.insertAndReturnId(entity);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(Object entity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // The update takes effect only after setTransactionSuccessful and endTransaction. An
            // exception here rolls it back.
            this.updateAdapter.handle(entity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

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
     * Every column is mapped by hand as a string, long or boolean, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
