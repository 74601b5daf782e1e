package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.SchoolSearchStudent;

/**
 * Persists SchoolSearchStudent rows in school_search_students.
 */
public final class SchoolSearchStudentDaoImpl implements SchoolSearchStudentDao {
  private final x5.r_2 mDb;

  private final x5.j_2 mInsertAdapter;

  private final x5.i_2 mDeleteAdapter;

  private final x5.i_2 mUpdateAdapter;

  private final x5.x_2 mClearStatement;

  public SchoolSearchStudentDaoImpl(x5.r_2 database) {
    this.mDb = database;
    this.mInsertAdapter = new x5.j_2(database) {
      @Override
      protected String e() {
        // nullif(?, 0) turns an id of 0 into NULL; for example, an unsaved student with id 0 gets
        // a new id from the database, while any other id is upserted.
        return "INSERT OR REPLACE INTO `school_search_students` (`_id`,`forename`,`surname`,`avatar_url`,`reg_group_id`,`reg_group_name`,`year`,`cached_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(e6.k_2 stmt,
          Object entity) {
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(e6.k_2 stmt,
          SchoolSearchStudent value) {
        stmt.F0(1, value.getId());
        stmt.v0(2, value.getForename());
        stmt.v0(3, value.getSurname());
        stmt.v0(4, value.getAvatarUrl());
        stmt.F0(5, value.getRegGroupId());
        stmt.v0(6, value.getRegGroupName());
        stmt.v0(7, value.getYear());
        stmt.F0(8, value.getCachedAt());
      }
    };
    this.mDeleteAdapter = new x5.i_2(database) {
      @Override
      protected String e() {
        return "DELETE FROM `school_search_students` WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 stmt,
          Object entity) {
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(e6.k_2 stmt,
          SchoolSearchStudent value) {
        stmt.F0(1, value.getId());
      }
    };
    this.mUpdateAdapter = new x5.i_2(database) {
      @Override
      protected String e() {
        // _id is bound twice; parameter 9 in WHERE identifies the row being changed.
        return "UPDATE OR ABORT `school_search_students` SET `_id` = ?,`forename` = ?,`surname` = ?,`avatar_url` = ?,`reg_group_id` = ?,`reg_group_name` = ?,`year` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void i(e6.k_2 stmt,
          Object entity) {
        bindValues(stmt, (SchoolSearchStudent) entity);
      }

      protected void bindValues(e6.k_2 stmt,
          SchoolSearchStudent value) {
        stmt.F0(1, value.getId());
        stmt.v0(2, value.getForename());
        stmt.v0(3, value.getSurname());
        stmt.v0(4, value.getAvatarUrl());
        stmt.F0(5, value.getRegGroupId());
        stmt.v0(6, value.getRegGroupName());
        stmt.v0(7, value.getYear());
        stmt.F0(8, value.getCachedAt());
        // This must be the same id as parameter 1, so the row is matched by its current key.
        stmt.F0(9, value.getId());
      }
    };
    this.mClearStatement = new x5.x_2(database) {
      @Override
      public String e() {
        return "DELETE FROM school_search_students";
      }
    };
  }

  public static List getConverters() {
    return Collections.emptyList();
  }

  // Columns missing from the cursor fall back to 0 or null.
  private SchoolSearchStudent readStudent(Cursor cursor) {
    long id;
    String forename;
    String surname;
    String avatarUrl;
    long regGroupId;
    String regGroupName;
    String year;
    long cachedAt;
    // This lookup returns -1 when a column is absent, which lets caller-built queries select only
    // some columns.
    int _cursorIndexOfId = b6.a_2.d(cursor, "_id");
    int _cursorIndexOfForename = b6.a_2.d(cursor, "forename");
    int _cursorIndexOfSurname = b6.a_2.d(cursor, "surname");
    int _cursorIndexOfAvatarUrl = b6.a_2
        .d(cursor, "avatar_url");
    int _cursorIndexOfRegGroupId = b6.a_2
        .d(cursor, "reg_group_id");
    int _cursorIndexOfRegGroupName = b6.a_2
        .d(cursor, "reg_group_name");
    int _cursorIndexOfYear = b6.a_2.d(cursor, "year");
    int _cursorIndexOfCachedAt = b6.a_2
        .d(cursor, "cached_at");

    // A missing id column yields 0, and the other long columns fall back to 0 in the same way.
    if (_cursorIndexOfId == -1) {
      id = 0L;
    } else {
      id = cursor.getLong(_cursorIndexOfId);
    }

    if (_cursorIndexOfForename == -1) {
      forename = null;
    } else {
      forename = cursor.getString(_cursorIndexOfForename);
    }

    if (_cursorIndexOfSurname == -1) {
      surname = null;
    } else {
      surname = cursor.getString(_cursorIndexOfSurname);
    }

    if (_cursorIndexOfAvatarUrl == -1) {
      avatarUrl = null;
    } else {
      avatarUrl = cursor.getString(_cursorIndexOfAvatarUrl);
    }

    if (_cursorIndexOfRegGroupId == -1) {
      regGroupId = 0L;
    } else {
      regGroupId = cursor.getLong(_cursorIndexOfRegGroupId);
    }

    if (_cursorIndexOfRegGroupName == -1) {
      regGroupName = null;
    } else {
      regGroupName = cursor.getString(_cursorIndexOfRegGroupName);
    }

    if (_cursorIndexOfYear == -1) {
      year = null;
    } else {
      year = cursor.getString(_cursorIndexOfYear);
    }

    if (_cursorIndexOfCachedAt == -1) {
      cachedAt = 0L;
    } else {
      cachedAt = cursor.getLong(_cursorIndexOfCachedAt);
    }

    return new SchoolSearchStudent(id, forename, surname, avatarUrl, regGroupId,
        regGroupName, year, cachedAt);
  }

  public long insertStudent(SchoolSearchStudent item) {
    this.mDb.T();
    this.mDb.U();
    try {
      // Returns the insert adapter's result, which here can be a newly generated id when the id
      // was 0.
      long insertAndReturnId = this.mInsertAdapter.k(item);
      this.mDb.v0();
      return insertAndReturnId;
    } finally {
      this.mDb.Y();
    }
  }

  public void deleteStudent(SchoolSearchStudent item) {
    this.mDb.T();
    this.mDb.U();
    try {
      this.mDeleteAdapter.j(item);
      this.mDb.v0();
    } finally {
      this.mDb.Y();
    }
  }

  public void updateStudent(SchoolSearchStudent item) {
    this.mDb.T();
    this.mDb.U();
    try {
      this.mUpdateAdapter.j(item);
      this.mDb.v0();
    } finally {
      this.mDb.Y();
    }
  }

  @Override
  public SchoolSearchStudent findById(long id) {
    // Returns null when no row matches.
    SchoolSearchStudent _result;
    x5.u_2 _statement = x5.u_2
        .g("SELECT * FROM school_search_students WHERE _id = ? LIMIT 1", 1);
    _statement.F0(1, id);
    this.mDb.T();
    Cursor _cursor = b6.b_2.b(this.mDb, _statement, false, null);
    try {
      int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      int _cursorIndexOfForename = b6.a_2
          .e(_cursor, "forename");
      int _cursorIndexOfSurname = b6.a_2
          .e(_cursor, "surname");
      int _cursorIndexOfAvatarUrl = b6.a_2
          .e(_cursor, "avatar_url");
      int _cursorIndexOfRegGroupId = b6.a_2
          .e(_cursor, "reg_group_id");
      int _cursorIndexOfRegGroupName = b6.a_2
          .e(_cursor, "reg_group_name");
      int _cursorIndexOfYear = b6.a_2.e(_cursor, "year");
      int _cursorIndexOfCachedAt = b6.a_2
          .e(_cursor, "cached_at");

      if (_cursor.moveToFirst()) {
        // Unlike the other finders, this path does not check text columns with isNull, so a NULL
        // reaches the constructor as whatever getString returns.
        _result = new SchoolSearchStudent(_cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfForename),
            _cursor.getString(_cursorIndexOfSurname),
            _cursor.getString(_cursorIndexOfAvatarUrl),
            _cursor.getLong(_cursorIndexOfRegGroupId),
            _cursor.getString(_cursorIndexOfRegGroupName),
            _cursor.getString(_cursorIndexOfYear),
            _cursor.getLong(_cursorIndexOfCachedAt));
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
    this.mDb.T();
    // The clear statement is released in the outer finally even if the transaction fails.
    e6.k_2 _stmt = this.mClearStatement.b();
    try {
      this.mDb.U();
      try {
        _stmt.x();
        this.mDb.v0();
      } finally {
        this.mDb.Y();
      }
    } finally {
      this.mClearStatement.h(_stmt);
    }
  }

  @Override
  public List<SchoolSearchStudent> query(e6.j_2 query) {
    this.mDb.T();
    Cursor _cursor = b6.b_2.b(this.mDb, query, false, null);
    try {
      // The result is an empty list, not null, when the query returns no rows.
      List<SchoolSearchStudent> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readStudent(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // EntityDao entry points, forwarding to the typed methods.
  @Override
  public void update(Object item) {
    updateStudent((SchoolSearchStudent) item);
  }

  @Override
  public void delete(Object item) {
    deleteStudent((SchoolSearchStudent) item);
  }

  @Override
  public long insert(Object item) {
    return insertStudent((SchoolSearchStudent) item);
  }
}
