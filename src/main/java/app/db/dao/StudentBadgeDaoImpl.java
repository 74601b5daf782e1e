/*
 * Keeps StudentBadge records in the `student_badges` table through Room. Insert, delete and update
 * adapters and a shared delete-all statement are built once on the RoomDatabase passed to the
 * constructor. Each write method hands its badge to one of them inside its own transaction. Reads
 * bind their id or put their sort order into a pooled RoomSQLiteQuery, map the eleven columns by
 * name onto fresh StudentBadge objects, and close the cursor and release the query in finally.
 * Unlike update, insert passes the id through nullif(?, 0), so a badge with id 0 is stored with a
 * NULL key instead of 0.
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

import uk.co.pelrevan.android.db.entities.StudentBadge;

/**
 * Data access for the `student_badges` table. Write methods follow the same assertNotSuspendingTransaction()/beginTransaction() and finally
 * endTransaction() pattern as the book DAO.
 */
public final class StudentBadgeDaoImpl implements StudentBadgeDao {
   /**
    * Database behind every adapter and statement in this class.
    */
   private final RoomDatabase db;

   /**
    * INSERT OR REPLACE adapter: a badge whose nonzero id is already stored replaces that row.
    */
   private final EntityInsertionAdapter insertAdapter;

   /**
    * Deletes by _id only; other fields are ignored.
    */
   private final EntityDeletionOrUpdateAdapter deleteAdapter;

   /**
    * UPDATE OR ABORT adapter that rewrites all eleven columns of the row with the badge's id.
    */
   private final EntityDeletionOrUpdateAdapter updateAdapter;

   /**
    * Compiled DELETE shared across deleteAll() calls; every acquire() is paired with release().
    */
   private final SharedSQLiteStatement deleteAllStatement;

   /**
    * Each helper captures db, and its createQuery() supplies the SQL text Room compiles for it.
    */
   public StudentBadgeDaoImpl(final RoomDatabase db) {
      this.db = db;
      this.insertAdapter = new EntityInsertionAdapter(db) {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns a bound 0 into NULL. A badge with getId() 0 is written with _id
            // NULL, while one with id 15 is written with _id 15 and, under OR REPLACE, overwrites
            // an existing row 15.
            return "INSERT OR REPLACE INTO `student_badges` (`_id`,`staff_member_id`,`student_id`,`kudos_reason_id`,`description`,`badge_id`,`staff_member_title`,`staff_member_surname`,`created_at`,`cached_at`,`originalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         // Positions 1 to 11 follow the column list in createQuery(); the id at position 1 is the
         // value nullif tests.
         protected void bind(SupportSQLiteStatement statement, StudentBadge entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getStaffMemberId());
            statement.bindLong(3, entity.getStudentId());
            statement.bindLong(4, entity.getKudosReasonId());
            // On Android, bindString throws for null, so description, staff title and surname need
            // non-null values for a write to succeed.
            statement.bindString(5, entity.getDescription());
            statement.bindLong(6, entity.getBadgeId());
            statement.bindString(7, entity.getStaffMemberTitle());
            statement.bindString(8, entity.getStaffMemberSurname());
            statement.bindLong(9, entity.getCreatedAt());
            statement.bindLong(10, entity.getCachedAt());
            statement.bindLong(11, entity.getOriginalId());
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `student_badges` WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         protected void bind(SupportSQLiteStatement statement, StudentBadge entity) {
            // An id with no stored row deletes nothing and raises no error.
            statement.bindLong(1, entity.getId());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `student_badges` SET `_id` = ?,`staff_member_id` = ?,`student_id` = ?,`kudos_reason_id` = ?,`description` = ?,`badge_id` = ?,`staff_member_title` = ?,`staff_member_surname` = ?,`created_at` = ?,`cached_at` = ?,`originalId` = ? WHERE `_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         // Positions 1 to 11 are the SET values and 12 is the WHERE key. The id here is bound
         // without nullif, so a badge with id 0 only matches a row whose _id is 0.
         protected void bind(SupportSQLiteStatement statement, StudentBadge entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getStaffMemberId());
            statement.bindLong(3, entity.getStudentId());
            statement.bindLong(4, entity.getKudosReasonId());
            statement.bindString(5, entity.getDescription());
            statement.bindLong(6, entity.getBadgeId());
            statement.bindString(7, entity.getStaffMemberTitle());
            statement.bindString(8, entity.getStaffMemberSurname());
            statement.bindLong(9, entity.getCreatedAt());
            statement.bindLong(10, entity.getCachedAt());
            statement.bindLong(11, entity.getOriginalId());
            statement.bindLong(12, entity.getId());
         }
      };
      // Unfiltered delete with no placeholders, so one compiled statement serves every call.
      this.deleteAllStatement = new SharedSQLiteStatement(db) {
         @Override
         public String createQuery() {
            return "DELETE FROM student_badges";
         }
      };
   }

   /**
    * Immutable shared empty list; adding to it throws UnsupportedOperationException.
    */
   public static List emptyList() {
      return Collections.emptyList();
   }

   public void updateBadge(final StudentBadge badge) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // The changed-row count from handle() is dropped, so a badge whose id is not stored
         // updates nothing without notice.
         this.updateAdapter.handle(badge);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }

   @Override
   public StudentBadge findById(final long id) {
      // One placeholder bound to the id, with LIMIT 1, so at most one row comes back.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM student_badges WHERE _id = ? LIMIT 1", 1);
      _statement.bindLong(1, id);
      this.db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      StudentBadge found;
      try {
         // Indices are looked up by column name, so the order of SELECT * columns does not matter;
         // a missing column, including originalId, throws here.
         final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         final int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_id");
         final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
         final int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
         final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         final int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_id");
         final int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_title");
         final int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_surname");
         final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
         final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
         final StudentBadge _result;
         // No matching row leaves the result null rather than throwing.
         if (_cursor.moveToFirst()) {
            _result = new StudentBadge();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setStaffMemberId(_cursor.getLong(_cursorIndexOfStaffMemberId));
            _result.setStudentId(_cursor.getLong(_cursorIndexOfStudentId));
            _result.setKudosReasonId(_cursor.getLong(_cursorIndexOfKudosReasonId));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setBadgeId(_cursor.getLong(_cursorIndexOfBadgeId));
            _result.setStaffMemberTitle(_cursor.getString(_cursorIndexOfStaffMemberTitle));
            _result.setStaffMemberSurname(_cursor.getString(_cursorIndexOfStaffMemberSurname));
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
            _result.setOriginalId(_cursor.getLong(_cursorIndexOfOriginalId));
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
      // The statement is returned through release() in the outer finally, whatever happens inside.
      SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();

      try {
         this.db.beginTransaction();

         try {
            // executeUpdateDelete() returns the count of removed rows, which is not passed on.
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
      // The sort order clause is inserted into the SQL text.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM student_badges ORDER BY " + sortOrder, 0);

      this.db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

      List items;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
         int _cursorIndexOfStaffMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_id");
         int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "student_id");
         int _cursorIndexOfKudosReasonId = CursorUtil.getColumnIndexOrThrow(_cursor, "kudos_reason_id");
         int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
         int _cursorIndexOfBadgeId = CursorUtil.getColumnIndexOrThrow(_cursor, "badge_id");
         int _cursorIndexOfStaffMemberTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_title");
         int _cursorIndexOfStaffMemberSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "staff_member_surname");
         int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
         int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
         int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
         // Presized from the row count; an empty table gives an empty list, never null.
         List<StudentBadge> _result = new ArrayList<>(_cursor.getCount());

         // Rows are appended in cursor order, so the list follows the ORDER BY clause.
         while(_cursor.moveToNext()) {
            StudentBadge _item;
            _item = new StudentBadge();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setStaffMemberId(_cursor.getLong(_cursorIndexOfStaffMemberId));
            _item.setStudentId(_cursor.getLong(_cursorIndexOfStudentId));
            _item.setKudosReasonId(_cursor.getLong(_cursorIndexOfKudosReasonId));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setBadgeId(_cursor.getLong(_cursorIndexOfBadgeId));
            _item.setStaffMemberTitle(_cursor.getString(_cursorIndexOfStaffMemberTitle));
            _item.setStaffMemberSurname(_cursor.getString(_cursorIndexOfStaffMemberSurname));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
            _item.setOriginalId(_cursor.getLong(_cursorIndexOfOriginalId));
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
      // Cast for the generic EntityDao signature; an argument that is not a StudentBadge throws
      // ClassCastException before any transaction opens.
      this.updateBadge((StudentBadge)entity);
   }

   @Override
   public void delete(Object entity) {
      this.deleteBadge((StudentBadge)entity);
   }

   @Override
   public long insert(Object entity) {
      // Passes on insertBadge's row id; for a badge inserted with id 0 this is the new row's id
      // rather than 0.
      return this.insertBadge((StudentBadge)entity);
   }

   /**
    * Returns the adapter's insertAndReturnId() result for the insert, read before endTransaction() in finally.
    */
   public long insertBadge(final StudentBadge badge) {
      // Room's suspending-transaction check comes before beginTransaction(), the same order every
      // write here uses.
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      long id;
      try {
         // insertAndReturnId yields the row id of the inserted row, or -1 when SQLite reports
         // failure without throwing; when an id of 0 was bound as NULL, this returned row id is
         // the only value the caller gets back for the new row.
         long _result = this.insertAdapter.insertAndReturnId(badge);
         this.db.setTransactionSuccessful();
         id = _result;
      } finally {
         this.db.endTransaction();
      }

      return id;
   }

   public void deleteBadge(final StudentBadge badge) {
      this.db.assertNotSuspendingTransaction();
      this.db.beginTransaction();

      try {
         // Deleting commits even when no row matched; the removed-row count is not returned.
         this.deleteAdapter.handle(badge);
         this.db.setTransactionSuccessful();
      } finally {
         this.db.endTransaction();
      }

   }
}
