/*
 * Stores RegisterOption rows in register_options through Room, keyed by the string from getKey in
 * the _id column. Writes go through an insert-or-replace adapter, a delete adapter and an update
 * adapter keyed on _id, plus one shared statement that empties the table, and each write runs in
 * its own transaction. Reads fetch one row by _id or every row. session_key is handled as nullable
 * in both directions, while every other column is bound and read directly. The Object-typed
 * insert, update and delete cast to RegisterOption and forward to the typed methods.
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

import uk.co.pelrevan.android.db.entities.RegisterOption;

public final class RegisterOptionDaoImpl implements RegisterOptionDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement clearAllStatement;

    public RegisterOptionDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<RegisterOption>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row with the same string key is overwritten instead of
                // failing.
                return "INSERT OR REPLACE INTO `register_options` (`_id`,`name`,`class_group_id`,`session_key`,`cached_at`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, RegisterOption value) {
                statement.bindString(1, value.getKey());
                statement.bindString(2, value.getName());
                statement.bindLong(3, value.getClassGroupId());
                // session_key is the only column here bound with an explicit null check. A null
                // value is stored as SQL NULL, and readers test isNull before reading it back.
                if (value.getSessionKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSessionKey());
                }

                statement.bindLong(5, value.getCachedAt());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RegisterOption>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `register_options` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, RegisterOption value) {
                statement.bindString(1, value.getKey());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RegisterOption>(database) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT throws on a constraint conflict, so updateOption never reaches
                // setTransactionSuccessful and the change is rolled back.
                return "UPDATE OR ABORT `register_options` SET `_id` = ?,`name` = ?,`class_group_id` = ?,`session_key` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, RegisterOption value) {
                statement.bindString(1, value.getKey());
                statement.bindString(2, value.getName());
                statement.bindLong(3, value.getClassGroupId());
                if (value.getSessionKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSessionKey());
                }

                statement.bindLong(5, value.getCachedAt());
                // Parameter 6 repeats the key for the WHERE clause, so an update rewrites every
                // column but keeps the same target row.
                statement.bindString(6, value.getKey());
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM register_options";
            }
        };
    }

    /**
     * No type converters are used, since every field binds as a string or a long.
     */
    public static List getConverters() {
        return Collections.emptyList();
    }

    /**
     * If handle throws, setTransactionSuccessful is skipped and endTransaction in the finally
     * rolls the change back.
     */
    public void updateOption(RegisterOption option) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.updateAdapter.handle(option);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared slot even if the delete throws.
        SupportSQLiteStatement statement = this.clearAllStatement.acquire();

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
     * The argument is compared with the _id key column; the name column is not searched.
     */
    @Override
    public RegisterOption findByName(String name) {
        String query = "SELECT * FROM register_options WHERE _id = ? LIMIT 1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        statement.bindString(1, name);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "class_group_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "session_key");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            RegisterOption option;
            // An unknown key leaves the cursor empty, so null is returned.
            if (cursor.moveToFirst()) {
                String id = cursor.getString(columnIndexOrThrow);
                String nm = cursor.getString(columnIndexOrThrow2);
                long clazzGroupId = cursor.getLong(columnIndexOrThrow3);
                String sessionKey;
                if (cursor.isNull(columnIndexOrThrow4)) {
                    sessionKey = null;
                } else {
                    sessionKey = cursor.getString(columnIndexOrThrow4);
                }

                long cachedAt = cursor.getLong(columnIndexOrThrow5);
                option = new RegisterOption(id, nm, clazzGroupId, sessionKey, cachedAt);

                return option;
            }

            option = null;
            return option;
        } finally {
            // The cursor and the pooled query are both released on every path, including the early
            // return.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void update(Object object) {
        this.updateOption((RegisterOption)object);
    }

    /**
     * With no ORDER BY, rows come back in whatever order SQLite reads them.
     */
    @Override
    public List<RegisterOption> findAll() {
        String query = "SELECT * FROM register_options";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        List<RegisterOption> result;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "class_group_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "session_key");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            // The list is sized to the row count. An empty table gives an empty list, never null.
            List<RegisterOption> items = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                String id = cursor.getString(columnIndexOrThrow);
                String nm = cursor.getString(columnIndexOrThrow2);
                long clazzGroupId = cursor.getLong(columnIndexOrThrow3);
                String sessionKey;
                if (cursor.isNull(columnIndexOrThrow4)) {
                    sessionKey = null;
                } else {
                    sessionKey = cursor.getString(columnIndexOrThrow4);
                }

                long cachedAt = cursor.getLong(columnIndexOrThrow5);
                RegisterOption item = new RegisterOption(id, nm, clazzGroupId, sessionKey, cachedAt);
                items.add(item);
            }

            result = items;
        } finally {
            cursor.close();
            statement.release();
        }

        return result;
    }

    @Override
    public void delete(Object object) {
        // Casts to RegisterOption, so any other type throws ClassCastException.
        this.deleteOption((RegisterOption)object);
    }

    @Override
    public long insert(Object object) {
        return this.insertOption((RegisterOption)object);
    }

    /**
     * The returned long is the row id reported by the insert, not the string key. The insert
     * commits only if insertAndReturnId returned.
     */
    public long insertOption(RegisterOption option) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long id;
        try {
            id = this.insertAdapter.insertAndReturnId(option);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return id;
    }

    /**
     * Deletes by key only; the other fields are ignored, and a key with no row deletes nothing.
     */
    public void deleteOption(RegisterOption option) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deleteAdapter.handle(option);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }
}
