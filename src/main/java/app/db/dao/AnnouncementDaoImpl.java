/*
 * Maps AnnouncementEvent objects to and from rows of the announcement_messages table through the
 * Room runtime. The constructor builds three entity adapters (insert-or-replace, delete by _id,
 * update by _id) and one shared delete-everything statement, all tied to the same database. Each
 * write method first asserts it is not inside a suspending transaction, then runs its adapter or
 * statement inside an explicit transaction that commits only when the work finishes without
 * throwing. The two read methods bind a pooled query, find every column index by name, and turn
 * each row into an AnnouncementEvent through its twenty-argument constructor. The untyped update,
 * delete and insert entry points cast their argument and pass it to the typed methods.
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

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;

/**
 * Every mutating method wraps its work in beginTransaction, setTransactionSuccessful and
 * endTransaction, so a failure inside the adapter rolls the change back rather than leaving it
 * half applied.
 */
public final class AnnouncementDaoImpl implements AnnouncementEventDao {
    /**
     * The one database all adapters, statements and queries run against; it also owns the
     * transactions opened by the write methods.
     */
    private final RoomDatabase __db;
    /**
     * Builds INSERT OR REPLACE, so inserting an event whose _id already exists replaces the stored
     * row instead of failing on the key.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Matches rows on _id alone; none of the other fields of the passed event affect which row is
     * removed.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Rewrites every column of the row whose _id matches the event and aborts the statement on a
     * constraint conflict.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One compiled DELETE reused across calls; deleteAll must pair every acquire with a release so
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public AnnouncementDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.insertAdapter = new EntityInsertionAdapter<AnnouncementEvent>(database) {
            @Override protected String createQuery() {
                return "INSERT OR REPLACE INTO `announcement_messages` (`_id`,`event_on`,`send_to_type`,`send_to_id`,`type_raw_data`,`category_id`,`category`,`category_color`,`message`,`title`,`is_public`,`teacher_id`,`teacher_name`,`current_user_read`,`published_at`,`frequency_raw_data`,`attachment_ids`,`occurrences`,`notifiables`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 20 in the same order as the column list above, so adding or
            // moving a column means changing both the SQL text and these indexes together.
            // Nullable string fields bind SQL NULL; primitive fields are always bound directly.
            @Override protected void bind(final SupportSQLiteStatement stmt, final AnnouncementEvent entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getEventOn());
                if (entity.getSendToTypeRawData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getSendToTypeRawData());
                }
                if (entity.getSendToId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getSendToId());
                }
                if (entity.getTypeRawData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTypeRawData());
                }
                stmt.bindLong(6, entity.getCategoryId());
                if (entity.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getCategory());
                }
                if (entity.getCategoryColor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getCategoryColor());
                }
                if (entity.getMessage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getMessage());
                }
                if (entity.getTitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getTitle());
                }
                // Booleans are stored as 1 or 0; the readers turn any nonzero value back into
                // true.
                final int _tmp = entity.isPublic() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                stmt.bindLong(12, entity.getTeacherId());
                if (entity.getTeacherName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getTeacherName());
                }
                final int _tmp_1 = entity.isCurrentUserRead() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                stmt.bindLong(15, entity.getPublishedAt());
                if (entity.getFrequencyRawData() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getFrequencyRawData());
                }
                if (entity.getAttachmentIdsRawData() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getAttachmentIdsRawData());
                }
                if (entity.getOccurencesRawData() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity.getOccurencesRawData());
                }
                if (entity.getNotifiablesRawData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity.getNotifiablesRawData());
                }
                // The twentieth and last slot; its index must equal the count of placeholders in
                // the VALUES list.
                stmt.bindLong(20, entity.getCachedAt());
            }
        };
        // The entity passed in only has to carry the right id; a missing row makes handle affect
        // zero rows without throwing.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<AnnouncementEvent>(database) {
            @Override protected String createQuery() {
                return "DELETE FROM `announcement_messages` WHERE `_id` = ?";
            }

            @Override protected void bind(final SupportSQLiteStatement stmt, final AnnouncementEvent entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // UPDATE OR ABORT makes a constraint violation undo this statement and throw, and the
        // surrounding transaction in updateEvent then rolls back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AnnouncementEvent>(database) {
            @Override protected String createQuery() {
                return "UPDATE OR ABORT `announcement_messages` SET `_id` = ?,`event_on` = ?,`send_to_type` = ?,`send_to_id` = ?,`type_raw_data` = ?,`category_id` = ?,`category` = ?,`category_color` = ?,`message` = ?,`title` = ?,`is_public` = ?,`teacher_id` = ?,`teacher_name` = ?,`current_user_read` = ?,`published_at` = ?,`frequency_raw_data` = ?,`attachment_ids` = ?,`occurrences` = ?,`notifiables` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            // Slots 1 to 20 are bound exactly as in the insert adapter; slot 21 feeds the WHERE
            // clause.
            @Override protected void bind(final SupportSQLiteStatement stmt, final AnnouncementEvent entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getEventOn());
                if (entity.getSendToTypeRawData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getSendToTypeRawData());
                }
                if (entity.getSendToId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getSendToId());
                }
                if (entity.getTypeRawData() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTypeRawData());
                }
                stmt.bindLong(6, entity.getCategoryId());
                if (entity.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getCategory());
                }
                if (entity.getCategoryColor() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getCategoryColor());
                }
                if (entity.getMessage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getMessage());
                }
                if (entity.getTitle() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getTitle());
                }
                final int _tmp = entity.isPublic() ? 1 : 0;
                stmt.bindLong(11, _tmp);
                stmt.bindLong(12, entity.getTeacherId());
                if (entity.getTeacherName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getTeacherName());
                }
                final int _tmp_1 = entity.isCurrentUserRead() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                stmt.bindLong(15, entity.getPublishedAt());
                if (entity.getFrequencyRawData() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getFrequencyRawData());
                }
                if (entity.getAttachmentIdsRawData() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getAttachmentIdsRawData());
                }
                if (entity.getOccurencesRawData() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity.getOccurencesRawData());
                }
                if (entity.getNotifiablesRawData() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity.getNotifiablesRawData());
                }
                stmt.bindLong(20, entity.getCachedAt());
                // The WHERE value is the same id bound to slot 1, so an update can never move a
                // row to a new _id; if no row has this id, zero rows change and no error is
                // raised.
                stmt.bindLong(21, entity.getId());
            }
        };
        // The SQL has no parameters, so the same compiled statement can be run again without
        // rebinding.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override public String createQuery() {
                final String _query = "DELETE FROM announcement_messages";
                return _query;
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so callers cannot add to it.
     */
    public static List<?> getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * The count of changed rows from handle is dropped, so a caller cannot tell whether any row
     * with that id existed.
     */
    public void updateEvent(final AnnouncementEvent _ev) {
        // Room throws here if called from inside a coroutine-based transaction, where this
        // blocking transaction would clash with it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            updateAdapter.handle(_ev);
            // Marking success before endTransaction is what commits; if handle throws, this line
            // is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the row with the given _id, or null when no row matches; LIMIT 1 stops the scan
     * after the first hit.
     */
    @Override
    public AnnouncementEvent findById(final long _id) {
        final String _sql = "SELECT * FROM announcement_messages WHERE _id = ? LIMIT 1";
        // Takes a pooled query object sized for one argument; it must be released in the finally
        // block so the pool gets it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, _id);
        __db.assertNotSuspendingTransaction();
        // The false argument keeps the live cursor instead of copying it, and the null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name rather than assumed from SELECT *, so a
            // reordered schema still reads correctly; a missing column throws here before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfEventOn = CursorUtil.getColumnIndexOrThrow(_cursor, "event_on");
            final int _cursorIndexOfSendToTypeRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_type");
            final int _cursorIndexOfSendToId = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_id");
            final int _cursorIndexOfTypeRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "type_raw_data");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfCategoryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_color");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
            final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            final int _cursorIndexOfIsCurrentUserRead = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_read");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
            final int _cursorIndexOfFrequencyRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency_raw_data");
            final int _cursorIndexOfAttachmentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            final int _cursorIndexOfOccurencesRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrences");
            final int _cursorIndexOfNotifiablesRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiables");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            final AnnouncementEvent _result;
            // An empty result leaves moveToFirst false, which produces the null return below.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                // Long and int columns are read without an isNull check, unlike the string
                // columns, which are checked first so SQL NULL becomes a Java null.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpEventOn;
                _tmpEventOn = _cursor.getLong(_cursorIndexOfEventOn);
                final String _tmpSendToTypeRawData;
                if (_cursor.isNull(_cursorIndexOfSendToTypeRawData)) {
                    _tmpSendToTypeRawData = null;
                } else {
                    _tmpSendToTypeRawData = _cursor.getString(_cursorIndexOfSendToTypeRawData);
                }
                final String _tmpSendToId;
                if (_cursor.isNull(_cursorIndexOfSendToId)) {
                    _tmpSendToId = null;
                } else {
                    _tmpSendToId = _cursor.getString(_cursorIndexOfSendToId);
                }
                final String _tmpTypeRawData;
                if (_cursor.isNull(_cursorIndexOfTypeRawData)) {
                    _tmpTypeRawData = null;
                } else {
                    _tmpTypeRawData = _cursor.getString(_cursorIndexOfTypeRawData);
                }
                final long _tmpCategoryId;
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpCategoryColor;
                if (_cursor.isNull(_cursorIndexOfCategoryColor)) {
                    _tmpCategoryColor = null;
                } else {
                    _tmpCategoryColor = _cursor.getString(_cursorIndexOfCategoryColor);
                }
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final boolean _tmpIsPublic;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
                // Converts the stored integer back to a boolean, e.g. 1 gives true, 0 gives false,
                // and any other nonzero value also gives true.
                _tmpIsPublic = _tmp != 0;
                final long _tmpTeacherId;
                _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
                final String _tmpTeacherName;
                if (_cursor.isNull(_cursorIndexOfTeacherName)) {
                    _tmpTeacherName = null;
                } else {
                    _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
                }
                final boolean _tmpIsCurrentUserRead;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentUserRead);
                _tmpIsCurrentUserRead = _tmp_1 != 0;
                final long _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
                final String _tmpFrequencyRawData;
                if (_cursor.isNull(_cursorIndexOfFrequencyRawData)) {
                    _tmpFrequencyRawData = null;
                } else {
                    _tmpFrequencyRawData = _cursor.getString(_cursorIndexOfFrequencyRawData);
                }
                final String _tmpAttachmentIdsRawData;
                if (_cursor.isNull(_cursorIndexOfAttachmentIdsRawData)) {
                    _tmpAttachmentIdsRawData = null;
                } else {
                    _tmpAttachmentIdsRawData = _cursor.getString(_cursorIndexOfAttachmentIdsRawData);
                }
                final String _tmpOccurencesRawData;
                if (_cursor.isNull(_cursorIndexOfOccurencesRawData)) {
                    _tmpOccurencesRawData = null;
                } else {
                    _tmpOccurencesRawData = _cursor.getString(_cursorIndexOfOccurencesRawData);
                }
                final String _tmpNotifiablesRawData;
                if (_cursor.isNull(_cursorIndexOfNotifiablesRawData)) {
                    _tmpNotifiablesRawData = null;
                } else {
                    _tmpNotifiablesRawData = _cursor.getString(_cursorIndexOfNotifiablesRawData);
                }
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                // The argument order must match the AnnouncementEvent constructor exactly;
                // swapping two String or long arguments would still compile but put data in the
                // wrong fields.
                _result = new AnnouncementEvent(_tmpId,_tmpEventOn,_tmpSendToTypeRawData,_tmpSendToId,_tmpTypeRawData,_tmpCategoryId,_tmpCategory,_tmpCategoryColor,_tmpMessage,_tmpTitle,_tmpIsPublic,_tmpTeacherId,_tmpTeacherName,_tmpIsCurrentUserRead,_tmpPublishedAt,_tmpFrequencyRawData,_tmpAttachmentIdsRawData,_tmpOccurencesRawData,_tmpNotifiablesRawData,_tmpCachedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when reading a column
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every announcement row in one transaction; on failure nothing is deleted.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and handed back in the outer
        // finally, so it returns to the pool whether the delete commits or throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
            __db.beginTransaction();
            try {
                // The number of deleted rows returned here is not used; an already empty table is
                // not an error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * The orderBy text is joined to the SQL as written, e.g. "published_at DESC" gives "SELECT *
     * FROM announcement_messages ORDER BY published_at DESC". It must be a non-empty ordering
     * expression naming real columns, or SQLite rejects the query when it runs.
     */
    @Override
    public List<AnnouncementEvent> findAllSorted(final String orderBy) {
        final String _sql = "SELECT * FROM announcement_messages ORDER BY " + orderBy;
        // A pooled query with no bind slots. It is released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread and reads the whole result before returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfEventOn = CursorUtil.getColumnIndexOrThrow(_cursor, "event_on");
            final int _cursorIndexOfSendToTypeRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_type");
            final int _cursorIndexOfSendToId = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_id");
            final int _cursorIndexOfTypeRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "type_raw_data");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfCategoryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_color");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
            final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
            final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
            final int _cursorIndexOfIsCurrentUserRead = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_read");
            final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
            final int _cursorIndexOfFrequencyRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency_raw_data");
            final int _cursorIndexOfAttachmentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
            final int _cursorIndexOfOccurencesRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "occurrences");
            final int _cursorIndexOfNotifiablesRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiables");
            final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            // Sized from the row count up front; when the table is empty the loop never runs and
            // an empty list is returned, never null.
            final List<AnnouncementEvent> _result = new ArrayList<AnnouncementEvent>(_cursor.getCount());
            // A new cursor sits before the first row, so moveToNext both advances and tells when
            // the rows are used up.
            while(_cursor.moveToNext()) {
                final AnnouncementEvent _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpEventOn;
                _tmpEventOn = _cursor.getLong(_cursorIndexOfEventOn);
                final String _tmpSendToTypeRawData;
                if (_cursor.isNull(_cursorIndexOfSendToTypeRawData)) {
                    _tmpSendToTypeRawData = null;
                } else {
                    _tmpSendToTypeRawData = _cursor.getString(_cursorIndexOfSendToTypeRawData);
                }
                final String _tmpSendToId;
                if (_cursor.isNull(_cursorIndexOfSendToId)) {
                    _tmpSendToId = null;
                } else {
                    _tmpSendToId = _cursor.getString(_cursorIndexOfSendToId);
                }
                final String _tmpTypeRawData;
                if (_cursor.isNull(_cursorIndexOfTypeRawData)) {
                    _tmpTypeRawData = null;
                } else {
                    _tmpTypeRawData = _cursor.getString(_cursorIndexOfTypeRawData);
                }
                final long _tmpCategoryId;
                _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final String _tmpCategoryColor;
                if (_cursor.isNull(_cursorIndexOfCategoryColor)) {
                    _tmpCategoryColor = null;
                } else {
                    _tmpCategoryColor = _cursor.getString(_cursorIndexOfCategoryColor);
                }
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final boolean _tmpIsPublic;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPublic);
                _tmpIsPublic = _tmp != 0;
                final long _tmpTeacherId;
                _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
                final String _tmpTeacherName;
                if (_cursor.isNull(_cursorIndexOfTeacherName)) {
                    _tmpTeacherName = null;
                } else {
                    _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
                }
                final boolean _tmpIsCurrentUserRead;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentUserRead);
                _tmpIsCurrentUserRead = _tmp_1 != 0;
                final long _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
                final String _tmpFrequencyRawData;
                if (_cursor.isNull(_cursorIndexOfFrequencyRawData)) {
                    _tmpFrequencyRawData = null;
                } else {
                    _tmpFrequencyRawData = _cursor.getString(_cursorIndexOfFrequencyRawData);
                }
                final String _tmpAttachmentIdsRawData;
                if (_cursor.isNull(_cursorIndexOfAttachmentIdsRawData)) {
                    _tmpAttachmentIdsRawData = null;
                } else {
                    _tmpAttachmentIdsRawData = _cursor.getString(_cursorIndexOfAttachmentIdsRawData);
                }
                final String _tmpOccurencesRawData;
                if (_cursor.isNull(_cursorIndexOfOccurencesRawData)) {
                    _tmpOccurencesRawData = null;
                } else {
                    _tmpOccurencesRawData = _cursor.getString(_cursorIndexOfOccurencesRawData);
                }
                final String _tmpNotifiablesRawData;
                if (_cursor.isNull(_cursorIndexOfNotifiablesRawData)) {
                    _tmpNotifiablesRawData = null;
                } else {
                    _tmpNotifiablesRawData = _cursor.getString(_cursorIndexOfNotifiablesRawData);
                }
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                // Built with the same argument order as in findById; both readers must be kept in
                // step with the constructor.
                _item = new AnnouncementEvent(_tmpId,_tmpEventOn,_tmpSendToTypeRawData,_tmpSendToId,_tmpTypeRawData,_tmpCategoryId,_tmpCategory,_tmpCategoryColor,_tmpMessage,_tmpTitle,_tmpIsPublic,_tmpTeacherId,_tmpTeacherName,_tmpIsCurrentUserRead,_tmpPublishedAt,_tmpFrequencyRawData,_tmpAttachmentIdsRawData,_tmpOccurencesRawData,_tmpNotifiablesRawData,_tmpCachedAt);
                _result.add(_item);
            }
            // Rows keep the order SQLite returned for the given ORDER BY clause.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Passing anything other than an AnnouncementEvent throws ClassCastException before any
     * database work starts.
     */
    @Override
    public void update(final Object element) {
        AnnouncementDaoImpl.this.updateEvent((AnnouncementEvent) element);
    }

    /**
     * Casts and forwards to deleteEvent; a wrong type throws ClassCastException.
     */
    @Override
    public void delete(final Object element) {
        AnnouncementDaoImpl.this.deleteEvent((AnnouncementEvent) element);
    }

    /**
     * Casts and forwards to insertEvent, returning the row id it reports.
     */
    @Override
    public long insert(final Object element) {
        return AnnouncementDaoImpl.this.insertEvent((AnnouncementEvent) element);
    }

    /**
     * Because the insert adapter uses INSERT OR REPLACE, inserting an event with an existing _id
     * swaps in the new row instead of throwing; the returned value is the row id the adapter
     * reports for the written row.
     */
    public long insertEvent(final AnnouncementEvent _ev) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The result is kept before commit so it can be returned only after
            // setTransactionSuccessful has run.
            final long _result = insertAdapter.insertAndReturnId(_ev);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the row whose _id equals the event's id inside its own transaction; if no row
     * matches, the call does nothing.
     */
    public void deleteEvent(final AnnouncementEvent _ev) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Only the id of the passed event is read by the delete adapter's bind.
            deleteAdapter.handle(_ev);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
