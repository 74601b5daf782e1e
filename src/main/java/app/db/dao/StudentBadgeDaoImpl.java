package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.StudentBadge;

/**
 * Data access for the `student_badges` table. Write methods follow the same T()/U() and finally
 * Y() pattern as the book DAO.
 */
public final class StudentBadgeDaoImpl implements StudentBadgeDao {
   private final x5.r_2 db;

   private final x5.j_2 insertAdapter;

   private final x5.i_2 deleteAdapter;

   private final x5.i_2 updateAdapter;

   private final x5.x_2 deleteAllStatement;

   public StudentBadgeDaoImpl(final x5.r_2 db) {
      this.db = db;
      this.insertAdapter = new x5.j_2(db) {
         @Override
         protected String e() {
            // nullif(?, 0) turns a bound id of 0 into NULL. A badge with id 0 is then inserted
            // without an explicit key, and any other id is used as given. Because of OR REPLACE, a
            // nonzero id that already exists replaces that row.
            return "INSERT OR REPLACE INTO `student_badges` (`_id`,`staff_member_id`,`student_id`,`kudos_reason_id`,`description`,`badge_id`,`staff_member_title`,`staff_member_surname`,`created_at`,`cached_at`,`originalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         protected void bind(e6.k_2 statement, StudentBadge entity) {
            // Position 1 feeds the nullif above, so 0 here means "no id yet" rather than a real
            // key.
            statement.F0(1, entity.getId());
            statement.F0(2, entity.getStaffMemberId());
            statement.F0(3, entity.getStudentId());
            statement.F0(4, entity.getKudosReasonId());
            statement.v0(5, entity.getDescription());
            statement.F0(6, entity.getBadgeId());
            statement.v0(7, entity.getStaffMemberTitle());
            statement.v0(8, entity.getStaffMemberSurname());
            statement.F0(9, entity.getCreatedAt());
            statement.F0(10, entity.getCachedAt());
            // originalId is stored separately from `_id`, so it keeps its value even when `_id` is
            // left for SQLite to fill.
            statement.F0(11, entity.getOriginalId());
         }
      };
      this.deleteAdapter = new x5.i_2(db) {
         @Override
         protected String e() {
            return "DELETE FROM `student_badges` WHERE `_id` = ?";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         protected void bind(e6.k_2 statement, StudentBadge entity) {
            statement.F0(1, entity.getId());
         }
      };
      this.updateAdapter = new x5.i_2(db) {
         @Override
         protected String e() {
            // The update has no nullif, so a badge whose id is 0 matches only a row whose key is
            // literally 0.
            return "UPDATE OR ABORT `student_badges` SET `_id` = ?,`staff_member_id` = ?,`student_id` = ?,`kudos_reason_id` = ?,`description` = ?,`badge_id` = ?,`staff_member_title` = ?,`staff_member_surname` = ?,`created_at` = ?,`cached_at` = ?,`originalId` = ? WHERE `_id` = ?";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (StudentBadge)entity);
         }

         protected void bind(e6.k_2 statement, StudentBadge entity) {
            statement.F0(1, entity.getId());
            statement.F0(2, entity.getStaffMemberId());
            statement.F0(3, entity.getStudentId());
            statement.F0(4, entity.getKudosReasonId());
            statement.v0(5, entity.getDescription());
            statement.F0(6, entity.getBadgeId());
            statement.v0(7, entity.getStaffMemberTitle());
            statement.v0(8, entity.getStaffMemberSurname());
            statement.F0(9, entity.getCreatedAt());
            statement.F0(10, entity.getCachedAt());
            statement.F0(11, entity.getOriginalId());
            // Position 12 is the WHERE key and repeats the entity's id from position 1.
            statement.F0(12, entity.getId());
         }
      };
      this.deleteAllStatement = new x5.x_2(db) {
         @Override
         public String e() {
            return "DELETE FROM student_badges";
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   public void updateBadge(final StudentBadge badge) {
      this.db.T();
      this.db.U();

      try {
         this.updateAdapter.j(badge);
         this.db.v0();
      } finally {
         this.db.Y();
      }

   }

   @Override
   public StudentBadge findById(final long id) {
      // Returns the single matching row, or null when the id is absent.
      final x5.u_2 _statement = x5.u_2.g("SELECT * FROM student_badges WHERE _id = ? LIMIT 1", 1);
      _statement.F0(1, id);
      this.db.T();
      final Cursor _cursor = b6.b_2.b(this.db, _statement, false, null);

      StudentBadge found;
      try {
         final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
         final int _cursorIndexOfStaffMemberId = b6.a_2.e(_cursor, "staff_member_id");
         final int _cursorIndexOfStudentId = b6.a_2.e(_cursor, "student_id");
         final int _cursorIndexOfKudosReasonId = b6.a_2.e(_cursor, "kudos_reason_id");
         final int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
         final int _cursorIndexOfBadgeId = b6.a_2.e(_cursor, "badge_id");
         final int _cursorIndexOfStaffMemberTitle = b6.a_2.e(_cursor, "staff_member_title");
         final int _cursorIndexOfStaffMemberSurname = b6.a_2.e(_cursor, "staff_member_surname");
         final int _cursorIndexOfCreatedAt = b6.a_2.e(_cursor, "created_at");
         final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
         final int _cursorIndexOfOriginalId = b6.a_2.e(_cursor, "originalId");
         final StudentBadge _result;
         // With no row, `_result` stays null and is returned as-is.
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
         _statement.n();
      }

      return found;
   }

   @Override
   public void deleteAll() {
      this.db.T();
      // The statement is returned through h() in the outer finally, whatever happens inside.
      e6.k_2 _stmt = this.deleteAllStatement.b();

      try {
         this.db.U();

         try {
            _stmt.x();
            this.db.v0();
         } finally {
            this.db.Y();
         }

      } finally {
         this.deleteAllStatement.h(_stmt);
      }
   }

   @Override
   public List findAll(final String sortOrder) {
      // The sort order string is bound as a value, not inserted into the SQL text.
      final x5.u_2 _statement = x5.u_2.g("SELECT * FROM student_badges ORDER BY ?", 1);
      _statement.v0(1, sortOrder);

      this.db.T();
      Cursor _cursor = b6.b_2.b(this.db, _statement, false, null);

      List items;
      try {
         int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
         int _cursorIndexOfStaffMemberId = b6.a_2.e(_cursor, "staff_member_id");
         int _cursorIndexOfStudentId = b6.a_2.e(_cursor, "student_id");
         int _cursorIndexOfKudosReasonId = b6.a_2.e(_cursor, "kudos_reason_id");
         int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
         int _cursorIndexOfBadgeId = b6.a_2.e(_cursor, "badge_id");
         int _cursorIndexOfStaffMemberTitle = b6.a_2.e(_cursor, "staff_member_title");
         int _cursorIndexOfStaffMemberSurname = b6.a_2.e(_cursor, "staff_member_surname");
         int _cursorIndexOfCreatedAt = b6.a_2.e(_cursor, "created_at");
         int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
         int _cursorIndexOfOriginalId = b6.a_2.e(_cursor, "originalId");
         // Always returns a list, which is empty when the table has no rows.
         List<StudentBadge> _result = new ArrayList<>(_cursor.getCount());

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
         _statement.n();
      }

      return items;
   }

   @Override
   public void update(Object entity) {
      this.updateBadge((StudentBadge)entity);
   }

   @Override
   public void delete(Object entity) {
      this.deleteBadge((StudentBadge)entity);
   }

   /**
    * The cast means any non-StudentBadge argument throws ClassCastException.
    */
   @Override
   public long insert(Object entity) {
      return this.insertBadge((StudentBadge)entity);
   }

   /**
    * Returns the adapter's k() result for the insert, read before Y() in finally.
    */
   public long insertBadge(final StudentBadge badge) {
      this.db.T();
      this.db.U();

      long id;
      try {
         long _result = this.insertAdapter.k(badge);
         this.db.v0();
         id = _result;
      } finally {
         this.db.Y();
      }

      return id;
   }

   public void deleteBadge(final StudentBadge badge) {
      this.db.T();
      this.db.U();

      try {
         this.deleteAdapter.j(badge);
         this.db.v0();
      } finally {
         this.db.Y();
      }

   }
}
