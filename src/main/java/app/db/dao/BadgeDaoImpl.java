package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Badge;

/**
 * Persists Badge rows in the badges table; it has the same transaction and cursor handling as the
 * other DAOs.
 */
public final class BadgeDaoImpl implements BadgeDao {
    private final x5.r_2 mDb;

    private final x5.j_2 mInsertAdapter;

    private final x5.i_2 mDeleteAdapter;

    private final x5.i_2 mUpdateAdapter;

    private final x5.x_2 mClearStatement;

    public BadgeDaoImpl(x5.r_2 database) {
        mDb = database;
        mInsertAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // OR REPLACE turns insert into an upsert on _id.
                return "INSERT OR REPLACE INTO `badges` (`_id`,`name`,`description`,`color`,`icon`,`is_active`,`is_global`,`cached_at`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(e6.k_2 stmt, Object entity) {
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(e6.k_2 stmt, Badge value) {
                stmt.F0(1, value.getId());
                // The text fields are bound without a null check, so they are expected to be
                // non-null when written.
                stmt.v0(2, value.getName());
                stmt.v0(3, value.getDescription());
                stmt.v0(4, value.getColor() );
                stmt.v0(5, value.getIcon());
                // Booleans are stored as integers, 1 for true and 0 for false, and are read back
                // as any value other than 0.
                stmt.F0(6, (long) (value.isActive() ? 1 : 0));
                stmt.F0(7, (long) (value.isGlobal() ? 1 : 0));
                stmt.F0(8, value.getCachedAt());
            }
        };
        mDeleteAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `badges` WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 stmt, Object entity) {
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(e6.k_2 stmt, Badge value) {
                stmt.F0(1, value.getId());
            }
        };
        mUpdateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                // _id appears in both SET and WHERE; parameter 9 selects the existing row.
                return "UPDATE OR ABORT `badges` SET `_id` = ?,`name` = ?,`description` = ?,`color` = ?,`icon` = ?,`is_active` = ?,`is_global` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void i(e6.k_2 stmt, Object entity) {
                bindValues(stmt, (Badge) entity);
            }

            protected void bindValues(e6.k_2 stmt, Badge value) {
                stmt.F0(1, value.getId());
                stmt.v0(2, value.getName());
                stmt.v0(3, value.getDescription());
                stmt.v0(4, value.getColor());
                stmt.v0(5, value.getIcon());
                stmt.F0(6, (long) (value.isActive() ? 1 : 0));
                stmt.F0(7, (long) (value.isGlobal() ? 1 : 0));
                stmt.F0(8, value.getCachedAt());
                // The WHERE id must follow the eight SET values; if the column lists change, the
                // parameter order here has to change with them.
                stmt.F0(9, value.getId());
            }
        };
        mClearStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM badges";
            }
        };
    }

    public static List getConverters() {
        return Collections.emptyList();
    }

    public long insertBadge(Badge item) {
        mDb.T();
        mDb.U();
        try {
            // The transaction is committed only after the upsert returns; the finally block always
            // ends it.
            long insert = mInsertAdapter.k(item);
            mDb.v0();
            return insert;
        } finally {
            mDb.Y();
        }
    }

    public void deleteBadge(Badge item) {
        mDb.T();
        mDb.U();
        try {
            mDeleteAdapter.j(item);
            mDb.v0();
        } finally {
            mDb.Y();
        }
    }

    public void updateBadge(Badge item) {
        mDb.T();
        mDb.U();
        try {
            mUpdateAdapter.j(item);
            mDb.v0();
        } finally {
            mDb.Y();
        }
    }

    @Override
    // app.db.dao.BadgeDao
    public Badge findById(long id) {
        // Returns null when no badge has the id.
        Badge _result;
        x5.u_2 _statement = x5.u_2.g("SELECT * FROM badges WHERE _id = ? LIMIT 1", 1);
        _statement.F0(1, id);
        mDb.T();
        Cursor _cursor = b6.b_2.b(mDb, _statement, false, null);
        try {
            int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
            int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
            int _cursorIndexOfColor = b6.a_2.e(_cursor, "color");
            int _cursorIndexOfIcon = b6.a_2.e(_cursor, "icon");
            int _cursorIndexOfIsActive = b6.a_2.e(_cursor, "is_active");
            int _cursorIndexOfIsGlobal = b6.a_2.e(_cursor, "is_global");
            int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            if (_cursor.moveToFirst()) {
                Badge _tmp = new Badge();
                _tmp.setId(_cursor.getLong(_cursorIndexOfId));
                _tmp.setName(_cursor.getString(_cursorIndexOfName));
                _tmp.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _tmp.setColor(_cursor.getString(_cursorIndexOfColor));
                _tmp.setIcon(_cursor.getString(_cursorIndexOfIcon));
                // A stored 0 reads as false and any other integer as true.
                _tmp.setActive(_cursor.getInt(_cursorIndexOfIsActive) != 0);
                _tmp.setGlobal(_cursor.getInt(_cursorIndexOfIsGlobal) != 0);
                _tmp.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                _result = _tmp;
            } else {
                _result = null;
            }
            _cursor.close();
            _statement.n();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.n();
            throw th;
        }
    }

    @Override
    // app.db.dao.BadgeDao
    public void deleteAll() {
        mDb.T();
        // The statement is released in the outer finally even when the transaction throws.
        e6.k_2 _stmt = mClearStatement.b();
        try {
            mDb.U();
            try {
                _stmt.x();
                mDb.v0();
            } finally {
                mDb.Y();
            }
        } finally {
            mClearStatement.h(_stmt);
        }
    }

    @Override
    // app.db.dao.BadgeDao
    public List<Badge> findAllOrderedBy(String query) {
        // The order string is bound as a value, so it is a constant sort key rather than a column
        // reference.
        x5.u_2 _statement = x5.u_2.g("SELECT * FROM badges ORDER BY ?", 1);
        _statement.v0(1, query);
        mDb.T();
        Cursor _cursor = b6.b_2.b(mDb, _statement, false, null);
        try {
            int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
            int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
            int _cursorIndexOfColor = b6.a_2.e(_cursor, "color");
            int _cursorIndexOfIcon = b6.a_2.e(_cursor, "icon");
            int _cursorIndexOfIsActive = b6.a_2.e(_cursor, "is_active");
            int _cursorIndexOfIsGlobal = b6.a_2.e(_cursor, "is_global");
            int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            // The list is presized from the row count and is empty, not null, when there are no
            // rows.
            List<Badge> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Badge _item = new Badge();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _item.setColor(_cursor.getString(_cursorIndexOfColor));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setActive(_cursor.getInt(_cursorIndexOfIsActive) != 0);
                _item.setGlobal(_cursor.getInt(_cursorIndexOfIsGlobal) != 0);
                _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
                _result.add(_item);
            }
            _cursor.close();
            _statement.n();
            return _result;
        } catch (Throwable th) {
            _cursor.close();
            _statement.n();
            throw th;
        }
    }

    // EntityDao entry points, forwarding to the typed methods.
    @Override
    public void update(Object item) {
        updateBadge((Badge) item);
    }

    @Override
    public void delete(Object item) {
        deleteBadge((Badge) item);
    }

    @Override
    public long insert(Object item) {
        return insertBadge((Badge) item);
    }
}
