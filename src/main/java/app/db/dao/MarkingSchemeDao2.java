package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.MarkingScheme;

/**
 * Data access for the marking_schemes table. Writes and reads the same eight columns, and the bind
 * positions below follow the column order in each SQL string.
 */
public final class MarkingSchemeDao2 implements MarkingSchemeDao {
  private final x5.r_2 db;

  private final x5.j_2 __insertAdapter;

  private final x5.i_2 __deleteAdapter;

  private final x5.i_2 __updateAdapter;

  private final x5.x_2 __clear;

  public MarkingSchemeDao2(x5.r_2 db) {
    this.db = db;
    this.__insertAdapter = new x5.j_2(db) {
      @Override
      protected String e() {
        // OR REPLACE means inserting a scheme whose _id already exists overwrites that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `marking_schemes` (`_id`,`name`,`title`,`is_global`,`created_on`,`updated_on`,`cached_at`,`values`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(e6.k_2 statement, Object item) {
        bind(statement, (MarkingScheme)item);
      }

      // Positions 1 to 8 match the column list above. Nullable strings are bound as SQL NULL
      // rather than skipped, so every placeholder gets a value.
      protected void bind(e6.k_2 stmt, MarkingScheme value) {
        stmt.F0(1,
            value.getId());

        if (value.getName() == null) {
          stmt.Q0(2);
        } else {
          stmt.v0(2,
              value.getName());
        }

        if (value.getTitle() == null) {
          stmt.Q0(3);
        } else {
          stmt.v0(3,
              value.getTitle());
        }
        // The boolean is stored as an integer, 1 for true and 0 for false. The readers turn any
        // non-zero value back into true.
        stmt.F0(4,
            value.isGlobal() ? 1L : 0L);

        stmt.F0(5,
            value.getCreatedOn());

        stmt.F0(6,
            value.getUpdatedOn());

        stmt.F0(7,
            value.getCachedAt());

        if (value.getMValues() == null) {
          stmt.Q0(8);
        } else {
          stmt.v0(8,
              value.getMValues());
        }
      }
    };
    this.__deleteAdapter = new x5.i_2(db) {
      @Override
      protected String e() {
        // Matches rows on _id alone, so only the id of the passed scheme affects which row is
        // removed.
        return "DELETE FROM `marking_schemes` WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 statement, Object entity) {
        bind(statement, (MarkingScheme)entity);
      }

      protected void bind(e6.k_2 stmt, MarkingScheme value) {
        stmt.F0(1,
            value.getId());
      }
    };
    this.__updateAdapter = new x5.i_2(db) {
      @Override
      protected String e() {
        // OR ABORT means a conflict, such as changing _id to one that already exists, fails the
        // statement. The ninth placeholder is the WHERE key.
        return "UPDATE OR ABORT `marking_schemes` SET `_id` = ?,`name` = ?,`title` = ?,`is_global` = ?,`created_on` = ?,`updated_on` = ?,`cached_at` = ?,`values` = ? WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 statement, Object entity) {
        bind(statement, (MarkingScheme)entity);
      }

      protected void bind(e6.k_2 stmt, MarkingScheme value) {
        stmt.F0(1,
            value.getId());

        if (value.getName() == null) {
          stmt.Q0(2);
        } else {
          stmt.v0(2,
              value.getName());
        }

        if (value.getTitle() == null) {
          stmt.Q0(3);
        } else {
          stmt.v0(3,
              value.getTitle());
        }
        stmt.F0(4,
            value.isGlobal() ? 1L : 0L);

        stmt.F0(5,
            value.getCreatedOn());

        stmt.F0(6,
            value.getUpdatedOn());

        stmt.F0(7,
            value.getCachedAt());

        if (value.getMValues() == null) {
          stmt.Q0(8);
        } else {
          stmt.v0(8,
              value.getMValues());
        }

        // The WHERE clause uses the same id as position 1, so _id is rewritten to its current
        // value and the row is located by that id.
        stmt.F0(9,
            value.getId());
      }
    };
    this.__clear = new x5.x_2(db) {
      @Override
      public String e() {
        // Has no WHERE clause, so every marking scheme row is removed.
        return "DELETE FROM marking_schemes";
      }
    };
  }

  @Override
  public void update(Object entity) {
    updateRow((MarkingScheme)entity);
  }

  @Override
  public void delete(Object entity) {
    deleteRow((MarkingScheme)entity);
  }

  @Override
  public long insert(Object entity) {
    return insertRow((MarkingScheme)entity);
  }

  @Override
  public List getAllSorted(String orderBy) {
    final String _sql = "SELECT * FROM marking_schemes ORDER BY ?";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.v0(_argIndex, orderBy);

    db.T();
    final Cursor _cursor = b6.b_2.b(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
      final int _cursorIndexOfTitle = b6.a_2.e(_cursor, "title");
      final int _cursorIndexOfGlobal = b6.a_2.e(_cursor, "is_global");
      final int _cursorIndexOfCreatedOn = b6.a_2.e(_cursor, "created_on");
      final int _cursorIndexOfUpdatedOn = b6.a_2.e(_cursor, "updated_on");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final int _cursorIndexOfMValues = b6.a_2.e(_cursor, "values");
      // Sized from the row count up front, since every row becomes one item.
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MarkingScheme _item;
        _item = new MarkingScheme();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // NULL columns are kept as null rather than read with getString.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final boolean _tmpIsGlobal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGlobal);
        _tmpIsGlobal = _tmp != 0;
        _item.setGlobal(_tmpIsGlobal);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _item.setCreatedOn(_tmpCreatedOn);
        final long _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        _item.setUpdatedOn(_tmpUpdatedOn);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        final String _tmpMValues;
        if (_cursor.isNull(_cursorIndexOfMValues)) {
          _tmpMValues = null;
        } else {
          _tmpMValues = _cursor.getString(_cursorIndexOfMValues);
        }
        _item.setMValues(_tmpMValues);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public MarkingScheme findById(long id) {
    final String _sql = "SELECT * FROM marking_schemes WHERE _id = ? LIMIT 1";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.F0(_argIndex, id);

    db.T();
    final Cursor _cursor = b6.b_2.b(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
      final int _cursorIndexOfTitle = b6.a_2.e(_cursor, "title");
      final int _cursorIndexOfGlobal = b6.a_2.e(_cursor, "is_global");
      final int _cursorIndexOfCreatedOn = b6.a_2.e(_cursor, "created_on");
      final int _cursorIndexOfUpdatedOn = b6.a_2.e(_cursor, "updated_on");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final int _cursorIndexOfMValues = b6.a_2.e(_cursor, "values");
      final MarkingScheme _result;
      // moveToFirst is false on an empty result, which gives the null return.
      if(_cursor.moveToFirst()) {
        _result = new MarkingScheme();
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
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final boolean _tmpIsGlobal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfGlobal);
        _tmpIsGlobal = _tmp != 0;
        _result.setGlobal(_tmpIsGlobal);
        final long _tmpCreatedOn;
        _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
        _result.setCreatedOn(_tmpCreatedOn);
        final long _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
        _result.setUpdatedOn(_tmpUpdatedOn);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
        final String _tmpMValues;
        if (_cursor.isNull(_cursorIndexOfMValues)) {
          _tmpMValues = null;
        } else {
          _tmpMValues = _cursor.getString(_cursorIndexOfMValues);
        }
        _result.setMValues(_tmpMValues);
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
    db.T();
    final e6.k_2 _stmt = __clear.b();
    try {
      db.U();
      try {
        _stmt.x();
        db.v0();
      } finally {
        db.Y();
      }
    } finally {
      __clear.h(_stmt);
    }
  }

  /**
   * Shared immutable empty list. Callers must not add to it.
   */
  public static List empty() {
    return Collections.emptyList();
  }

  /**
   * Returns the long produced by the insert adapter for this scheme.
   */
  public long insertRow(MarkingScheme markingScheme) {
    long result;
    db.T();
    db.U();
    try {
      result = __insertAdapter.k(markingScheme);
      db.v0();
    } finally {
      db.Y();
    }
    return result;
  }

  public void updateRow(MarkingScheme markingScheme) {
    db.T();
    db.U();
    try {
      __updateAdapter.j(markingScheme);
      db.v0();
    } finally {
      db.Y();
    }
  }

  public void deleteRow(MarkingScheme markingScheme) {
    db.T();
    db.U();
    try {
      __deleteAdapter.j(markingScheme);
      db.v0();
    } finally {
      db.Y();
    }
  }
}
