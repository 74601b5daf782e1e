/*
 * Maps KudosReason objects to and from rows of the kudos_reasons table. It uses Room's adapter
 * classes for writes and raw cursors for reads. The constructor builds one insert adapter, one
 * delete adapter, one update adapter and one shared delete-all statement, all tied to the same
 * RoomDatabase, and the write methods reuse them. Reads take a pooled RoomSQLiteQuery, read the
 * cursor by column name, and release both the cursor and the query in finally. The generic insert,
 * update and delete entry points cast their Object argument and forward to the typed methods.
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

import uk.co.pelrevan.android.db.entities.KudosReason;

/**
 * DAO for the kudos_reasons table. It follows the same write pattern as the other DAOs: beginTransaction(), the
 * adapter call, setTransactionSuccessful() on success, and endTransaction() in finally.
 */
public final class KudosReasonDaoImpl implements KudosReasonDao {

	/**
	 * Every adapter and query here works through this one handle.
	 */
	private final RoomDatabase database;
	private final EntityInsertionAdapter insertAdapter;
	private final EntityDeletionOrUpdateAdapter deleteAdapter;
	private final EntityDeletionOrUpdateAdapter updateAdapter;
	/**
	 * A reused compiled statement for clearing the table; each acquire() must be paired with
	 * release(stmt), as deleteAll() does.
	 */
	private final SharedSQLiteStatement deleteAllQuery;
	
	public KudosReasonDaoImpl(final RoomDatabase database) {
		this.database = database;
		this.insertAdapter = new EntityInsertionAdapter(database) {
			@Override public String createQuery() {
				// With INSERT OR REPLACE, a row that conflicts on a unique or primary key
				// constraint is deleted and replaced by the new values instead of the insert
				// failing.
				return "INSERT OR REPLACE INTO `kudos_reasons` (`_id`,`school_id`,`description`,`is_positive`,`default_points`,`cached_at`) VALUES (?,?,?,?,?,?)";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindInsert(statement, (KudosReason)entity);
			}
			protected void bindInsert(SupportSQLiteStatement stmt, KudosReason entity) {
				stmt.bindLong(1, entity.getId());
				stmt.bindLong(2, entity.getSchoolId());
				stmt.bindString(3, entity.getDescription());
				// Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
				stmt.bindLong(4, entity.isPositive() ? 1L : 0L);
				// Default points are optional, so a null Integer is stored as SQL NULL rather than
				// as a number.
				if (entity.getDefaultPoints() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, entity.getDefaultPoints().intValue());
				}
				stmt.bindLong(6, entity.getCachedAt());
			}
		};
		this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override public String createQuery() {
				// Deletes match on _id alone, so only the id of the passed entity matters.
				return "DELETE FROM `kudos_reasons` WHERE `_id` = ?";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindDelete(statement, (KudosReason)entity);
			}
			protected void bindDelete(SupportSQLiteStatement stmt, KudosReason entity) {
				stmt.bindLong(1, entity.getId());
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override public String createQuery() {
				// UPDATE OR ABORT cancels the statement and throws if a constraint fails. The
				// seven placeholders are the six SET columns plus the _id in the WHERE clause.
				return "UPDATE OR ABORT `kudos_reasons` SET `_id` = ?,`school_id` = ?,`description` = ?,`is_positive` = ?,`default_points` = ?,`cached_at` = ? WHERE `_id` = ?";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindUpdate(statement, (KudosReason)entity);
			}
			protected void bindUpdate(SupportSQLiteStatement stmt, KudosReason entity) {
				stmt.bindLong(1, entity.getId());
				stmt.bindLong(2, entity.getSchoolId());
				stmt.bindString(3, entity.getDescription());
				stmt.bindLong(4, entity.isPositive() ? 1L : 0L);
				if (entity.getDefaultPoints() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, entity.getDefaultPoints().intValue());
				}
				stmt.bindLong(6, entity.getCachedAt());
				// Binds the same id to WHERE as to SET, so the row keeps its id; an entity whose
				// id matches no row updates nothing.
				stmt.bindLong(7, entity.getId());
			}
		};
		this.deleteAllQuery = new SharedSQLiteStatement(database) {
			@Override public String createQuery() {
				return "DELETE FROM kudos_reasons";
			}
		};
	}
	
	/**
	 * Writes every column of the row whose _id equals the reason's id, inside its own transaction;
	 * the affected-row count from handle() is not used.
	 */
	public void updateReason(KudosReason reason) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			updateAdapter.handle(reason);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public KudosReason getReason(long reasonId) {
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT * FROM kudos_reasons WHERE _id = ? LIMIT 1", 1);
		stmt.bindLong(1, reasonId);
		database.assertNotSuspendingTransaction();
		// false tells Room not to copy the cursor, and null means there is no cancellation signal.
		Cursor cursor = DBUtil.query(database, stmt, false, null);
		try {
			// Column positions are looked up by name once, so the order of the SELECT * columns
			// doesn't matter; a missing column throws.
			final int _idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
			final int school_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "school_id");
			final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
			final int is_positiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_positive");
			final int default_pointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_points");
			final int cached_atIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
			final KudosReason _result;
			// When no row matches, the cursor is empty and the method returns null rather than
			// throwing.
			if(cursor.moveToFirst()) {
				_result = new KudosReason();
				_result.setId(cursor.getLong(_idIndex));
				_result.setSchoolId(cursor.getLong(school_idIndex));
				_result.setDescription(cursor.getString(descriptionIndex));
				_result.setPositive(cursor.getInt(is_positiveIndex) != 0);
				// The isNull check turns a stored NULL back into null, matching how bindInsert
				// wrote it.
				_result.setDefaultPoints(cursor.isNull(default_pointsIndex)?null:cursor.getInt(default_pointsIndex));
				_result.setCachedAt(cursor.getLong(cached_atIndex));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			cursor.close(); stmt.release();
		}
	}
	
	@Override
	public void deleteAll() {
		// The guard runs before the shared statement is acquired, so a failed check leaves nothing
		// to release.
		this.database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement stmt = this.deleteAllQuery.acquire();
		try {
			this.database.beginTransaction();
			try {
				stmt.executeUpdateDelete();
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
			}
		} finally {
			// Runs even when the delete or the transaction throws, so the shared statement goes
			// back every time.
			this.deleteAllQuery.release(stmt);
		}
	}
	
	@Override
	public List getAll(String orderBy) {
		// orderBy is appended to the SQL text unchanged, so it must be a valid ORDER BY expression
		// such as a column name. With zero argument slots there is nothing to bind.
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT * FROM kudos_reasons ORDER BY " + orderBy, 0);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, stmt, false, null);
		try {
			final int _idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
			final int school_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "school_id");
			final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
			final int is_positiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_positive");
			final int default_pointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_points");
			final int cached_atIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
			// The list is presized to the row count; an empty table gives an empty list, not null.
			final List<KudosReason> _result = new ArrayList<>(cursor.getCount());
			while(cursor.moveToNext()) {
				final KudosReason _item;
				_item = new KudosReason();
				_item.setId(cursor.getLong(_idIndex));
				_item.setSchoolId(cursor.getLong(school_idIndex));
				_item.setDescription(cursor.getString(descriptionIndex));
				_item.setPositive(cursor.getInt(is_positiveIndex) != 0);
				_item.setDefaultPoints(cursor.isNull(default_pointsIndex)?null:cursor.getInt(default_pointsIndex));
				_item.setCachedAt(cursor.getLong(cached_atIndex));
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close(); stmt.release();
		}
	}
	
	/**
	 * The generic entry points cast to KudosReason, so passing any other type throws
	 * ClassCastException.
	 */
	@Override public void update(Object entity) {
		updateReason((KudosReason)entity);
	}
	@Override public void delete(Object entity) {
		deleteReason((KudosReason)entity);
	}
	@Override public long insert(Object entity) {
		return insertReason((KudosReason)entity);
	}
	
	/**
	 * Returns the result of insertAdapter.insertAndReturnId(). It is committed only if no exception occurs before
	 * setTransactionSuccessful().
	 */
	public long insertReason(KudosReason reason) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			long result = insertAdapter.insertAndReturnId(reason);
			database.setTransactionSuccessful();
			return result;
		} finally {
			database.endTransaction();
		}
	}
	
	public void deleteReason(KudosReason reason) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			deleteAdapter.handle(reason);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns the shared immutable empty list from Collections.
	 */
	public static List emptyList() {
		return Collections.emptyList();
	}
}
