package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.ClassYear;

/**
 * Data access for the class_years table, with columns _id, name and cached_at in that order.
 */
public final class ClassYearDao implements SubmissionEventDao2 {
  private final x5.r_2 db;

  private final x5.j_2 __insertAdapter;

  private final x5.i_2 __deleteAdapter;

  private final x5.i_2 __updateAdapter;

  private final x5.x_2 __clear;

  public ClassYearDao(x5.r_2 db) {
    this.db = db;
    this.__insertAdapter = new x5.j_2(db) {
      @Override
      protected String e() {
        // OR REPLACE overwrites an existing row that has the same _id.
        return "INSERT OR REPLACE INTO `class_years` (`_id`,`name`,`cached_at`) VALUES (?,?,?)";
      }

      @Override
      protected void i(e6.k_2 statement, Object item) {
        bind(statement, (ClassYear)item);
      }

      protected void bind(e6.k_2 stmt, ClassYear value) {
        stmt.F0(1,
            value.getId());

        // The name is bound without a null check, unlike the nullable strings in marking_schemes.
        stmt.v0(2,
            value.getName());

        stmt.F0(3,
            value.getCachedAt());
      }
    };
    this.__deleteAdapter = new x5.i_2(db) {
      @Override
      protected String e() {
        return "DELETE FROM `class_years` WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 statement, Object entity) {
        bind(statement, (ClassYear)entity);
      }

      protected void bind(e6.k_2 stmt, ClassYear value) {
        stmt.F0(1,
            value.getId());
      }
    };
    this.__updateAdapter = new x5.i_2(db) {
      @Override
      protected String e() {
        // Position 4 repeats the id as the WHERE key, so the row is matched by its current _id.
        return "UPDATE OR ABORT `class_years` SET `_id` = ?,`name` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 statement, Object entity) {
        bind(statement, (ClassYear)entity);
      }

      protected void bind(e6.k_2 stmt, ClassYear value) {
        stmt.F0(1,
            value.getId());

        stmt.v0(2,
            value.getName());

        stmt.F0(3,
            value.getCachedAt());

        stmt.F0(4,
            value.getId());
      }
    };
    this.__clear = new x5.x_2(db) {
      @Override
      public String e() {
        // Removes every class year row.
        return "DELETE FROM class_years";
      }
    };
  }

  @Override
  public void update(Object entity) {
    updateRow((ClassYear)entity);
  }

  @Override
  public void delete(Object entity) {
    deleteRow((ClassYear)entity);
  }

  @Override
  public long insert(Object entity) {
    return insertRow((ClassYear)entity);
  }

  @Override
  public List getEvents(String sort) {
    final String _sql = "SELECT * FROM class_years ORDER BY ?";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.v0(_argIndex, sort);

    db.T();
    final Cursor _cursor = b6.b_2.b(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      // Each row is built through the three-argument ClassYear constructor instead of setters.
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassYear _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item = new ClassYear(_tmpId,_tmpName,_tmpCachedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public ClassYear getClassYear(long id) {
    final String _sql = "SELECT * FROM class_years WHERE _id = ? LIMIT 1";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.F0(_argIndex, id);

    db.T();
    final Cursor _cursor = b6.b_2.b(db, _statement, false, null);

    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfName = b6.a_2.e(_cursor, "name");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final ClassYear _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result = new ClassYear(_tmpId,_tmpName,_tmpCachedAt);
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

  public static List empty() {
    return Collections.emptyList();
  }

  public long insertRow(ClassYear classYear) {
    long result;
    db.T();
    db.U();
    try {
      result = __insertAdapter.k(classYear);
      db.v0();
    } finally {
      db.Y();
    }
    return result;
  }

  public void updateRow(ClassYear classYear) {
    db.T();
    db.U();
    try {
      __updateAdapter.j(classYear);
      db.v0();
    } finally {
      db.Y();
    }
  }

  public void deleteRow(ClassYear classYear) {
    db.T();
    db.U();
    try {
      __deleteAdapter.j(classYear);
      db.v0();
    } finally {
      db.Y();
    }
  }
}
