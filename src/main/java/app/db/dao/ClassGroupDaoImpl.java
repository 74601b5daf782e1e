/*
 * Maps ClassGroup objects to rows of the class_groups table and back. The constructor builds one
 * insert adapter, one delete adapter, one update adapter and one shared delete-all statement
 * against the given RoomDatabase, and every later call reuses them. Each write method checks that
 * it is not inside a suspending transaction, then wraps the adapter call in its own transaction so
 * that a failure rolls back. The two read methods run a SELECT and copy each column of a cursor
 * row into a new ClassGroup. Nullable text columns become Java null, and the boolean flag is
 * stored as 0 or 1.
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

import uk.co.pelrevan.android.db.entities.ClassGroup;

public final class ClassGroupDaoImpl implements ClassGroupDao {
    private final RoomDatabase db;
    /**
     * Used only by insertGroup; its statement has OR REPLACE, so inserting a group whose _id
     * already exists replaces that row instead of failing.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Used only by updateGroup; it rewrites every column of the row whose _id matches the group's
     * id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One compiled statement shared by all deleteAll calls; each call must acquire it and release
     * it again.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public ClassGroupDaoImpl(final RoomDatabase _db) {
        this.db = _db;
        this.insertAdapter = new EntityInsertionAdapter(_db) {
            @Override
            protected String createQuery() {
                // The ten placeholders follow the column list, so bind must fill positions 1 to 10
                // in exactly this order.
                return "INSERT OR REPLACE INTO `class_groups` (`_id`,`name`,`class_year`,`academic_year_id`,`imported_via_sims`,`school_id`,`left_at`,`cached_at`,`student_ids`,`teacher_ids`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                // The adapter hands entities in as Object, so a value that is not a ClassGroup
                // fails here with ClassCastException.
                bind(stmt, (ClassGroup)value);
            }
            
            // Text fields are tested for null and bound as SQL NULL, so bindString is never passed
            // a null.
            protected void bind(SupportSQLiteStatement stmt, ClassGroup g) {
                stmt.bindLong(1, g.getId());
                if (g.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, g.getName());
                }
                if (g.getYear() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, g.getYear());
                }
                stmt.bindLong(4, g.getAcademicYearId());
                // The boolean is stored as an integer, 1 for true and 0 for false; the readers
                // turn any non-zero value back into true.
                stmt.bindLong(5, g.isImportedViaSims() ? 1 : 0);
                stmt.bindLong(6, g.getSchoolId());
                stmt.bindLong(7, g.getLeftAt());
                stmt.bindLong(8, g.getCachedAt());
                if (g.getMStudentIds() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, g.getMStudentIds());
                }
                if (g.getMTeacherIds() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, g.getMTeacherIds());
                }
            }
        };
        
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(_db) {
            @Override
            protected String createQuery() {
                // Only the primary key is matched, so the other fields of the group passed in make
                // no difference to which row is removed.
                return "DELETE FROM `class_groups` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (ClassGroup)value);
            }
            
            protected void bind(SupportSQLiteStatement stmt, ClassGroup g) {
                stmt.bindLong(1, g.getId());
            }
        };
        
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(_db) {
            @Override
            protected String createQuery() {
                // There are eleven placeholders: ten new column values and the _id in the WHERE
                // clause. OR ABORT means a constraint violation stops this statement with an
                // exception.
                return "UPDATE OR ABORT `class_groups` SET `_id` = ?,`name` = ?,`class_year` = ?,`academic_year_id` = ?,`imported_via_sims` = ?,`school_id` = ?,`left_at` = ?,`cached_at` = ?,`student_ids` = ?,`teacher_ids` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Object value) {
                bind(stmt, (ClassGroup)value);
            }
            
            protected void bind(SupportSQLiteStatement stmt, ClassGroup g) {
                stmt.bindLong(1, g.getId());
                if (g.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, g.getName());
                }
                if (g.getYear() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, g.getYear());
                }
                stmt.bindLong(4, g.getAcademicYearId());
                stmt.bindLong(5, g.isImportedViaSims() ? 1 : 0);
                stmt.bindLong(6, g.getSchoolId());
                stmt.bindLong(7, g.getLeftAt());
                stmt.bindLong(8, g.getCachedAt());
                if (g.getMStudentIds() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, g.getMStudentIds());
                }
                if (g.getMTeacherIds() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, g.getMTeacherIds());
                }
                // Position 11 is the WHERE key and gets the same id as position 1, so the row
                // keeps its id; if no row has that id, nothing changes.
                stmt.bindLong(11, g.getId());
            }
        };
        
        this.deleteAllStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is removed.
                return "DELETE FROM class_groups";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(Object value) {
        // The untyped interface methods cast the value and delegate to the typed methods, so each
        // gets the same transaction handling.
        return this.insertGroup((ClassGroup)value);
    }

    @Override
    public void delete(Object value) {
        this.deleteGroup((ClassGroup)value);
    }

    @Override
    public void update(Object value) {
        this.updateGroup((ClassGroup)value);
    }

    @Override
    public List findAllOrderedBy(String orderBy) {
        // orderBy is appended to the SQL text as given, so it must be a valid ORDER BY expression;
        // for example "name ASC" gives "SELECT * FROM class_groups ORDER BY name ASC". There are
        // no bind arguments, hence the count 0.
        final String _sql = "SELECT * FROM class_groups ORDER BY " + orderBy;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room check that this blocking query is not run inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        String _tmpName;
        String _tmpYear;
        long _tmpAcademicYearId;
        boolean _tmpImportedViaSims;
        long _tmpSchoolId;
        long _tmpLeftAt;
        long _tmpCachedAt;
        String _tmpMStudentIds;
        String _tmpMTeacherIds;
        // The cursor is read directly rather than copied, and no cancellation signal is passed.
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Each column index is looked up once, before the loop; getColumnIndexOrThrow throws
            // if any of the ten columns is absent, so nothing is read in that case.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "class_year");
            int _cursorIndexOfAcademicYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "academic_year_id");
            int _cursorIndexOfImportedViaSims = CursorUtil.getColumnIndexOrThrow(_cursor, "imported_via_sims");
            int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
            int _cursorIndexOfLeftAt = CursorUtil.getColumnIndexOrThrow(_cursor, "left_at");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfMStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
            int _cursorIndexOfMTeacherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_ids");
            // The list is sized to the row count; an empty table yields an empty list, never null.
            final List<ClassGroup> _result = new ArrayList<ClassGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ClassGroup _item;
                _item = new ClassGroup();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _item.setYear(_tmpYear);
                _tmpAcademicYearId = _cursor.getLong(_cursorIndexOfAcademicYearId);
                _item.setAcademicYearId(_tmpAcademicYearId);
                // Any non-zero stored value maps to true, so 2 would read back as true, just as 1
                // does.
                _tmpImportedViaSims = _cursor.getInt(_cursorIndexOfImportedViaSims) != 0;
                _item.setImportedViaSims(_tmpImportedViaSims);
                _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
                _item.setSchoolId(_tmpSchoolId);
                _tmpLeftAt = _cursor.getLong(_cursorIndexOfLeftAt);
                _item.setLeftAt(_tmpLeftAt);
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _item.setCachedAt(_tmpCachedAt);
                if (_cursor.isNull(_cursorIndexOfMStudentIds)) {
                    _tmpMStudentIds = null;
                } else {
                    _tmpMStudentIds = _cursor.getString(_cursorIndexOfMStudentIds);
                }
                _item.setMStudentIds(_tmpMStudentIds);
                if (_cursor.isNull(_cursorIndexOfMTeacherIds)) {
                    _tmpMTeacherIds = null;
                } else {
                    _tmpMTeacherIds = _cursor.getString(_cursorIndexOfMTeacherIds);
                }
                _item.setMTeacherIds(_tmpMTeacherIds);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ClassGroup findById(long id) {
        // The id is the key, so LIMIT 1 lets the query stop at the first match.
        final String _sql = "SELECT * FROM class_groups WHERE _id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        db.assertNotSuspendingTransaction();
        ClassGroup _result = null;
        String _tmpMStudentIds;
        String _tmpName;
        String _tmpMTeacherIds;
        String _tmpYear;
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "class_year");
            int _cursorIndexOfAcademicYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "academic_year_id");
            int _cursorIndexOfImportedViaSims = CursorUtil.getColumnIndexOrThrow(_cursor, "imported_via_sims");
            int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
            int _cursorIndexOfLeftAt = CursorUtil.getColumnIndexOrThrow(_cursor, "left_at");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
            int _cursorIndexOfMStudentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "student_ids");
            int _cursorIndexOfMTeacherIds = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_ids");
            // If no row matches, the cursor is empty and the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new ClassGroup();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                if (_cursor.isNull(_cursorIndexOfYear)) {
                    _tmpYear = null;
                } else {
                    _tmpYear = _cursor.getString(_cursorIndexOfYear);
                }
                _result.setYear(_tmpYear);
                final long _tmpAcademicYearId;
                _tmpAcademicYearId = _cursor.getLong(_cursorIndexOfAcademicYearId);
                _result.setAcademicYearId(_tmpAcademicYearId);
                final boolean _tmpImportedViaSims;
                _tmpImportedViaSims = _cursor.getInt(_cursorIndexOfImportedViaSims) != 0;
                _result.setImportedViaSims(_tmpImportedViaSims);
                final long _tmpSchoolId;
                _tmpSchoolId = _cursor.getLong(_cursorIndexOfSchoolId);
                _result.setSchoolId(_tmpSchoolId);
                final long _tmpLeftAt;
                _tmpLeftAt = _cursor.getLong(_cursorIndexOfLeftAt);
                _result.setLeftAt(_tmpLeftAt);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result.setCachedAt(_tmpCachedAt);
                if (_cursor.isNull(_cursorIndexOfMStudentIds)) {
                    _tmpMStudentIds = null;
                } else {
                    _tmpMStudentIds = _cursor.getString(_cursorIndexOfMStudentIds);
                }
                _result.setMStudentIds(_tmpMStudentIds);
                if (_cursor.isNull(_cursorIndexOfMTeacherIds)) {
                    _tmpMTeacherIds = null;
                } else {
                    _tmpMTeacherIds = _cursor.getString(_cursorIndexOfMTeacherIds);
                }
                _result.setMTeacherIds(_tmpMTeacherIds);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The shared statement is taken here, and the outer finally returns it even when the
        // transaction throws.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and
            // endTransaction rolls the deletion back.
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    public long insertGroup(final ClassGroup group) {
        long _result;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the row ID that SQLite reports for the inserted row; with OR REPLACE, this
            // is the ID of the new row that replaced the old one.
            _result = this.insertAdapter.insertAndReturnId(group);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return _result;
    }

    public void deleteGroup(final ClassGroup group) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handle returns the number of rows affected, which is ignored here, so deleting a
            // group that has no row is not reported.
            this.deleteAdapter.handle(group);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateGroup(final ClassGroup group) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // As with delete, the affected-row count is discarded, so updating a group with no
            // matching row silently changes nothing.
            this.updateAdapter.handle(group);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
