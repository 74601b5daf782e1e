package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.KudosLookup;

/**
 * Data access for the `kudos_lookups` table, using the same write pattern as the other DAOs.
 */
public final class KudosLookupDaoImpl implements KudosLookupDao {
   private final x5.r_2 db;

   private final x5.j_2 insertAdapter;

   private final x5.i_2 deleteAdapter;

   private final x5.i_2 updateAdapter;

   private final x5.x_2 deleteAllStatement;

   public KudosLookupDaoImpl(final x5.r_2 db) {
      this.db = db;
      this.insertAdapter = new x5.j_2(db) {
         @Override
         protected String e() {
            // Seven placeholders map in order to the seven listed columns. With OR REPLACE, an
            // existing `_id` is overwritten rather than rejected.
            return "INSERT OR REPLACE INTO `kudos_lookups` (`_id`,`school_id`,`lookup_type`,`description`,`is_positive`,`code`,`cached_at`) VALUES (?,?,?,?,?,?,?)";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         protected void bind(e6.k_2 statement, KudosLookup entity) {
            statement.F0(1, entity.getId());
            statement.F0(2, entity.getSchoolId());
            statement.v0(3, entity.getLookupType());
            statement.v0(4, entity.getDescription());
            // is_positive is stored as 1 or 0. Readers treat any nonzero value as positive.
            statement.F0(5, (long)(entity.isPositive() ? 1 : 0));
            statement.v0(6, entity.getCode());
            statement.F0(7, entity.getCachedAt());
         }
      };
      this.deleteAdapter = new x5.i_2(db) {
         @Override
         protected String e() {
            return "DELETE FROM `kudos_lookups` WHERE `_id` = ?";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         protected void bind(e6.k_2 statement, KudosLookup entity) {
            statement.F0(1, entity.getId());
         }
      };
      this.updateAdapter = new x5.i_2(db) {
         @Override
         protected String e() {
            // OR ABORT fails the statement on a constraint conflict. Position 8 is the WHERE key.
            return "UPDATE OR ABORT `kudos_lookups` SET `_id` = ?,`school_id` = ?,`lookup_type` = ?,`description` = ?,`is_positive` = ?,`code` = ?,`cached_at` = ? WHERE `_id` = ?";
         }

         @Override
         protected void i(e6.k_2 statement, Object entity) {
            this.bind(statement, (KudosLookup)entity);
         }

         protected void bind(e6.k_2 statement, KudosLookup entity) {
            statement.F0(1, entity.getId());
            statement.F0(2, entity.getSchoolId());
            statement.v0(3, entity.getLookupType());
            statement.v0(4, entity.getDescription());
            statement.F0(5, (long)(entity.isPositive() ? 1 : 0));
            statement.v0(6, entity.getCode());
            statement.F0(7, entity.getCachedAt());
            // The entity's id is repeated as the WHERE key, so the row is matched by its current
            // id.
            statement.F0(8, entity.getId());
         }
      };
      this.deleteAllStatement = new x5.x_2(db) {
         @Override
         public String e() {
            return "DELETE FROM kudos_lookups";
         }
      };
   }

   public static List emptyList() {
      return Collections.emptyList();
   }

   public void updateLookup(final KudosLookup lookup) {
      this.db.T();
      this.db.U();

      try {
         this.updateAdapter.j(lookup);
         this.db.v0();
      } finally {
         this.db.Y();
      }

   }

   @Override
   public KudosLookup findLookup(final long id) {
      // Returns at most one row. findLookup returns null when none matches.
      final x5.u_2 _statement = x5.u_2.g("SELECT * FROM kudos_lookups WHERE _id = ? LIMIT 1", 1);
      _statement.F0(1, id);
      this.db.T();
      final Cursor _cursor = b6.b_2.b(this.db, _statement, false, null);

      KudosLookup found;
      try {
         final int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
         final int _cursorIndexOfSchoolId = b6.a_2.e(_cursor, "school_id");
         final int _cursorIndexOfLookupType = b6.a_2.e(_cursor, "lookup_type");
         final int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
         final int _cursorIndexOfIsPositive = b6.a_2.e(_cursor, "is_positive");
         final int _cursorIndexOfCode = b6.a_2.e(_cursor, "code");
         final int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
         final KudosLookup _result;
         if (_cursor.moveToFirst()) {
            _result = new KudosLookup();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setSchoolId(_cursor.getLong(_cursorIndexOfSchoolId));
            _result.setLookupType(_cursor.getString(_cursorIndexOfLookupType));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setPositive(_cursor.getInt(_cursorIndexOfIsPositive) != 0);
            _result.setCode(_cursor.getString(_cursorIndexOfCode));
            _result.setCachedAt(_cursor.getLong(_cursorIndexOfCachedAt));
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
      // The compiled statement is given back via h() even if the delete or Y() throws.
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
   public List getAllOrdered(final String sortOrder) {
      // The sort order is bound as a parameter value.
      final x5.u_2 _statement = x5.u_2.g("SELECT * FROM kudos_lookups ORDER BY ?", 1);
      _statement.v0(1, sortOrder);

      this.db.T();
      Cursor _cursor = b6.b_2.b(this.db, _statement, false, null);

      List items;
      try {
         int _cursorIndexOfId = b6.a_2.e(_cursor, "_id");
         int _cursorIndexOfSchoolId = b6.a_2.e(_cursor, "school_id");
         int _cursorIndexOfLookupType = b6.a_2.e(_cursor, "lookup_type");
         int _cursorIndexOfDescription = b6.a_2.e(_cursor, "description");
         int _cursorIndexOfIsPositive = b6.a_2.e(_cursor, "is_positive");
         int _cursorIndexOfCode = b6.a_2.e(_cursor, "code");
         int _cursorIndexOfCachedAt = b6.a_2.e(_cursor, "cached_at");
         // Yields an empty list, not null, when the table is empty.
         List<KudosLookup> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            KudosLookup _item;
            _item = new KudosLookup();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setSchoolId(_cursor.getLong(_cursorIndexOfSchoolId));
            _item.setLookupType(_cursor.getString(_cursorIndexOfLookupType));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            boolean positive = false;
            // Any nonzero stored value counts as positive.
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
         _statement.n();
      }

      return items;
   }

   @Override
   public void update(Object entity) {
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
    * The result of k() is kept before Y() runs in finally and is returned to the caller.
    */
   public long insertLookup(final KudosLookup lookup) {
      this.db.T();
      this.db.U();

      long id;
      try {
         long _result = this.insertAdapter.k(lookup);
         this.db.v0();
         id = _result;
      } finally {
         this.db.Y();
      }

      return id;
   }

   public void deleteLookup(final KudosLookup lookup) {
      this.db.T();
      this.db.U();

      try {
         this.deleteAdapter.j(lookup);
         this.db.v0();
      } finally {
         this.db.Y();
      }

   }
}
