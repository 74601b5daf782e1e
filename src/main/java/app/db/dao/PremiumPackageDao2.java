/*
 * Stores PremiumPackage entities in the premium_packages table, pairing each of its eleven columns
 * with an entity getter for writes and a setter for reads. Insert, update and delete each bind one
 * entity into a statement held by an adapter and run it inside a transaction the method opens and
 * closes itself. deleteAll runs a shared parameterless statement the same way. findById and
 * findAllOrderedBy copy cursor rows back into new PremiumPackage objects by column name. Unlike
 * the three raw string columns, name, package type and product key are bound and read with no null
 * handling.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method blocks the calling thread until SQLite has finished its work.
 */
public final class PremiumPackageDao2 implements app.db.dao.PremiumPackageDao {
  /**
   * Handle used by all three adapters, the shared statement and both queries; each write opens its
   * own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed field holding a PremiumPackage-typed insertion adapter that runs the INSERT OR
   * REPLACE below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPremiumPackage;

  /**
   * Adapter whose DELETE chooses the row by _id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deleteAdapterOfPremiumPackage;

  /**
   * Adapter whose UPDATE rewrites all eleven columns of the row matching the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPremiumPackage;

  /**
   * Parameterless statement that empties premium_packages; acquire and release are always paired
   * in deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires up the adapters and the shared statement; nothing runs against the database until a
   * DAO method uses them.
   */
  public PremiumPackageDao2(@androidx.annotation.NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPremiumPackage = new EntityInsertionAdapter<uk.co.pelrevan.android.db.entities.PremiumPackage>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // There is no nullif here, so an id of 0 is written as 0 like any other id. When the _id
        // clashes with a unique key already stored, OR REPLACE deletes the old row and writes this
        // one instead of failing.
        return "INSERT OR REPLACE INTO `premium_packages` (`_id`,`name`,`package_type`,`product_key`,`is_deprecated`,`is_subscribed`,`position`,`premium_feature_ids`,`premium_feature_objects`,`sales_points`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        bindInsert(statement, entity);
      }

      // Fills placeholders 1 to 11 in the order of the column list in createQuery; the two must
      // change together.
      protected void bindInsert(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        statement.bindLong(1, entity.getId());
        // name, package type and product key go to bindString with no null check, so these getters
        // must return non-null values; the framework SQLite statement rejects a null string with
        // IllegalArgumentException.
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPackageType());
        statement.bindString(4, entity.getProductKey());
        // Flags are stored as 1 for true and 0 for false, and read back as true for any non-zero
        // value.
        final int _tmp = entity.isDeprecated() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isSubscribed() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        // position is an int, widened to long for binding and read back with getInt.
        statement.bindLong(7, entity.getPosition());
        // The three raw string fields may be null; in that case they are stored as SQL NULL.
        if (entity.getPremiumFeatureIdsRaw() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPremiumFeatureIdsRaw());
        }
        if (entity.getPremiumFeatureObjectsRaw() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPremiumFeatureObjectsRaw());
        }
        if (entity.getSalesPointsRaw() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSalesPointsRaw());
        }
        statement.bindLong(11, entity.getCachedAt());
      }
    };
    this.__deleteAdapterOfPremiumPackage = new EntityDeletionOrUpdateAdapter<uk.co.pelrevan.android.db.entities.PremiumPackage>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // Matching by _id alone means an id with no row deletes nothing and raises no error.
        return "DELETE FROM `premium_packages` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        bindDelete(statement, entity);
      }

      protected void bindDelete(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPremiumPackage = new EntityDeletionOrUpdateAdapter<uk.co.pelrevan.android.db.entities.PremiumPackage>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, so update skips setTransactionSuccessful
        // and endTransaction rolls back. An id with no matching row changes nothing.
        return "UPDATE OR ABORT `premium_packages` SET `_id` = ?,`name` = ?,`package_type` = ?,`product_key` = ?,`is_deprecated` = ?,`is_subscribed` = ?,`position` = ?,`premium_feature_ids` = ?,`premium_feature_objects` = ?,`sales_points` = ?,`cached_at` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        bindUpdate(statement, entity);
      }

      protected void bindUpdate(@NonNull final SupportSQLiteStatement statement,
          final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
        // Placeholder 1 rewrites _id with the same id that placeholder 12 matches, so the key
        // stays unchanged.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPackageType());
        statement.bindString(4, entity.getProductKey());
        final int _tmp = entity.isDeprecated() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.isSubscribed() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getPosition());
        if (entity.getPremiumFeatureIdsRaw() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPremiumFeatureIdsRaw());
        }
        if (entity.getPremiumFeatureObjectsRaw() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPremiumFeatureObjectsRaw());
        }
        if (entity.getSalesPointsRaw() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSalesPointsRaw());
        }
        statement.bindLong(11, entity.getCachedAt());
        // The WHERE key follows the eleven SET values; adding a column shifts this index.
        statement.bindLong(12, entity.getId());
      }
    };
    // acquire reuses one compiled DELETE across calls, or makes a fresh one while the cached one
    // is busy.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM premium_packages";
        return _query;
      }
    };
  }

  /**
   * The cast gives the argument the static type PremiumPackage, so the typed overload below runs
   * instead of this method; any other type throws ClassCastException before any SQL runs.
   */
  @Override
  public long insert(Object entity) {
    return insert((uk.co.pelrevan.android.db.entities.PremiumPackage) entity);
  }

  /**
   * Cast-and-dispatch to the typed delete, as in insert(Object).
   */
  @Override
  public void delete(Object entity) {
    delete((uk.co.pelrevan.android.db.entities.PremiumPackage) entity);
  }

  /**
   * Cast-and-dispatch to the typed update, as in insert(Object).
   */
  @Override
  public void update(Object entity) {
    update((uk.co.pelrevan.android.db.entities.PremiumPackage) entity);
  }

  /**
   * Returns the rowid reported by the insertion adapter for the written row.
   */
  public long insert(final uk.co.pelrevan.android.db.entities.PremiumPackage entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPremiumPackage.insertAndReturnId(entity);
      // Reached only if the insert did not throw; without it, endTransaction in the finally block
      // rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public void delete(final uk.co.pelrevan.android.db.entities.PremiumPackage premiumPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the DELETE; the returned row count is ignored.
      __deleteAdapterOfPremiumPackage.handle(premiumPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void update(final uk.co.pelrevan.android.db.entities.PremiumPackage premiumPackage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all twelve placeholders and runs the UPDATE; the returned row count is ignored, so a
      // miss is silent.
      __updateAdapterOfPremiumPackage.handle(premiumPackage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public uk.co.pelrevan.android.db.entities.PremiumPackage findById(final long id) {
    final String _sql = "SELECT * FROM premium_packages WHERE _id = ? LIMIT 1";
    // Pooled query sized for one argument, returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // No in-memory copy of the cursor and no cancellation signal; the cursor is closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here with IllegalArgumentException rather than yielding a wrong
      // index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageType = CursorUtil.getColumnIndexOrThrow(_cursor, "package_type");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
      final int _cursorIndexOfDeprecated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deprecated");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPremiumFeatureIdsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "premium_feature_ids");
      final int _cursorIndexOfPremiumFeatureObjectsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "premium_feature_objects");
      final int _cursorIndexOfSalesPointsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_points");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final uk.co.pelrevan.android.db.entities.PremiumPackage _result;
      // An empty result skips the mapping and returns null.
      if (_cursor.moveToFirst()) {
        _result = new uk.co.pelrevan.android.db.entities.PremiumPackage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        // Read without an isNull check, unlike the raw fields, so a NULL in this column is passed
        // to the setter as whatever Cursor.getString returns for it.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpPackageType;
        _tmpPackageType = _cursor.getString(_cursorIndexOfPackageType);
        _result.setPackageType(_tmpPackageType);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result.setProductKey(_tmpProductKey);
        final boolean _tmpIsDeprecated;
        final int _tmp;
        // Non-zero means true: a stored 1 reads as deprecated, a stored 0 as not.
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated);
        _tmpIsDeprecated = _tmp != 0;
        _result.setDeprecated(_tmpIsDeprecated);
        final boolean _tmpIsSubscribed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpIsSubscribed = _tmp_1 != 0;
        _result.setSubscribed(_tmpIsSubscribed);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final String _tmpPremiumFeatureIdsRaw;
        if (_cursor.isNull(_cursorIndexOfPremiumFeatureIdsRaw)) {
          _tmpPremiumFeatureIdsRaw = null;
        } else {
          _tmpPremiumFeatureIdsRaw = _cursor.getString(_cursorIndexOfPremiumFeatureIdsRaw);
        }
        _result.setPremiumFeatureIdsRaw(_tmpPremiumFeatureIdsRaw);
        final String _tmpPremiumFeatureObjectsRaw;
        if (_cursor.isNull(_cursorIndexOfPremiumFeatureObjectsRaw)) {
          _tmpPremiumFeatureObjectsRaw = null;
        } else {
          _tmpPremiumFeatureObjectsRaw = _cursor.getString(_cursorIndexOfPremiumFeatureObjectsRaw);
        }
        _result.setPremiumFeatureObjectsRaw(_tmpPremiumFeatureObjectsRaw);
        final String _tmpSalesPointsRaw;
        if (_cursor.isNull(_cursorIndexOfSalesPointsRaw)) {
          _tmpSalesPointsRaw = null;
        } else {
          _tmpSalesPointsRaw = _cursor.getString(_cursorIndexOfSalesPointsRaw);
        }
        _result.setSalesPointsRaw(_tmpSalesPointsRaw);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _result.setCachedAt(_tmpCachedAt);
      } else {
        // The caller gets null, not an exception, when the id is absent.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed even if a lookup above threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction so the outer finally always returns it, even when
    // beginTransaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Hands the statement back for later deleteAll calls.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<uk.co.pelrevan.android.db.entities.PremiumPackage> findAllOrderedBy(final String orderBy) {
    // The clause names the columns to sort by, so it goes into the SQL text.
    final String _sql = "SELECT * FROM premium_packages ORDER BY " + orderBy;
    // Zero arguments are declared, and nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageType = CursorUtil.getColumnIndexOrThrow(_cursor, "package_type");
      final int _cursorIndexOfProductKey = CursorUtil.getColumnIndexOrThrow(_cursor, "product_key");
      final int _cursorIndexOfDeprecated = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deprecated");
      final int _cursorIndexOfSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_subscribed");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPremiumFeatureIdsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "premium_feature_ids");
      final int _cursorIndexOfPremiumFeatureObjectsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "premium_feature_objects");
      final int _cursorIndexOfSalesPointsRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_points");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      // Presized to the row count so filling it never grows the backing array.
      final List<uk.co.pelrevan.android.db.entities.PremiumPackage> _result = new ArrayList<uk.co.pelrevan.android.db.entities.PremiumPackage>(_cursor.getCount());
      // Starting before the first row, the loop visits each row once and runs zero times for an
      // empty table.
      while (_cursor.moveToNext()) {
        final uk.co.pelrevan.android.db.entities.PremiumPackage _item;
        _item = new uk.co.pelrevan.android.db.entities.PremiumPackage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPackageType;
        _tmpPackageType = _cursor.getString(_cursorIndexOfPackageType);
        _item.setPackageType(_tmpPackageType);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _item.setProductKey(_tmpProductKey);
        final boolean _tmpIsDeprecated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeprecated);
        _tmpIsDeprecated = _tmp != 0;
        _item.setDeprecated(_tmpIsDeprecated);
        final boolean _tmpIsSubscribed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSubscribed);
        _tmpIsSubscribed = _tmp_1 != 0;
        _item.setSubscribed(_tmpIsSubscribed);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpPremiumFeatureIdsRaw;
        if (_cursor.isNull(_cursorIndexOfPremiumFeatureIdsRaw)) {
          _tmpPremiumFeatureIdsRaw = null;
        } else {
          _tmpPremiumFeatureIdsRaw = _cursor.getString(_cursorIndexOfPremiumFeatureIdsRaw);
        }
        _item.setPremiumFeatureIdsRaw(_tmpPremiumFeatureIdsRaw);
        final String _tmpPremiumFeatureObjectsRaw;
        if (_cursor.isNull(_cursorIndexOfPremiumFeatureObjectsRaw)) {
          _tmpPremiumFeatureObjectsRaw = null;
        } else {
          _tmpPremiumFeatureObjectsRaw = _cursor.getString(_cursorIndexOfPremiumFeatureObjectsRaw);
        }
        _item.setPremiumFeatureObjectsRaw(_tmpPremiumFeatureObjectsRaw);
        final String _tmpSalesPointsRaw;
        if (_cursor.isNull(_cursorIndexOfSalesPointsRaw)) {
          _tmpSalesPointsRaw = null;
        } else {
          _tmpSalesPointsRaw = _cursor.getString(_cursorIndexOfSalesPointsRaw);
        }
        _item.setSalesPointsRaw(_tmpSalesPointsRaw);
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        _item.setCachedAt(_tmpCachedAt);
        // Appending in cursor order preserves the sort from the ORDER BY clause.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns Collections.emptyList(), an immutable list that throws UnsupportedOperationException
   * on any attempt to add.
   */
  public static List<Class<?>> emptyList() {
      return Collections.emptyList();
  }
}
