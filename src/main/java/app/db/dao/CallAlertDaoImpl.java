package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.CallAlert;

/**
 * DAO for the call_alerts table. Every write runs in its own transaction, and reads and writes
 * address a row by its _id column.
 */
public final class CallAlertDaoImpl implements CallAlertDao {
    private final x5.r_2 database;
    private final x5.j_2 insertionAdapter;
    private final x5.i_2 deletionAdapter;
    private final x5.i_2 updateAdapter;
    private final x5.x_2 clearAllStatement;

    /**
     * The SQL of each adapter is fixed here. Column order in each string must match the bind
     * positions in the matching bind method.
     */
    public CallAlertDaoImpl(x5.r_2 database) {
        this.database = database;
        insertionAdapter = new x5.j_2(database) {
            @Override
            protected String e() {
                // INSERT OR REPLACE means an alert whose _id already exists overwrites that row
                // rather than failing. The twelve placeholders map one-to-one to bind positions 1
                // to 12.
                return "INSERT OR REPLACE INTO `call_alerts` (`_id`,`assignee_id`,`assignee_name`,`submitter_id`,`submitter_name`,`student_id`,`student_name`,`location`,`additional_info`,`status`,`date`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            protected void bind(e6.k_2 writableStatement, CallAlert entity) {
                writableStatement.F0(1, entity.getId());
                writableStatement.F0(2, entity.getAssigneeId());
                // String fields go through v0 with no null check, unlike the Subject name, so a
                // null here is passed straight through to v0.
                writableStatement.v0(3, entity.getAssigneeName());
                writableStatement.F0(4, entity.getSubmitterId());
                writableStatement.v0(5, entity.getSubmitterName());
                writableStatement.F0(6, entity.getStudentId());
                writableStatement.v0(7, entity.getStudentName());
                writableStatement.v0(8, entity.getLocation());
                writableStatement.v0(9, entity.getAdditionalInfo());
                writableStatement.v0(10, entity.getStatus());
                // getCreatedAt is written to the `date` column, and mapCursorToCallAlert reads
                // `date` back into the same constructor slot.
                writableStatement.F0(11, entity.getCreatedAt());
                writableStatement.F0(12, entity.getCachedAt());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        deletionAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                return "DELETE FROM `call_alerts` WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, CallAlert entity) {
                writableStatement.F0(1, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        updateAdapter = new x5.i_2(database) {
            @Override
            protected String e() {
                // UPDATE OR ABORT aborts the statement on a constraint conflict. The thirteenth
                // placeholder is the WHERE key, so the row can be renamed to a new _id only if
                // bind 1 and bind 13 differ.
                return "UPDATE OR ABORT `call_alerts` SET `_id` = ?,`assignee_id` = ?,`assignee_name` = ?,`submitter_id` = ?,`submitter_name` = ?,`student_id` = ?,`student_name` = ?,`location` = ?,`additional_info` = ?,`status` = ?,`date` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            protected void bind(e6.k_2 writableStatement, CallAlert entity) {
                writableStatement.F0(1, entity.getId());
                writableStatement.F0(2, entity.getAssigneeId());
                writableStatement.v0(3, entity.getAssigneeName());
                writableStatement.F0(4, entity.getSubmitterId());
                writableStatement.v0(5, entity.getSubmitterName());
                writableStatement.F0(6, entity.getStudentId());
                writableStatement.v0(7, entity.getStudentName());
                writableStatement.v0(8, entity.getLocation());
                writableStatement.v0(9, entity.getAdditionalInfo());
                writableStatement.v0(10, entity.getStatus());
                writableStatement.F0(11, entity.getCreatedAt());
                writableStatement.F0(12, entity.getCachedAt());
                // Position 13 binds the WHERE `_id`. Because both it and position 1 use getId(),
                // the update always targets and keeps the entity's current id.
                writableStatement.F0(13, entity.getId());
            }

            @Override
            protected void i(e6.k_2 writableStatement, Object o) {
                bind(writableStatement, (CallAlert) o);
            }
        };
        clearAllStatement = new x5.x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM call_alerts";
            }
        };
    }

    /**
     * Returns the shared immutable Collections.EMPTY_LIST, so callers must not add to it.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    // Columns missing from the cursor fall back to 0 or null.
    private CallAlert mapCursorToCallAlert(Cursor c) {
        final int _cursorIndexOfId = b6.a_2.d(c, "_id");
        final int _cursorIndexOfAssigneeId = b6.a_2.d(c, "assignee_id");
        final int _cursorIndexOfAssigneeName = b6.a_2.d(c, "assignee_name");
        final int _cursorIndexOfSubmitterId = b6.a_2.d(c, "submitter_id");
        final int _cursorIndexOfSubmitterName = b6.a_2.d(c, "submitter_name");
        final int _cursorIndexOfStudentId = b6.a_2.d(c, "student_id");
        final int _cursorIndexOfStudentName = b6.a_2.d(c, "student_name");
        final int _cursorIndexOfLocation = b6.a_2.d(c, "location");
        final int _cursorIndexOfAdditionalInfo = b6.a_2.d(c, "additional_info");
        final int _cursorIndexOfStatus = b6.a_2.d(c, "status");
        final int _cursorIndexOfDate = b6.a_2.d(c, "date");
        final int _cursorIndexOfCachedAt = b6.a_2.d(c, "cached_at");
        final long _tmpId;
        if (_cursorIndexOfId == -1) {
            _tmpId = 0;
        } else {
            _tmpId = c.getLong(_cursorIndexOfId);
        }
        final long _tmpAssigneeId;
        if (_cursorIndexOfAssigneeId == -1) {
            _tmpAssigneeId = 0;
        } else {
            _tmpAssigneeId = c.getLong(_cursorIndexOfAssigneeId);
        }
        final String _tmpAssigneeName;
        if (_cursorIndexOfAssigneeName == -1) {
            _tmpAssigneeName = null;
        } else {
            _tmpAssigneeName = c.getString(_cursorIndexOfAssigneeName);
        }
        final long _tmpSubmitterId;
        if (_cursorIndexOfSubmitterId == -1) {
            _tmpSubmitterId = 0;
        } else {
            _tmpSubmitterId = c.getLong(_cursorIndexOfSubmitterId);
        }
        final String _tmpSubmitterName;
        if (_cursorIndexOfSubmitterName == -1) {
            _tmpSubmitterName = null;
        } else {
            _tmpSubmitterName = c.getString(_cursorIndexOfSubmitterName);
        }
        final long _tmpStudentId;
        if (_cursorIndexOfStudentId == -1) {
            _tmpStudentId = 0;
        } else {
            _tmpStudentId = c.getLong(_cursorIndexOfStudentId);
        }
        final String _tmpStudentName;
        if (_cursorIndexOfStudentName == -1) {
            _tmpStudentName = null;
        } else {
            _tmpStudentName = c.getString(_cursorIndexOfStudentName);
        }
        final String _tmpLocation;
        if (_cursorIndexOfLocation == -1) {
            _tmpLocation = null;
        } else {
            _tmpLocation = c.getString(_cursorIndexOfLocation);
        }
        final String _tmpAdditionalInfo;
        if (_cursorIndexOfAdditionalInfo == -1) {
            _tmpAdditionalInfo = null;
        } else {
            _tmpAdditionalInfo = c.getString(_cursorIndexOfAdditionalInfo);
        }
        final String _tmpStatus;
        if (_cursorIndexOfStatus == -1) {
            _tmpStatus = null;
        } else {
            _tmpStatus = c.getString(_cursorIndexOfStatus);
        }
        final long _tmpDate;
        if (_cursorIndexOfDate == -1) {
            _tmpDate = 0;
        } else {
            _tmpDate = c.getLong(_cursorIndexOfDate);
        }
        final long _tmpCachedAt;
        if (_cursorIndexOfCachedAt == -1) {
            _tmpCachedAt = 0;
        } else {
            _tmpCachedAt = c.getLong(_cursorIndexOfCachedAt);
        }
        CallAlert callAlert = new CallAlert(_tmpId, _tmpAssigneeId, _tmpAssigneeName, _tmpSubmitterId, _tmpSubmitterName, _tmpStudentId, _tmpStudentName, _tmpLocation, _tmpAdditionalInfo, _tmpStatus, _tmpDate, _tmpCachedAt);
        return callAlert;
    }

    /**
     * The steps run in a fixed order: T() is called before U() opens the transaction. v0() is
     * reached only if the update does not throw, and Y() in the finally always ends the
     * transaction, so a failure leaves nothing half applied.
     */
    public void updateCallAlert(CallAlert alert) {
        database.T();
        database.U();
        try {
            updateAdapter.j(alert);
            database.v0();
        } finally {
            database.Y();
        }
    }

    @Override
    public CallAlert findById(long id) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM call_alerts WHERE _id = ? LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1;
        // The single id argument is bound at index 1 before the query runs. _argCount must match
        // the number of placeholders.
        final x5.u_2 _statement = x5.u_2.g(_sql, _argCount);
        int _argIndex = 1;
        _statement.F0(_argIndex, id);
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, _statement, false, null);
        try {
            // Here b6.a_2.e is used instead of d, because SELECT * from this table is expected to
            // return every column.
            final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
            final int _cursorIndexOfAssigneeId = b6.a_2.e(_cursor, "assignee_id");
            final int _cursorIndexOfAssigneeName = b6.a_2.e(_cursor, "assignee_name");
            final int _cursorIndexOfSubmitterId = b6.a_2.e(_cursor, "submitter_id");
            final int _cursorIndexOfSubmitterName = b6.a_2.e(_cursor, "submitter_name");
            final int _cursorIndexOfStudentId = b6.a_2.e(_cursor, "student_id");
            final int _cursorIndexOfStudentName = b6.a_2.e(_cursor, "student_name");
            final int _cursorIndexOfLocation = b6.a_2.e(_cursor, "location");
            final int _cursorIndexOfAdditionalInfo = b6.a_2.e(_cursor, "additional_info");
            final int _cursorIndexOfStatus = b6.a_2.e(_cursor, "status");
            final int _cursorIndexOfDate = b6.a_2.e(_cursor, "date");
            final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
            final CallAlert _result;
            // No matching row gives null, not an exception. LIMIT 1 means at most one row is read.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpAssigneeId;
                _tmpAssigneeId = _cursor.getLong(_cursorIndexOfAssigneeId);
                final String _tmpAssigneeName;
                _tmpAssigneeName = _cursor.getString(_cursorIndexOfAssigneeName);
                final long _tmpSubmitterId;
                _tmpSubmitterId = _cursor.getLong(_cursorIndexOfSubmitterId);
                final String _tmpSubmitterName;
                _tmpSubmitterName = _cursor.getString(_cursorIndexOfSubmitterName);
                final long _tmpStudentId;
                _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
                final String _tmpStudentName;
                _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                final String _tmpAdditionalInfo;
                _tmpAdditionalInfo = _cursor.getString(_cursorIndexOfAdditionalInfo);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final long _tmpCachedAt;
                _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
                _result = new CallAlert(_tmpId, _tmpAssigneeId, _tmpAssigneeName, _tmpSubmitterId, _tmpSubmitterName, _tmpStudentId, _tmpStudentName, _tmpLocation, _tmpAdditionalInfo, _tmpStatus, _tmpDate, _tmpCachedAt);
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
        // T() is called before acquiring the shared clear statement. The statement is handed back
        // through h() in the outer finally, even if the transaction or the delete throws.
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
    public List findAllByQuery(e6.j_2 query) {
        // The caller owns the query's SQL and arguments. Rows are mapped with the tolerant mapper,
        // so any projection works.
        database.T();
        final Cursor _cursor = b6.b_2.b(
                database, query, false, null);
        try {
            // getCount() only sizes the list up front. An empty result returns an empty, mutable
            // ArrayList, not null.
            final List<CallAlert> _result = new ArrayList<CallAlert>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(this.mapCursorToCallAlert(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void update(Object entity) {
        updateCallAlert((CallAlert) entity);
    }

    @Override
    public void delete(Object entity) {
        deleteCallAlert((CallAlert) entity);
    }

    @Override
    public long insert(Object entity) {
        return insertCallAlert((CallAlert) entity);
    }

    public long insertCallAlert(CallAlert previousCallAlert) {
        database.T();
        database.U();
        try {
            // Returns the value from insertionAdapter.k, which is the result of the INSERT OR
            // REPLACE for this alert.
            final long _result = insertionAdapter.k(previousCallAlert);
            database.v0();
            return _result;
        } finally {
            database.Y();
        }
    }

    public void deleteCallAlert(CallAlert previousCallAlert) {
        database.T();
        database.U();
        try {
            deletionAdapter.j(previousCallAlert);
            database.v0();
        } finally {
            database.Y();
        }
    }
}
