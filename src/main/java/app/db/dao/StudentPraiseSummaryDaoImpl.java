/*
 * Stores and loads per-student summary counts in the student_praise_summaries table. Each row
 * holds, per _id, a student id, a detention count, positive, negative and combined counts for
 * total, month, week and day, and a cached_at value. The constructor wires four helpers to one
 * RoomDatabase: an insert-or-replace adapter, a delete-by-id adapter, a full-row update adapter
 * and a shared delete-all statement. The typed write methods run these helpers. The generic
 * insert, update and delete methods cast their argument and forward to the typed ones. Reads use
 * pooled RoomSQLiteQuery objects and map cursor columns to setters by name.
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

import uk.co.pelrevan.android.db.entities.StudentPraiseSummary;

/**
 * Room-style DAO for the student_praise_summaries table. Each write runs between database.beginTransaction() and
 * database.endTransaction(), and database.setTransactionSuccessful() is reached only after the write returns.
 */
public final class StudentPraiseSummaryDaoImpl implements StudentPraiseSummaryDao {

	/**
	 * This one handle is shared by all adapters and queries, so every transaction and cursor here
	 * belongs to the same database.
	 */
	private final RoomDatabase database;
	/**
	 * Built once in the constructor and reused by every insertSummary() call.
	 */
	private final EntityInsertionAdapter insertAdapter;
	private final EntityDeletionOrUpdateAdapter deleteAdapter;
	private final EntityDeletionOrUpdateAdapter updateAdapter;
	/**
	 * A shared compiled statement; each deleteAll() call pairs acquire() with release(stmt).
	 */
	private final SharedSQLiteStatement deleteAllQuery;
	
	public StudentPraiseSummaryDaoImpl(final RoomDatabase database) {
		this.database = database;
		this.insertAdapter = new EntityInsertionAdapter(database) {
			@Override public String createQuery() {
				// The statement has sixteen columns and sixteen placeholders. With OR REPLACE, a
				// row that breaks a unique or primary key constraint is removed and the new row is
				// written, so inserting an existing summary overwrites all its counts.
				return "INSERT OR REPLACE INTO `student_praise_summaries` (`_id`,`student_id`,`detention_count`,`total_positive_count`,`total_negative_count`,`total_count`,`month_positive_count`,`month_negative_count`,`month_count`,`week_positive_count`,`week_negative_count`,`week_count`,`day_positive_count`,`day_negative_count`,`day_count`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindInsert(statement, (StudentPraiseSummary)entity);
			}
			// Bind indices follow the column list in createQuery() one to one. Adding or reordering a column
			// means changing both together, or values land in the wrong columns.
			protected void bindInsert(SupportSQLiteStatement stmt, StudentPraiseSummary entity) {
				stmt.bindLong(1, entity.getId());
				stmt.bindLong(2, entity.getStudentId());
				// Counts are written with bindLong but read back with cursor.getInt(), so each
				// count must fit in an int to come back unchanged.
				stmt.bindLong(3, entity.getDetentionCount());
				stmt.bindLong(4, entity.getTotalPositiveCount());
				stmt.bindLong(5, entity.getTotalNegativeCount());
				// total_count is bound from getTotalCount() as given; nothing here derives it
				// from, or checks it against, the positive and negative counts.
				stmt.bindLong(6, entity.getTotalCount());
				stmt.bindLong(7, entity.getMonthPositiveCount());
				stmt.bindLong(8, entity.getMonthNegativeCount());
				stmt.bindLong(9, entity.getMonthCount());
				stmt.bindLong(10, entity.getWeekPositiveCount());
				stmt.bindLong(11, entity.getWeekNegativeCount());
				stmt.bindLong(12, entity.getWeekCount());
				stmt.bindLong(13, entity.getDayPositiveCount());
				stmt.bindLong(14, entity.getDayNegativeCount());
				stmt.bindLong(15, entity.getDayCount());
				stmt.bindLong(16, entity.getCachedAt());
			}
		};
		this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override public String createQuery() {
				// Only the entity's id is bound, so the summary's other fields have no effect on
				// which row is removed.
				return "DELETE FROM `student_praise_summaries` WHERE `_id` = ?";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindDelete(statement, (StudentPraiseSummary)entity);
			}
			protected void bindDelete(SupportSQLiteStatement stmt, StudentPraiseSummary entity) {
				stmt.bindLong(1, entity.getId());
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
			@Override public String createQuery() {
				// There are seventeen placeholders: sixteen for SET and a final one for the WHERE
				// match on _id. UPDATE OR ABORT stops the statement and throws if a constraint
				// fails, leaving the row unchanged.
				return "UPDATE OR ABORT `student_praise_summaries` SET `_id` = ?,`student_id` = ?,`detention_count` = ?,`total_positive_count` = ?,`total_negative_count` = ?,`total_count` = ?,`month_positive_count` = ?,`month_negative_count` = ?,`month_count` = ?,`week_positive_count` = ?,`week_negative_count` = ?,`week_count` = ?,`day_positive_count` = ?,`day_negative_count` = ?,`day_count` = ?,`cached_at` = ? WHERE `_id` = ?";
			}
			@Override protected void bind(SupportSQLiteStatement statement, Object entity) {
				bindUpdate(statement, (StudentPraiseSummary)entity);
			}
			protected void bindUpdate(SupportSQLiteStatement stmt, StudentPraiseSummary entity) {
				stmt.bindLong(1, entity.getId());
				stmt.bindLong(2, entity.getStudentId());
				stmt.bindLong(3, entity.getDetentionCount());
				stmt.bindLong(4, entity.getTotalPositiveCount());
				stmt.bindLong(5, entity.getTotalNegativeCount());
				stmt.bindLong(6, entity.getTotalCount());
				stmt.bindLong(7, entity.getMonthPositiveCount());
				stmt.bindLong(8, entity.getMonthNegativeCount());
				stmt.bindLong(9, entity.getMonthCount());
				stmt.bindLong(10, entity.getWeekPositiveCount());
				stmt.bindLong(11, entity.getWeekNegativeCount());
				stmt.bindLong(12, entity.getWeekCount());
				stmt.bindLong(13, entity.getDayPositiveCount());
				stmt.bindLong(14, entity.getDayNegativeCount());
				stmt.bindLong(15, entity.getDayCount());
				stmt.bindLong(16, entity.getCachedAt());
				// Index 17 repeats the id bound at index 1, so the row is found by its current id
				// and keeps it.
				stmt.bindLong(17, entity.getId());
			}
		};
		this.deleteAllQuery = new SharedSQLiteStatement(database) {
			@Override public String createQuery() {
				return "DELETE FROM student_praise_summaries";
			}
		};
	}
	
	/**
	 * endTransaction() sits in finally so it runs even when the adapter throws. In that case setTransactionSuccessful() is skipped.
	 */
	public void updateSummary(StudentPraiseSummary summary) {
		// Room's guard against running this blocking write inside a suspending transaction. It
		// comes before beginTransaction(), so a failed check opens nothing.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// A summary whose id matches no row updates zero rows without an error; the count that
			// handle() returns is not used.
			updateAdapter.handle(summary);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public StudentPraiseSummary getPraiseSummary(long summaryId) {
		// LIMIT 1 yields at most one row. The query comes from Room's pool with one bind slot.
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT * FROM student_praise_summaries WHERE _id = ? LIMIT 1", 1);
		stmt.bindLong(1, summaryId);
		database.assertNotSuspendingTransaction();
		// Runs the query straight against the database, without copying the cursor and without a
		// cancellation signal.
		Cursor cursor = DBUtil.query(database, stmt, false, null);
		try {
			// Indices are resolved by name, so the columns may come back in any order and still
			// map correctly; a renamed or missing column throws IllegalArgumentException.
			final int _idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
			final int student_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
			final int detention_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "detention_count");
			final int total_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_positive_count");
			final int total_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_negative_count");
			final int total_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_count");
			final int month_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_positive_count");
			final int month_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_negative_count");
			final int month_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_count");
			final int week_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_positive_count");
			final int week_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_negative_count");
			final int week_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_count");
			final int day_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_positive_count");
			final int day_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_negative_count");
			final int day_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_count");
			final int cached_atIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
			final StudentPraiseSummary _result;
			// An id with no row gives an empty cursor, and the method returns null, which callers
			// have to handle.
			if(cursor.moveToFirst()) {
				_result = new StudentPraiseSummary();
				_result.setId(cursor.getLong(_idIndex));
				_result.setStudentId(cursor.getLong(student_idIndex));
				// Every count is read with getInt(), and none of these columns is checked with
				// isNull().
				_result.setDetentionCount(cursor.getInt(detention_countIndex));
				_result.setTotalPositiveCount(cursor.getInt(total_positive_countIndex));
				_result.setTotalNegativeCount(cursor.getInt(total_negative_countIndex));
				_result.setTotalCount(cursor.getInt(total_countIndex));
				_result.setMonthPositiveCount(cursor.getInt(month_positive_countIndex));
				_result.setMonthNegativeCount(cursor.getInt(month_negative_countIndex));
				_result.setMonthCount(cursor.getInt(month_countIndex));
				_result.setWeekPositiveCount(cursor.getInt(week_positive_countIndex));
				_result.setWeekNegativeCount(cursor.getInt(week_negative_countIndex));
				_result.setWeekCount(cursor.getInt(week_countIndex));
				_result.setDayPositiveCount(cursor.getInt(day_positive_countIndex));
				_result.setDayNegativeCount(cursor.getInt(day_negative_countIndex));
				_result.setDayCount(cursor.getInt(day_countIndex));
				_result.setCachedAt(cursor.getLong(cached_atIndex));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Closes the cursor and then calls stmt.release(). This runs on both the found and not-found
			// paths.
			cursor.close(); stmt.release();
		}
	}

	@Override
	public void deleteAll() {
		// The shared statement is acquired outside the transaction and released in the outer
		// finally, so it goes back even if the delete or the commit throws.
		this.database.assertNotSuspendingTransaction();
		final SupportSQLiteStatement stmt = this.deleteAllQuery.acquire();
		try {
			this.database.beginTransaction();
			try {
				// Removes every row; on an empty table it affects zero rows and still commits.
				stmt.executeUpdateDelete();
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
			}
		} finally {
			this.deleteAllQuery.release(stmt);
		}
	}
	
	@Override
	public List getAll(String orderBy) {
		// The order clause is spliced into the SQL text.
		RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT * FROM student_praise_summaries ORDER BY " + orderBy, 0);
		// With zero bind slots, the query is complete once orderBy is appended. orderBy must be a
		// valid ORDER BY clause, such as student_id DESC, or the query fails when it runs.
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, stmt, false, null);
		try {
			final int _idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
			final int student_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "student_id");
			final int detention_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "detention_count");
			final int total_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_positive_count");
			final int total_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_negative_count");
			final int total_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_count");
			final int month_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_positive_count");
			final int month_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_negative_count");
			final int month_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month_count");
			final int week_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_positive_count");
			final int week_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_negative_count");
			final int week_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week_count");
			final int day_positive_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_positive_count");
			final int day_negative_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_negative_count");
			final int day_countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day_count");
			final int cached_atIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
			// The list is sized from getCount() up front and filled in cursor order, so the
			// requested ordering is kept; no rows gives an empty list, not null.
			final List<StudentPraiseSummary> _result = new ArrayList<>(cursor.getCount());
			// moveToNext() starts before the first row, so the first call lands on row one and the
			// loop stops after the last row.
			while(cursor.moveToNext()) {
				final StudentPraiseSummary _item;
				_item = new StudentPraiseSummary();
				_item.setId(cursor.getLong(_idIndex));
				_item.setStudentId(cursor.getLong(student_idIndex));
				_item.setDetentionCount(cursor.getInt(detention_countIndex));
				_item.setTotalPositiveCount(cursor.getInt(total_positive_countIndex));
				_item.setTotalNegativeCount(cursor.getInt(total_negative_countIndex));
				_item.setTotalCount(cursor.getInt(total_countIndex));
				_item.setMonthPositiveCount(cursor.getInt(month_positive_countIndex));
				_item.setMonthNegativeCount(cursor.getInt(month_negative_countIndex));
				_item.setMonthCount(cursor.getInt(month_countIndex));
				_item.setWeekPositiveCount(cursor.getInt(week_positive_countIndex));
				_item.setWeekNegativeCount(cursor.getInt(week_negative_countIndex));
				_item.setWeekCount(cursor.getInt(week_countIndex));
				_item.setDayPositiveCount(cursor.getInt(day_positive_countIndex));
				_item.setDayNegativeCount(cursor.getInt(day_negative_countIndex));
				_item.setDayCount(cursor.getInt(day_countIndex));
				_item.setCachedAt(cursor.getLong(cached_atIndex));
				_result.add(_item);
			}
			return _result;
		} finally {
			cursor.close(); stmt.release();
		}
	}
	
	/**
	 * These three entry points take Object parameters and cast them, so any type other than
	 * StudentPraiseSummary throws ClassCastException.
	 */
	@Override public void update(Object entity) {
		updateSummary((StudentPraiseSummary)entity);
	}
	@Override public void delete(Object entity) {
		deleteSummary((StudentPraiseSummary)entity);
	}
	@Override public long insert(Object entity) {
		return insertSummary((StudentPraiseSummary)entity);
	}
	
	/**
	 * Returns the value produced by insertAdapter.insertAndReturnId() for the inserted or replaced row.
	 */
	public long insertSummary(StudentPraiseSummary summary) {
		// The result is held in a local so that it can be returned after
		// setTransactionSuccessful(); the endTransaction() in finally then commits.
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			long result = insertAdapter.insertAndReturnId(summary);
			database.setTransactionSuccessful();
			return result;
		} finally {
			database.endTransaction();
		}
	}
	
	public void deleteSummary(StudentPraiseSummary summary) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// Deletes by _id; a summary with no matching row deletes nothing and still commits an
			// empty transaction.
			deleteAdapter.handle(summary);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns the immutable empty list from Collections, which throws on add or remove.
	 */
	public static List emptyList() {
		return Collections.emptyList();
	}
}
