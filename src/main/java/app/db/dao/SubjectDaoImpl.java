package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Subject;

/**
 * DAO for the subjects table. It follows the same transaction pattern as the other DAOs, and name
 * is the only nullable column handled explicitly.
 */
public final class SubjectDaoImpl implements SubjectDao {
    private final x5.r_2 database;
    private final x5.j_2 insertionAdapter;
    private final x5.i_2 deletionAdapter;
    private final x5.i_2 updateAdapter;
    private final x5.x_2 clearAllStatement;

    public SubjectDaoImpl(x5.r_2 database) {
        this.database = database;
        insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // INSERT OR REPLACE overwrites an existing subject with the same _id.
                return "INSERT OR REPLACE INTO `subjects` (`_id`,`name`,`school_private_info_id`,`cached_at`) VALUES (?,?,?,?)";
            }

            protected void bind(e6.k_2 writableStatement, Subject entity) {
                writableStatement.F0(1, entity.getId());
                // A null name is bound as SQL NULL with Q0 instead of passing null to v0. findById
                // and findAllOrderedBy restore it as null through isNull.
                if (entity.getName() == null) {
                    writableStatement.Q0(2);
                } else {
                    writableStatement.v0(2, entity.getName());
                }
                writableStatement.F0(3, entity.getSchoolPrivateInfoId());
                writableStatement.F0(4, entity.getCachedAt());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (Subject) o);
            }
        };
        deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `subjects` WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, Subject entity) {
                writableStatement.F0(1, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (Subject) o);
            }
        };
        updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "UPDATE OR ABORT `subjects` SET `_id` = ?,`name` = ?,`school_private_info_id` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, Subject entity) {
                writableStatement.F0(1, entity.getId());
                if (entity.getName() == null) {
                    writableStatement.Q0(2);
                } else {
                    writableStatement.v0(2, entity.getName());
                }
                writableStatement.F0(3, entity.getSchoolPrivateInfoId());
                writableStatement.F0(4, entity.getCachedAt());
                // Position 5 is the WHERE `_id` key, bound from the same getId() as position 1.
                writableStatement.F0(5, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (Subject) o);
            }
        };
        clearAllStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM subjects";
            }
        };
    }

    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs in its own transaction. Y() in the finally ends it whether or not the update threw, and
     * v0() is reached only on success.
     */
    public void updateSubject(Subject item) {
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
    public Subject findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM subjects WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        final x5.u_2 _statement = x5.u_2.g(_sql, _argCount);
        _statement.F0(1, id);
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
            final int _cursorIndexOfSchoolPrivateInfoId = b6.a_2.e(_cursor, "school_private_info_id");
            final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            final Subject _result;
            // Returns null when no subject has this id.
            if (_cursor.moveToFirst()) {
                _result = new Subject();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final long _tmpSchoolPrivateInfoId;
                _tmpSchoolPrivateInfoId = _cursor.getLong(_cursorIndexOfSchoolPrivateInfoId);
                _result.setSchoolPrivateInfoId(_tmpSchoolPrivateInfoId);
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
        // The column name is bound as a value, so ORDER BY gets a string literal rather than a
        // column reference. The order of the rows therefore does not follow columnName.
        _stringBuilder.append("SELECT * FROM subjects ORDER BY ?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        final x5.u_2 _statement = x5.u_2.g(_sql, _argCount);
        _statement.v0(1, columnName);
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
            final int _cursorIndexOfSchoolPrivateInfoId = b6.a_2.e(_cursor, "school_private_info_id");
            final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            // An empty table gives an empty list, not null.
            final List<Subject> _result = new ArrayList<Subject>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Subject _item;
                _item = new Subject();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final long _tmpSchoolPrivateInfoId;
                _tmpSchoolPrivateInfoId = _cursor.getLong(_cursorIndexOfSchoolPrivateInfoId);
                _item.setSchoolPrivateInfoId(_tmpSchoolPrivateInfoId);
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
        updateSubject((Subject) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteSubject((Subject) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertSubject((Subject) entity);
    }

    public long insertSubject(Subject item) {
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

    public void deleteSubject(Subject item) {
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
