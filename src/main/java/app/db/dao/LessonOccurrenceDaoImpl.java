package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.LessonOccurrence;

/**
 * DAO for lesson_occurrences. Every column is a long, so no null handling is needed on bind or
 * read.
 */
public final class LessonOccurrenceDaoImpl implements LessonOccurrenceDao {
    private final x5.r_2 database;
    private final x5.j_2 insertionAdapter;
    private final x5.i_2 deletionAdapter;
    private final x5.i_2 updateAdapter;
    private final x5.x_2 clearAllStatement;

    public LessonOccurrenceDaoImpl(x5.r_2 database) {
        this.database = database;
        insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // INSERT OR REPLACE overwrites an existing occurrence with the same _id.
                return "INSERT OR REPLACE INTO `lesson_occurrences` (`_id`,`starts_at`,`class_group_id`,`cached_at`) VALUES (?,?,?,?)";
            }

            protected void bind(e6.k_2 writableStatement, LessonOccurrence entity) {
                writableStatement.F0(1, entity.getId());
                // getStartsAtMillis is stored in the `starts_at` column and read back into
                // setStartsAtMillis.
                writableStatement.F0(2, entity.getStartsAtMillis());
                writableStatement.F0(3, entity.getClassGroupId());
                writableStatement.F0(4, entity.getCachedAt());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `lesson_occurrences` WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, LessonOccurrence entity) {
                writableStatement.F0(1, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "UPDATE OR ABORT `lesson_occurrences` SET `_id` = ?,`starts_at` = ?,`class_group_id` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, LessonOccurrence entity) {
                writableStatement.F0(1, entity.getId());
                writableStatement.F0(2, entity.getStartsAtMillis());
                writableStatement.F0(3, entity.getClassGroupId());
                writableStatement.F0(4, entity.getCachedAt());
                // Position 5 is the WHERE `_id` key, bound from the same getId() as position 1.
                writableStatement.F0(5, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (LessonOccurrence) o);
            }
        };
        clearAllStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM lesson_occurrences";
            }
        };
    }

    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs in its own transaction. Y() in the finally always ends it, and v0() is reached only
     * when the update completes.
     */
    public void updateLessonOccurrence(LessonOccurrence item) {
        database.T();
        database.U();
        try {
            updateAdapter.j(item);
            database.v0();
        } finally {
            database.Y();
        }
    }

    @Override
    public LessonOccurrence findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM lesson_occurrences WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        final x5.u_2 _statement = x5.u_2.g(_sql, _argCount);
        _statement.F0(1, id);
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            final int _cursorIndexOfStartsAtMillis = b6.a_2.e(_cursor, "starts_at");
            final int _cursorIndexOfClassGroupId = b6.a_2.e(_cursor, "class_group_id");
            final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            final LessonOccurrence _result;
            // Returns null when no occurrence has this id.
            if (_cursor.moveToFirst()) {
                _result = new LessonOccurrence();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpStartsAtMillis;
                _tmpStartsAtMillis = _cursor.getLong(_cursorIndexOfStartsAtMillis);
                _result.setStartsAtMillis(_tmpStartsAtMillis);
                final long _tmpClassGroupId;
                _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
                _result.setClassGroupId(_tmpClassGroupId);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result.setCachedAt(_tmpCachedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public void deleteAll() {
        database.T();
        final e6.k_2 _stmt = clearAllStatement.b();
        try {
            database.U();
            try {
                _stmt.x();
                database.v0();
            } finally {
                database.Y();
            }
        } finally {
            clearAllStatement.h(_stmt);
        }
    }

    @Override
    public List findAllOrderedBy(String columnName) {
        final StringBuilder _stringBuilder = new StringBuilder();
        // columnName is bound as a value, not spliced into the SQL, so ORDER BY gets a constant
        // and the rows are not sorted by that column.
        _stringBuilder.append("SELECT * FROM lesson_occurrences ORDER BY ?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        final x5.u_2 _statement = x5.u_2.g(_sql, _argCount);
        _statement.v0(1, columnName);
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            final int _cursorIndexOfStartsAtMillis = b6.a_2.e(_cursor, "starts_at");
            final int _cursorIndexOfClassGroupId = b6.a_2.e(_cursor, "class_group_id");
            final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            // An empty table gives an empty list, not null.
            final List<LessonOccurrence> _result = new ArrayList<LessonOccurrence>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LessonOccurrence _item;
                _item = new LessonOccurrence();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpStartsAtMillis;
                _tmpStartsAtMillis = _cursor.getLong(_cursorIndexOfStartsAtMillis);
                _item.setStartsAtMillis(_tmpStartsAtMillis);
                final long _tmpClassGroupId;
                _tmpClassGroupId = _cursor.getLong(_cursorIndexOfClassGroupId);
                _item.setClassGroupId(_tmpClassGroupId);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _item.setCachedAt(_tmpCachedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public void update(Object entity) {
        updateLessonOccurrence((LessonOccurrence) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteLessonOccurrence((LessonOccurrence) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertLessonOccurrence((LessonOccurrence) entity);
    }

    public long insertLessonOccurrence(LessonOccurrence item) {
        database.T();
        database.U();
        try {
            final long _result = insertionAdapter.k(item);
            database.v0();
            return _result;
        } finally {
            database.Y();
        }
    }

    public void deleteLessonOccurrence(LessonOccurrence item) {
        database.T();
        database.U();
        try {
            deletionAdapter.j(item);
            database.v0();
        } finally {
            database.Y();
        }
    }
}
