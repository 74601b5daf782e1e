/*
 * Stores and reads Book records in the SQLite `books` table through Room. The constructor builds
 * four prepared helpers on the shared RoomDatabase: an insert adapter, a delete adapter, an update
 * adapter and a delete-all statement. Each write method hands its Book to one of them inside a
 * transaction. The two query methods bind their id or put their sort order into a pooled
 * RoomSQLiteQuery, walk the cursor, map each column by name onto a new Book, then close the cursor
 * and release the query. Booleans are stored as 1 or 0, and the two date fields as long values.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Book;

/**
 * Data access for the `books` table. Each write method wraps its statement between assertNotSuspendingTransaction()/beginTransaction() and a
 * finally that calls endTransaction(). setTransactionSuccessful() is reached only when the statement did not throw.
 */
public final class BookDaoImpl implements BookDao {
   /**
    * Every adapter and statement below is tied to this database, and every method runs its work
    * against it.
    */
   private final RoomDatabase db;

   /**
    * Built once and reused for every insert; because its SQL is INSERT OR REPLACE, a Book whose id
    * is already stored replaces that row instead of raising a constraint error.
    */
   private final EntityInsertionAdapter insertAdapter;

   /**
    * Matches on _id alone, so only the Book's id matters for a delete.
    */
   private final EntityDeletionOrUpdateAdapter deleteAdapter;

   /**
    * Writes all twelve columns of the row whose _id equals the Book's id; UPDATE OR ABORT makes a
    * constraint violation abort the statement with an exception.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   /**
    * One compiled DELETE reused across deleteAll() calls; each acquire() must be paired with
    * release().
    */
   private final SharedSQLiteStatement deleteAllStatement;

   public BookDaoImpl(final RoomDatabase db) {
      this.db = db;
      this.insertAdapter = new EntityInsertionAdapter(db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `books` (`_id`,`title`,`description`,`long_description`,`book_url`,`thumbnail_url`,`first_exam_on`,`first_teaching_on`,`product_key`,`is_purchased`,`local_uri`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (Book)entity);
         }

         // Placeholder positions 1 to 12 follow the column list in createQuery(); moving a column
         // in one without the other stores values in the wrong columns.
         protected void bind(SupportSQLiteStatement statement, Book entity) {
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getTitle());
            statement.bindString(3, entity.getDescription());
            statement.bindString(4, entity.getLongDescription());
            statement.bindString(5, entity.getBookUrlRaw());
            statement.bindString(6, entity.getThumbnailUrlRaw());
            statement.bindLong(7, entity.getFirstExamOnMillis());
            statement.bindLong(8, entity.getFirstTeachingOnMillis());
            statement.bindString(9, entity.getProductKey());
            // is_purchased holds 1 for true and 0 for false; the readers below treat any nonzero
            // value as true.
            statement.bindLong(10, (long)(entity.isPurchased() ? 1 : 0));
            // local_uri is the only column here checked for null, because Android's bindString
            // does not accept null; a missing URI is stored as SQL NULL and comes back as null.
            if (entity.getLocalUriRaw() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getLocalUriRaw());
            }

            statement.bindLong(12, entity.getCachedAt());
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `books` WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (Book)entity);
         }

         // Only the id is bound, so a Book carrying just its id is enough; an id with no stored
         // row deletes nothing and raises no error.
         protected void bind(SupportSQLiteStatement statement, Book entity) {
            statement.bindLong(1, entity.getId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `books` SET `_id` = ?,`title` = ?,`description` = ?,`long_description` = ?,`book_url` = ?,`thumbnail_url` = ?,`first_exam_on` = ?,`first_teaching_on` = ?,`product_key` = ?,`is_purchased` = ?,`local_uri` = ?,`cached_at` = ? WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (Book)entity);
         }

         // Binds the twelve SET values in column order and then the WHERE key at 13. Both come
         // from getId(), so for a Book with id 7 the statement becomes SET `_id` = 7, ... WHERE
         // `_id` = 7, and the row keeps its key.
         protected void bind(SupportSQLiteStatement statement, Book entity) {
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getTitle());
            statement.bindString(3, entity.getDescription());
            statement.bindString(4, entity.getLongDescription());
            statement.bindString(5, entity.getBookUrlRaw());
            statement.bindString(6, entity.getThumbnailUrlRaw());
            statement.bindLong(7, entity.getFirstExamOnMillis());
            statement.bindLong(8, entity.getFirstTeachingOnMillis());
            statement.bindString(9, entity.getProductKey());
            statement.bindLong(10, (long)(entity.isPurchased() ? 1 : 0));
            if (entity.getLocalUriRaw() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getLocalUriRaw());
            }

            statement.bindLong(12, entity.getCachedAt());
            // If no row has this id, the update changes nothing and no error is raised.
            statement.bindLong(13, entity.getId());
         }
      };
      // No placeholders and no filter, so the compiled statement carries no per-call values and
      // can be shared.
      this.deleteAllStatement = new SharedSQLiteStatement(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM books";
         }
      };
   }

   /**
    * Collections.emptyList() is immutable: adding to the returned list throws
    * UnsupportedOperationException.
    */
   public static List emptyList() {
      return Collections.emptyList();
   }

   /**
    * Runs the update between beginTransaction() and endTransaction(). endTransaction() sits in finally, so it runs whether or not the
    * adapter throws, and setTransactionSuccessful() is skipped on failure.
    */
   public void updateBook(final Book book) {
      // Room's check that no suspending transaction is in progress, made before this blocking
      // write starts its own transaction.
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // handle() reports how many rows changed, but that count is dropped, so updateBook gives
         // no sign of whether a row matched.
         this.updateAdapter.handle(book);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public Book findById(final long id) {
      // Pooled query with one placeholder, to which the id is bound as argument 1; LIMIT 1 keeps
      // at most one row.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books WHERE _id = ? LIMIT 1", 1);
      _statement.bindLong(1, id);
      this.db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      Book found;
      try {
         // Column positions are looked up by name, so the order in which SELECT * returns columns
         // does not matter; if a column is missing, getColumnIndexOrThrow throws before any row is
         // read.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
         final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "book_url");
         final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
         final int _cursorIndexOfFirstExamOn = CursorUtil.getColumnIndexOrThrow(_cursor, "first_exam_on");
         final int _cursorIndexOfFirstTeachingOn = CursorUtil.getColumnIndexOrThrow(_cursor, "first_teaching_on");
         final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
         final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
         final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
         final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         final Book _result;
         // With no matching row, moveToFirst() is false and the method returns null rather than
         // throwing.
         if (_cursor.moveToFirst()) {
            _result = new Book();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setLongDescription(_cursor.getString(_cursorIndexOfLongDescription));
            _result.setBookUrlRaw(_cursor.getString(_cursorIndexOfBookUrl));
            _result.setThumbnailUrlRaw(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _result.setFirstExamOnMillis(_cursor.getLong(_cursorIndexOfFirstExamOn));
            _result.setFirstTeachingOnMillis(_cursor.getLong(_cursorIndexOfFirstTeachingOn));
            _result.setProductKey(_cursor.getString(_cursorIndexOfProductKey));
            // Any nonzero stored value counts as purchased, so 1 and 2 both give true and 0 gives
            // false.
            _result.setPurchased(_cursor.getInt(_cursorIndexOfIsPurchased) != 0);
            String localUri;
            // isNull is tested first so that a NULL local_uri maps to a null field, the reverse of
            // the bindNull case on insert and update.
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
               localUri = null;
            } else {
               localUri = _cursor.getString(_cursorIndexOfLocalUri);
            }

            _result.setLocalUriRaw(localUri);
            _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
         } else {
            _result = null;
         }

         found = _result;
      } finally {
         // The cursor is closed and release() is called in finally, so both happen even if mapping a row
         // throws.
         _cursor.close();
         _statement.release();
      }

      return found;
   }

   @Override
   public void deleteAll() {
      this.db.assertNotSuspendingTransaction();
      // The statement from acquire() is handed back through release() in the outer finally. This happens even
      // when beginTransaction(), executeUpdateDelete() or endTransaction() throws.
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();

      try {
         this.db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
         } finally {
            this.db.endTransaction();
         }

      } finally {
         this.deleteAllStatement.release(_stmt);
      }
   }

   @Override
   public List getAllOrdered(final String sortOrder) {
      // The sort order is placed in the SQL text, not bound as a placeholder value.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM books ORDER BY " + sortOrder, 0);

      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      List items;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
         int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "book_url");
         int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
         int _cursorIndexOfFirstExamOn = CursorUtil.getColumnIndexOrThrow(_cursor, "first_exam_on");
         int _cursorIndexOfFirstTeachingOn = CursorUtil.getColumnIndexOrThrow(_cursor, "first_teaching_on");
         int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
         int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "is_purchased");
         int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
         int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         // The list is sized from the row count; an empty table yields an empty list, not null.
         List<Book> _result = new ArrayList<>(_cursor.getCount());

         // moveToNext() starts before the first row, so every row is visited once, in the order
         // the ORDER BY produced.
         while(_cursor.moveToNext()) {
            Book _item;
            _item = new Book();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setLongDescription(_cursor.getString(_cursorIndexOfLongDescription));
            _item.setBookUrlRaw(_cursor.getString(_cursorIndexOfBookUrl));
            _item.setThumbnailUrlRaw(_cursor.getString(_cursorIndexOfThumbnailUrl));
            _item.setFirstExamOnMillis(_cursor.getLong(_cursorIndexOfFirstExamOn));
            _item.setFirstTeachingOnMillis(_cursor.getLong(_cursorIndexOfFirstTeachingOn));
            _item.setProductKey(_cursor.getString(_cursorIndexOfProductKey));
            // Same nonzero rule as findById: 0 gives false, anything else gives true.
            boolean purchased = false;
            if (_cursor.getInt(_cursorIndexOfIsPurchased) != 0) {
               purchased = true;
            }

            _item.setPurchased(purchased);
            String localUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
               localUri = null;
            } else {
               localUri = _cursor.getString(_cursorIndexOfLocalUri);
            }

            _item.setLocalUriRaw(localUri);
            _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
            _result.add(_item);
         }

         items = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return items;
   }

   @Override
   public void update(Object entity) {
      // Cast for the generic EntityDao signature; an object that is not a Book throws
      // ClassCastException before any transaction opens.
      this.updateBook((Book)entity);
   }

   @Override
   public void delete(Object entity) {
      this.deleteBook((Book)entity);
   }

   @Override
   public long insert(Object entity) {
      // Returns insertBook's row id unchanged.
      return this.insertBook((Book)entity);
   }

   /**
    * Returns the value from the insert adapter's insertAndReturnId(). The value is captured before endTransaction() runs in
    * finally.
    */
   public long insertBook(final Book book) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long id;
      try {
         // insertAndReturnId returns the row id of the inserted row, or -1 if SQLite reports that
         // the insert failed without throwing.
         long _result = this.insertAdapter.insertAndReturnId(book);
         this.db.setTransactionSuccessful();
         id = _result;
      } finally {
         this.db.endTransaction();
      }

      return id;
   }

   public void deleteBook(final Book book) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // The number of rows removed is not returned; deleting a Book whose id is not stored
         // still commits the empty transaction.
         this.deleteAdapter.handle(book);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }
}
