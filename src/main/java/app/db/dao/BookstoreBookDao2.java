/*
 * Maps BookstoreBook objects to and from rows of the bookstore_books table through Room's adapters
 * and raw cursors. The constructor builds three statement adapters on the given RoomDatabase:
 * insert-or-replace, delete by _id and update by _id. It also builds one shared statement that
 * deletes every row. Each write method wraps its adapter or statement call in a begin,
 * set-successful, end transaction. Reads acquire a RoomSQLiteQuery, run it through DBUtil.query,
 * copy each column into a new BookstoreBook through its setters, and close the cursor and release
 * the query in a finally block. The insert, update and delete overrides that take Object cast the
 * argument and forward it to the typed methods.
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

import uk.co.pelrevan.android.db.entities.BookstoreBook;

public final class BookstoreBookDao2 implements BookstoreBookDao {
    /**
     * Every adapter and statement is bound to this database, and each public method asserts
     * against it and opens its transactions on it.
     */
    private final RoomDatabase database;
    /**
     * Uses INSERT OR REPLACE, so a book whose _id already has a row overwrites that row instead of
     * failing on the key.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Uses UPDATE OR ABORT keyed on _id, so a constraint failure aborts the statement and no
     * columns of the row change.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * A single reusable DELETE statement with no WHERE clause, which empties the table. It must be
     * acquired and released around each use.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public BookstoreBookDao2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // Ten placeholders, which bindInsert fills in this column order: 1 is _id, 2 to 8
                // are the text columns from title to color, 9 is cached_at and 10 is
                // bookstore_keyword_ids.
                return "INSERT OR REPLACE INTO `" + "bookstore_books" + "` (`" + "_id" + "`,`" + "title" + "`,`" + "subject" + "`,`" + "description" + "`,`" + "date" + "`,`" + "publisher" + "`,`" + "thumbnail" + "`,`" + "color" + "`,`" + "cached_at" + "`,`" + "bookstore_keyword_ids" + "`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindInsert(statement, (BookstoreBook) value);
            }

            // Positions must match the column list in createQuery. The id and cachedAt values are
            // bound with bindLong with no null check. Each string column is bound as NULL when its
            // getter returns null, so bindString only ever receives a non-null value.
            protected void bindInsert(SupportSQLiteStatement stmt, BookstoreBook value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getSubject() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubject());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }

                if (value.getDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDate());
                }

                if (value.getPublisher() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPublisher());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumbnail());
                }

                if (value.getColor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getColor());
                }

                stmt.bindLong(9, value.getCachedAt());
                if (value.getMBookstoreKeywordIds() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMBookstoreKeywordIds());
                }

            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // Only the key is bound, so deleting needs nothing from the book but its id.
                return "DELETE FROM `" + "bookstore_books" + "` WHERE `" + "_id" + "` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindDelete(statement, (BookstoreBook) value);
            }

            // The other fields of the book are ignored, so a stale copy still deletes the right
            // row as long as its id matches.
            protected void bindDelete(SupportSQLiteStatement stmt, BookstoreBook value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                // The SET clause rewrites all ten columns, including _id, and the eleventh
                // placeholder, in the WHERE clause, picks the row to change.
                return "UPDATE OR ABORT `" + "bookstore_books" + "` SET `" + "_id" + "` = ?,`" + "title" + "` = ?,`" + "subject" + "` = ?,`" + "description" + "` = ?,`" + "date" + "` = ?,`" + "publisher" + "` = ?,`" + "thumbnail" + "` = ?,`" + "color" + "` = ?,`" + "cached_at" + "` = ?,`" + "bookstore_keyword_ids" + "` = ? WHERE `" + "_id" + "` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bindUpdate(statement, (BookstoreBook) value);
            }

            // Positions 1 to 10 are bound exactly as in bindInsert, and position 11 repeats the id
            // for the WHERE clause.
            protected void bindUpdate(SupportSQLiteStatement stmt, BookstoreBook value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getSubject() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubject());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }

                if (value.getDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDate());
                }

                if (value.getPublisher() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPublisher());
                }

                if (value.getThumbnail() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getThumbnail());
                }

                if (value.getColor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getColor());
                }

                stmt.bindLong(9, value.getCachedAt());
                if (value.getMBookstoreKeywordIds() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMBookstoreKeywordIds());
                }

                // Same value as position 1, so _id is set to its current value and the key never
                // moves. A book with no stored row matches nothing and updates nothing.
                stmt.bindLong(11, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String sql = "DELETE FROM bookstore_books";
                return sql;
            }
        };
    }

    /**
     * setTransactionSuccessful is the last step in the try block. If handle throws, endTransaction
     * runs without the success mark and the update is rolled back.
     */
    public void updateBook(BookstoreBook bookstore) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try {
            updateAdapter.handle(bookstore);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    @Override
    public BookstoreBook findBookstoreBook(long id) {
        String sql = "SELECT * FROM bookstore_books WHERE _id = ? LIMIT 1";
        // Acquired with one argument slot for the id. The pooled query is handed back by release
        // in the finally block.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        boolean _useDedicatedConn = false;
        Cursor cursor = DBUtil.query(database, statement, _useDedicatedConn, null);

        BookstoreBook book;
        try {
            int idColumnIndex = CursorUtil.getColumnIndex(cursor, "_id");
            int titleColumnIndex = CursorUtil.getColumnIndex(cursor, "title");
            int subjectColumnIndex = CursorUtil.getColumnIndex(cursor, "subject");
            int descriptionColumnIndex = CursorUtil.getColumnIndex(cursor, "description");
            int dateColumnIndex = CursorUtil.getColumnIndex(cursor, "date");
            int publisherColumnIndex = CursorUtil.getColumnIndex(cursor, "publisher");
            int thumbnailColumnIndex = CursorUtil.getColumnIndex(cursor, "thumbnail");
            int colorColumnIndex = CursorUtil.getColumnIndex(cursor, "color");
            int cachedAtColumnIndex = CursorUtil.getColumnIndex(cursor, "cached_at");
            int bookstore_keyword_idsColumnIndex = CursorUtil.getColumnIndex(cursor, "bookstore_keyword_ids");
            BookstoreBook _result = null;
            // moveToFirst returns false on an empty cursor, which leaves _result null. LIMIT 1
            // means at most one row is ever read.
            if (cursor.moveToFirst()) {
                _result = new BookstoreBook();
                // _id is read with getLong and no null check, because it is the key column.
                long tmpId = cursor.getLong(idColumnIndex);
                _result.setId(tmpId);
                String tmpTitle;
                // Each nullable text column is tested with isNull first, so a stored NULL stays
                // null on the entity instead of being read through getString.
                if (cursor.isNull(titleColumnIndex)) {
                    tmpTitle = null;
                } else {
                    tmpTitle = cursor.getString(titleColumnIndex);
                }

                _result.setTitle(tmpTitle);
                String tmpSubject;
                if (cursor.isNull(subjectColumnIndex)) {
                    tmpSubject = null;
                } else {
                    tmpSubject = cursor.getString(subjectColumnIndex);
                }

                _result.setSubject(tmpSubject);
                String tmpDescription;
                if (cursor.isNull(descriptionColumnIndex)) {
                    tmpDescription = null;
                } else {
                    tmpDescription = cursor.getString(descriptionColumnIndex);
                }

                _result.setDescription(tmpDescription);
                String tmpDate;
                if (cursor.isNull(dateColumnIndex)) {
                    tmpDate = null;
                } else {
                    tmpDate = cursor.getString(dateColumnIndex);
                }

                _result.setDate(tmpDate);
                String tmpPublisher;
                if (cursor.isNull(publisherColumnIndex)) {
                    tmpPublisher = null;
                } else {
                    tmpPublisher = cursor.getString(publisherColumnIndex);
                }

                _result.setPublisher(tmpPublisher);
                String tmpThumbnail;
                if (cursor.isNull(thumbnailColumnIndex)) {
                    tmpThumbnail = null;
                } else {
                    tmpThumbnail = cursor.getString(thumbnailColumnIndex);
                }

                _result.setThumbnail(tmpThumbnail);
                String tmpColor;
                if (cursor.isNull(colorColumnIndex)) {
                    tmpColor = null;
                } else {
                    tmpColor = cursor.getString(colorColumnIndex);
                }

                _result.setColor(tmpColor);
                // cached_at is read as a long with no null check, in the same way it is written
                // with bindLong.
                long tmpCachedAt = cursor.getLong(cachedAtColumnIndex);
                _result.setCachedAt(tmpCachedAt);
                String tmp_bookstore_keyword_ids;
                if (cursor.isNull(bookstore_keyword_idsColumnIndex)) {
                    tmp_bookstore_keyword_ids = null;
                } else {
                    tmp_bookstore_keyword_ids = cursor.getString(bookstore_keyword_idsColumnIndex);
                }

                _result.setMBookstoreKeywordIds(tmp_bookstore_keyword_ids);
            }

            BookstoreBook result = _result;
            book = result;
        } finally {
            // Both steps run on the normal path and the exception path. The cursor is closed
            // before the pooled query is released.
            cursor.close();
            statement.release();
        }

        return book;
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();

        try {
            this.database.beginTransaction();

            try {
                // Runs the WHERE-less DELETE, so every row goes in one statement inside the
                // transaction.
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(stmt);
        }
    }

    @Override
    public List getAllOrdered(final String orderBy) {
        final String _sql = "SELECT * FROM bookstore_books ORDER BY " + orderBy;
        // Acquired with zero argument slots because the query has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // orderBy is the whole ORDER BY clause, written into the SQL text.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_cursor, "subject");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndex(_cursor, "publisher");
            final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(_cursor, "cached_at");
            final int _cursorIndexOfMMBookstoreKeywordIds = CursorUtil.getColumnIndex(_cursor, "bookstore_keyword_ids");
            // The list is pre-sized to the row count, so adding each row does not grow it.
            final List _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            // Each pass builds a fresh entity with the same null handling as findBookstoreBook.
            while (_cursor.moveToNext()) {
                final BookstoreBook _item;
                _item = new BookstoreBook();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpSubject;
                if (_cursor.isNull(_cursorIndexOfSubject)) {
                    _tmpSubject = null;
                } else {
                    _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                }
                _item.setSubject(_tmpSubject);
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.setDescription(_tmpDescription);
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item.setDate(_tmpDate);
                final String _tmpPublisher;
                if (_cursor.isNull(_cursorIndexOfPublisher)) {
                    _tmpPublisher = null;
                } else {
                    _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                }
                _item.setPublisher(_tmpPublisher);
                final String _tmpThumbnail;
                if (_cursor.isNull(_cursorIndexOfThumbnail)) {
                    _tmpThumbnail = null;
                } else {
                    _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                }
                _item.setThumbnail(_tmpThumbnail);
                final String _tmpColor;
                if (_cursor.isNull(_cursorIndexOfColor)) {
                    _tmpColor = null;
                } else {
                    _tmpColor = _cursor.getString(_cursorIndexOfColor);
                }
                _item.setColor(_tmpColor);
                // cached_at is copied straight from getLong with no null check, matching how the
                // insert binds it.
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                final String _tmpMMBookstoreKeywordIds;
                if (_cursor.isNull(_cursorIndexOfMMBookstoreKeywordIds)) {
                    _tmpMMBookstoreKeywordIds = null;
                } else {
                    _tmpMMBookstoreKeywordIds = _cursor.getString(_cursorIndexOfMMBookstoreKeywordIds);
                }
                _item.setMBookstoreKeywordIds(_tmpMMBookstoreKeywordIds);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when building an entity throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(Object entity) {
        // The cast happens before any database work, so an argument that is not a BookstoreBook
        // throws ClassCastException without opening a transaction.
        updateBook((BookstoreBook) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteBook((BookstoreBook) entity);
    }

    @Override
    public long insert(Object entity) {return insertBook((BookstoreBook) entity);}

    /**
     * Returns the row id reported by insertAndReturnId. Because the insert uses INSERT OR REPLACE,
     * a book with an existing _id replaces that row instead of failing.
     */
    public long insertBook(BookstoreBook bookstoreBook) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        long id;
        try {
            long result = insertAdapter.insertAndReturnId(bookstoreBook);
            database.setTransactionSuccessful();
            // id is assigned only after the transaction is marked successful. An exception
            // propagates from the finally block, so the method never returns an unassigned value.
            id = result;
        } finally {
            database.endTransaction();
        }

        return id;
    }

    /**
     * Deletes inside its own transaction with the same begin, mark, end order as updateBook, so a
     * failure in handle rolls the delete back.
     */
    public void deleteBook(BookstoreBook bookstoreBook) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        try {
            deleteAdapter.handle(bookstoreBook);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Empty because every column is bound and read directly as a long or a String, so no type
     * conversion is registered.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
