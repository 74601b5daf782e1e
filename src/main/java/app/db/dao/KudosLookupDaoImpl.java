/*
 * Keeps KudosLookup records in the `kudos_lookups` table through Room. The constructor prepares
 * insert, delete and update adapters plus a shared delete-all statement on one RoomDatabase. Every
 * write method first runs Room's suspending-transaction check and then begins a transaction. It
 * passes the entity to the matching helper, marks success only if that call returns, and ends the
 * transaction in finally. Reads acquire a pooled RoomSQLiteQuery, map cursor columns by name onto
 * new KudosLookup objects, and close the cursor and release the query in finally. is_positive is
 * stored as 1 or 0.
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

import uk.co.pelrevan.android.db.entities.KudosLookup;

public final class KudosLookupDaoImpl implements KudosLookupDao {
   /**
    * Shared by all the adapters and statements built in the constructor.
    */
   private final RoomDatabase db;

   /**
    * INSERT OR REPLACE adapter: inserting a lookup whose id is already stored replaces that row.
    */
   private final EntityInsertionAdapter insertAdapter;

   private final EntityDeletionOrUpdateAdapter deleteAdapter;

   /**
    * Rewrites all seven columns of the row matching the lookup's id, aborting the statement on a
    * constraint violation.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   /**
    * Reused compiled DELETE; deleteAll() acquires and releases it on each call.
    */
   private final SharedSQLiteStatement deleteAllStatement;

   public KudosLookupDaoImpl(final RoomDatabase db) {
      this.db = db;
      this.insertAdapter = new EntityInsertionAdapter(db) {
         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `kudos_lookups` (`_id`,`school_id`,`lookup_type`,`description`,`is_positive`,`code`,`cached_at`) VALUES (?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         // Positions 1 to 7 match the column list in createQuery(), so the two must change
         // together.
         protected void bind(SupportSQLiteStatement statement, KudosLookup entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getSchoolId());
            statement.bindString(3, entity.getLookupType());
            statement.bindString(4, entity.getDescription());
            // is_positive is stored as 1 for true and 0 for false.
            statement.bindLong(5, (long)(entity.isPositive() ? 1 : 0));
            statement.bindString(6, entity.getCode());
            statement.bindLong(7, entity.getCachedAt());
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `kudos_lookups` WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         protected void bind(SupportSQLiteStatement statement, KudosLookup entity) {
            // Only the id is bound; a lookup id that is not stored deletes nothing.
            statement.bindLong(1, entity.getId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `kudos_lookups` SET `_id` = ?,`school_id` = ?,`lookup_type` = ?,`description` = ?,`is_positive` = ?,`code` = ?,`cached_at` = ? WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         // Placeholders 1 to 7 are the SET values and 8 is the WHERE key, both taken from getId().
         // A lookup with id 3 yields SET `_id` = 3, ... WHERE `_id` = 3, so the key is rewritten
         // to itself.
         protected void bind(SupportSQLiteStatement statement, KudosLookup entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getSchoolId());
            statement.bindString(3, entity.getLookupType());
            statement.bindString(4, entity.getDescription());
            statement.bindLong(5, (long)(entity.isPositive() ? 1 : 0));
            statement.bindString(6, entity.getCode());
            statement.bindLong(7, entity.getCachedAt());
            statement.bindLong(8, entity.getId());
         }
      };
      // No placeholders, so one compiled statement can serve every deleteAll() call.
      this.deleteAllStatement = new SharedSQLiteStatement(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM kudos_lookups";
         }
      };
   }

   /**
    * Returns the immutable shared empty list; adding to it throws UnsupportedOperationException.
    */
   public static List emptyList() {
      return Collections.emptyList();
   }

   public void updateLookup(final KudosLookup lookup) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // The changed-row count from handle() is discarded, so a lookup with no stored row
         // updates nothing without notice.
         this.updateAdapter.handle(lookup);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public KudosLookup findLookup(final long id) {
      // One placeholder for the id and LIMIT 1, so at most one row is read.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM kudos_lookups WHERE _id = ? LIMIT 1", 1);
      _statement.bindLong(1, id);
      this.db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      KudosLookup found;
      try {
         // Indices are resolved by column name before any row is read; a missing column throws
         // here.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         final int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
         final int _cursorIndexOfLookupType = CursorUtil.getColumnIndexOrThrow(_cursor, "lookup_type");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfIsPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_positive");
         final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
         final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         final KudosLookup _result;
         // An empty cursor gives a null result instead of an exception.
         if (_cursor.moveToFirst()) {
            _result = new KudosLookup();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setSchoolId(_cursor.getLong(_cursorIndexOfSchoolId));
            _result.setLookupType(_cursor.getString(_cursorIndexOfLookupType));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            // Any nonzero is_positive counts as true, matching the 1/0 the adapters write.
            _result.setPositive(_cursor.getInt(_cursorIndexOfIsPositive) != 0);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
         } else {
            _result = null;
         }

         found = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return found;
   }

   @Override
   public void deleteAll() {
      this.db.assertNotSuspendingTransaction();
      // The compiled statement is given back via release() even if the delete or endTransaction() throws.
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();

      try {
         this.db.beginTransaction();

         // executeUpdateDelete() returns the number of deleted rows, which is ignored.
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
      // The sort order is written into the SQL text; a bound value would sort by a constant.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM kudos_lookups ORDER BY " + sortOrder, 0);

      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      List items;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfSchoolId = CursorUtil.getColumnIndexOrThrow(_cursor, "school_id");
         int _cursorIndexOfLookupType = CursorUtil.getColumnIndexOrThrow(_cursor, "lookup_type");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfIsPositive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_positive");
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
         int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         // Presized from the row count; an empty table returns an empty list, not null.
         List<KudosLookup> _result = new ArrayList<>(_cursor.getCount());

         // Each row gets a fresh KudosLookup, appended in the order the ORDER BY produced.
         while(_cursor.moveToNext()) {
            KudosLookup _item;
            _item = new KudosLookup();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setSchoolId(_cursor.getLong(_cursorIndexOfSchoolId));
            _item.setLookupType(_cursor.getString(_cursorIndexOfLookupType));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            // Nonzero means positive and zero means not, the same rule findLookup uses.
            boolean positive = false;
            if (_cursor.getInt(_cursorIndexOfIsPositive) != 0) {
               positive = true;
            }

            _item.setPositive(positive);
            _item.setCode(_cursor.getString(_cursorIndexOfCode));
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
      // Cast for the generic EntityDao signature; an argument that is not a KudosLookup throws
      // ClassCastException before the transaction starts.
      this.updateLookup((KudosLookup)entity);
   }

   @Override
   public void delete(Object entity) {
      this.deleteLookup((KudosLookup)entity);
   }

   @Override
   public long insert(Object entity) {
      return this.insertLookup((KudosLookup)entity);
   }

   /**
    * The result of insertAndReturnId() is kept before endTransaction() runs in finally and is returned to the caller.
    */
   public long insertLookup(final KudosLookup lookup) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long id;
      try {
         // insertAndReturnId gives the row id of the new row, or -1 if SQLite reports failure
         // without an exception.
         long _result = this.insertAdapter.insertAndReturnId(lookup);
         this.db.setTransactionSuccessful();
         id = _result;
      } finally {
         this.db.endTransaction();
      }

      return id;
   }

   public void deleteLookup(final KudosLookup lookup) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // Runs in its own transaction; the count of removed rows is not returned.
         this.deleteAdapter.handle(lookup);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }
}
