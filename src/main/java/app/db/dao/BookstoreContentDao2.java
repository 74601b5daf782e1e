package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.BookstoreContent;

/**
 * Data access for the bookstore_contents table. Unlike the kudos participant DAO, it binds and
 * reads nullable text columns with explicit SQL NULL handling.
 */
public final class BookstoreContentDao2 implements BookstoreContentDao {
  private final x5.r_2 __db;

  private final x5.j_2 __insertAdapterOfBookstoreContent;

  private final x5.i_2 __deleteAdapterOfBookstoreContent;

  private final x5.i_2 __updateAdapterOfBookstoreContent;

  private final x5.x_2 __preparedStmtOfDeleteAll;

  public BookstoreContentDao2(final x5.r_2 __db) {
    this.__db = __db;
    this.__insertAdapterOfBookstoreContent = new x5.j_2(__db) {
      @Override
      protected String e() {
        // nullif(?, 0) turns an id of 0 into NULL. SQLite then assigns a new rowid, so a new
        // entity with id 0 gets a generated key. Any other id replaces an existing row with that
        // id.
        return "INSERT OR REPLACE INTO `bookstore_contents` (`_id`,`title`,`identifier`,`href`,`bookstore_book_id`,`bookstore_book_title`,`bookstore_book_thumbnail`,`links_children`,`cached_at`,`is_offline`,`is_failed_upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindInsert(statement, (BookstoreContent) entity);
      }

      // Each nullable String is bound through the NULL branch when it is null. Positions 1 to 11
      // follow the INSERT column order.
      protected void bindInsert(final e6.k_2 statement,
          final BookstoreContent entity) {
        statement.F0(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.Q0(2);
        } else {
          statement.v0(2, entity.getTitle());
        }
        if (entity.getIdentifier() == null) {
          statement.Q0(3);
        } else {
          statement.v0(3, entity.getIdentifier());
        }
        if (entity.getHref() == null) {
          statement.Q0(4);
        } else {
          statement.v0(4, entity.getHref());
        }
        statement.F0(5, entity.getBookstoreBookId());
        if (entity.getBookstoreBookTitle() == null) {
          statement.Q0(6);
        } else {
          statement.v0(6, entity.getBookstoreBookTitle());
        }
        if (entity.getBookstoreBookThumbnail() == null) {
          statement.Q0(7);
        } else {
          statement.v0(7, entity.getBookstoreBookThumbnail());
        }
        if (entity.getLinksChildren() == null) {
          statement.Q0(8);
        } else {
          statement.v0(8, entity.getLinksChildren());
        }
        statement.F0(9, entity.getCachedAt());
        final int _offline;
        // Both flags are stored as 1 or 0. Reads treat any non-zero value as true.
        _offline = entity.isOffline() ? 1 : 0;
        statement.F0(10, _offline);
        final int _failedUpload;
        _failedUpload = entity.isFailedUpload() ? 1 : 0;
        statement.F0(11, _failedUpload);
      }
    };
    this.__deleteAdapterOfBookstoreContent = new x5.i_2(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `bookstore_contents` WHERE `_id` = ?";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindDelete(statement, (BookstoreContent) entity);
      }

      protected void bindDelete(final e6.k_2 statement,
          final BookstoreContent entity) {
        statement.F0(1, entity.getId());
      }
    };
    this.__updateAdapterOfBookstoreContent = new x5.i_2(__db) {
      @Override
      protected String e() {
        // The WHERE clause uses the twelfth placeholder. There is no nullif here, so an id of 0
        // only updates a row whose _id is actually 0.
        return "UPDATE OR ABORT `bookstore_contents` SET `_id` = ?,`title` = ?,`identifier` = ?,`href` = ?,`bookstore_book_id` = ?,`bookstore_book_title` = ?,`bookstore_book_thumbnail` = ?,`links_children` = ?,`cached_at` = ?,`is_offline` = ?,`is_failed_upload` = ? WHERE `_id` = ?";
      }

      @Override
      protected void i(final e6.k_2 statement, final Object entity) {
        bindUpdate(statement, (BookstoreContent) entity);
      }

      protected void bindUpdate(final e6.k_2 statement,
          final BookstoreContent entity) {
        statement.F0(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.Q0(2);
        } else {
          statement.v0(2, entity.getTitle());
        }
        if (entity.getIdentifier() == null) {
          statement.Q0(3);
        } else {
          statement.v0(3, entity.getIdentifier());
        }
        if (entity.getHref() == null) {
          statement.Q0(4);
        } else {
          statement.v0(4, entity.getHref());
        }
        statement.F0(5, entity.getBookstoreBookId());
        if (entity.getBookstoreBookTitle() == null) {
          statement.Q0(6);
        } else {
          statement.v0(6, entity.getBookstoreBookTitle());
        }
        if (entity.getBookstoreBookThumbnail() == null) {
          statement.Q0(7);
        } else {
          statement.v0(7, entity.getBookstoreBookThumbnail());
        }
        if (entity.getLinksChildren() == null) {
          statement.Q0(8);
        } else {
          statement.v0(8, entity.getLinksChildren());
        }
        statement.F0(9, entity.getCachedAt());
        final int _offline;
        _offline = entity.isOffline() ? 1 : 0;
        statement.F0(10, _offline);
        final int _failedUpload;
        _failedUpload = entity.isFailedUpload() ? 1 : 0;
        statement.F0(11, _failedUpload);
        // Position 12 fills the WHERE _id, which is separate from the SET `_id` bound at position
        // 1.
        statement.F0(12, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new x5.x_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM bookstore_contents";
        return _query;
      }
    };
  }

  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * This follows the same transaction order as the other writes. The end call in finally commits
   * only if the success mark was reached.
   */
  public void updateContent(final BookstoreContent bookstoreContent) {
    __db.T();
    __db.U();
    try {
      __updateAdapterOfBookstoreContent.j(bookstoreContent);
      __db.v0();
    } finally {
      __db.Y();
    }
  }

  @Override
  public void deleteAll() {
    __db.T();
    // The prepared statement is acquired outside the transaction. The outer finally always
    // releases it, even if the inner block fails.
    final e6.k_2 _stmt = __preparedStmtOfDeleteAll.b();
    try {
      __db.U();
      try {
        _stmt.x();
        __db.v0();
      } finally {
        __db.Y();
      }
    } finally {
      __preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public List getAllSorted(final String orderBy) {
    // The sort key is bound as a literal value. The ORDER BY term is constant and does not pick a
    // column.
    final String _sql = "SELECT * FROM bookstore_contents ORDER BY ?";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.v0(_argIndex, orderBy);
    __db.T();
    final Cursor _cursor = b6.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfTitle = b6.a_2.e(_cursor, "title");
      final int _cursorIndexOfIdentifier = b6.a_2.e(_cursor, "identifier");
      final int _cursorIndexOfHref = b6.a_2.e(_cursor, "href");
      final int _cursorIndexOfBookstoreBookId = b6.a_2.e(_cursor, "bookstore_book_id");
      final int _cursorIndexOfBookstoreBookTitle = b6.a_2.e(_cursor, "bookstore_book_title");
      final int _cursorIndexOfBookstoreBookThumbnail = b6.a_2.e(_cursor, "bookstore_book_thumbnail");
      final int _cursorIndexOfLinksChildren = b6.a_2.e(_cursor, "links_children");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = b6.a_2.e(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = b6.a_2.e(_cursor, "is_failed_upload");
      // An empty table gives an empty list, never null.
      final List<BookstoreContent> _result = new ArrayList<BookstoreContent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookstoreContent _item;
        // The entity is built empty and then filled through setters. Every column is read, so
        // every field is set from the row.
        _item = new BookstoreContent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // The isNull check keeps an SQL NULL as a Java null, rather than relying on what getString
        // returns for NULL.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _item.setHref(_tmpHref);
        final long _tmpBookstoreBookId;
        _tmpBookstoreBookId = _cursor.getLong(_cursorIndexOfBookstoreBookId);
        _item.setBookstoreBookId(_tmpBookstoreBookId);
        final String _tmpBookstoreBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookTitle)) {
          _tmpBookstoreBookTitle = null;
        } else {
          _tmpBookstoreBookTitle = _cursor.getString(_cursorIndexOfBookstoreBookTitle);
        }
        _item.setBookstoreBookTitle(_tmpBookstoreBookTitle);
        final String _tmpBookstoreBookThumbnail;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookThumbnail)) {
          _tmpBookstoreBookThumbnail = null;
        } else {
          _tmpBookstoreBookThumbnail = _cursor.getString(_cursorIndexOfBookstoreBookThumbnail);
        }
        _item.setBookstoreBookThumbnail(_tmpBookstoreBookThumbnail);
        final String _tmpLinksChildren;
        if (_cursor.isNull(_cursorIndexOfLinksChildren)) {
          _tmpLinksChildren = null;
        } else {
          _tmpLinksChildren = _cursor.getString(_cursorIndexOfLinksChildren);
        }
        _item.setLinksChildren(_tmpLinksChildren);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _rawIsOffline;
        _rawIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _rawIsOffline != 0;
        _item.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _rawIsFailedUpload;
        _rawIsFailedUpload = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _rawIsFailedUpload != 0;
        _item.setFailedUpload(_tmpIsFailedUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  @Override
  public BookstoreContent findById(final long contentId) {
    // If no row has this id, the method returns null. LIMIT 1 caps the result at one row.
    final String _sql = "SELECT * FROM bookstore_contents WHERE _id = ? LIMIT 1";
    final x5.u_2 _statement = x5.u_2.g(_sql, 1);
    int _argIndex = 1;
    _statement.F0(_argIndex, contentId);
    __db.T();
    final Cursor _cursor = b6.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
      final int _cursorIndexOfTitle = b6.a_2.e(_cursor, "title");
      final int _cursorIndexOfIdentifier = b6.a_2.e(_cursor, "identifier");
      final int _cursorIndexOfHref = b6.a_2.e(_cursor, "href");
      final int _cursorIndexOfBookstoreBookId = b6.a_2.e(_cursor, "bookstore_book_id");
      final int _cursorIndexOfBookstoreBookTitle = b6.a_2.e(_cursor, "bookstore_book_title");
      final int _cursorIndexOfBookstoreBookThumbnail = b6.a_2.e(_cursor, "bookstore_book_thumbnail");
      final int _cursorIndexOfLinksChildren = b6.a_2.e(_cursor, "links_children");
      final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
      final int _cursorIndexOfIsOffline = b6.a_2.e(_cursor, "is_offline");
      final int _cursorIndexOfIsFailedUpload = b6.a_2.e(_cursor, "is_failed_upload");
      final BookstoreContent _result;
      if (_cursor.moveToFirst()) {
        _result = new BookstoreContent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _result.setIdentifier(_tmpIdentifier);
        final String _tmpHref;
        if (_cursor.isNull(_cursorIndexOfHref)) {
          _tmpHref = null;
        } else {
          _tmpHref = _cursor.getString(_cursorIndexOfHref);
        }
        _result.setHref(_tmpHref);
        final long _tmpBookstoreBookId;
        _tmpBookstoreBookId = _cursor.getLong(_cursorIndexOfBookstoreBookId);
        _result.setBookstoreBookId(_tmpBookstoreBookId);
        final String _tmpBookstoreBookTitle;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookTitle)) {
          _tmpBookstoreBookTitle = null;
        } else {
          _tmpBookstoreBookTitle = _cursor.getString(_cursorIndexOfBookstoreBookTitle);
        }
        _result.setBookstoreBookTitle(_tmpBookstoreBookTitle);
        final String _tmpBookstoreBookThumbnail;
        if (_cursor.isNull(_cursorIndexOfBookstoreBookThumbnail)) {
          _tmpBookstoreBookThumbnail = null;
        } else {
          _tmpBookstoreBookThumbnail = _cursor.getString(_cursorIndexOfBookstoreBookThumbnail);
        }
        _result.setBookstoreBookThumbnail(_tmpBookstoreBookThumbnail);
        final String _tmpLinksChildren;
        if (_cursor.isNull(_cursorIndexOfLinksChildren)) {
          _tmpLinksChildren = null;
        } else {
          _tmpLinksChildren = _cursor.getString(_cursorIndexOfLinksChildren);
        }
        _result.setLinksChildren(_tmpLinksChildren);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
        final boolean _tmpIsOffline;
        final int _rawIsOffline;
        _rawIsOffline = _cursor.getInt(_cursorIndexOfIsOffline);
        _tmpIsOffline = _rawIsOffline != 0;
        _result.setOffline(_tmpIsOffline);
        final boolean _tmpIsFailedUpload;
        final int _rawIsFailedUpload;
        _rawIsFailedUpload = _cursor.getInt(_cursorIndexOfIsFailedUpload);
        _tmpIsFailedUpload = _rawIsFailedUpload != 0;
        _result.setFailedUpload(_tmpIsFailedUpload);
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
  public void update(final Object object) {
    updateContent((BookstoreContent) object);
  }



  @Override
  public void delete(final Object object) {
    deleteContent((BookstoreContent) object);
  }



  @Override
  public long insert(final Object object) {
    return insertContent((BookstoreContent) object);
  }

  /**
   * The returned long comes from the insert adapter within the transaction. For an entity with id
   * 0, the database generates the key because of nullif.
   */
  public long insertContent(final BookstoreContent bookstoreContent) {
    __db.T();
    __db.U();
    try {
      final long _result = __insertAdapterOfBookstoreContent.k(bookstoreContent);
      __db.v0();
      return _result;
    } finally {
      __db.Y();
    }
  }

  /**
   * Only the id is bound, so the other fields of the argument are ignored. A missing row means
   * nothing is deleted.
   */
  public void deleteContent(final BookstoreContent bookstoreContent) {
    __db.T();
    __db.U();
    try {
      __deleteAdapterOfBookstoreContent.j(bookstoreContent);
      __db.v0();
    } finally {
      __db.Y();
    }
  }
}
