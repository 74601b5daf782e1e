package app.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import b6.a_2;
import b6.b_2;
import e6.k_2;
import x5.i_2;
import x5.j_2;
import x5.r_2;
import x5.u_2;
import x5.x_2;
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary;

/**
 * Room-style DAO for the student_praise_summaries table. Each write runs between database.U() and
 * database.Y(), and database.v0() is reached only after the write returns.
 */
public final class StudentPraiseSummaryDaoImpl implements StudentPraiseSummaryDao {

	private final r_2 database;
	private final j_2 insertAdapter;
	private final i_2 deleteAdapter;
	private final i_2 updateAdapter;
	private final x_2 deleteAllQuery;
	
	public StudentPraiseSummaryDaoImpl(final r_2 database) {
		this.database = database;
		// INSERT OR REPLACE means a row with an existing _id is overwritten rather than rejected,
		// so insert also works as an upsert.
		this.insertAdapter = new j_2(database) {
			@Override protected String e() {
				return "INSERT OR REPLACE INTO `student_praise_summaries` (`_id`,`student_id`,`detention_count`,`total_positive_count`,`total_negative_count`,`total_count`,`month_positive_count`,`month_negative_count`,`month_count`,`week_positive_count`,`week_negative_count`,`week_count`,`day_positive_count`,`day_negative_count`,`day_count`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindInsert(statement, (StudentPraiseSummary)entity);
			}
			// Bind indices follow the column list in e() one to one. Adding or reordering a column
			// means changing both together, or values land in the wrong columns.
			protected void bindInsert(k_2 stmt, StudentPraiseSummary entity) {
				stmt.F0(1, entity.getId());
				stmt.F0(2, entity.getStudentId());
				stmt.F0(3, entity.getDetentionCount());
				stmt.F0(4, entity.getTotalPositiveCount());
				stmt.F0(5, entity.getTotalNegativeCount());
				stmt.F0(6, entity.getTotalCount());
				stmt.F0(7, entity.getMonthPositiveCount());
				stmt.F0(8, entity.getMonthNegativeCount());
				stmt.F0(9, entity.getMonthCount());
				stmt.F0(10, entity.getWeekPositiveCount());
				stmt.F0(11, entity.getWeekNegativeCount());
				stmt.F0(12, entity.getWeekCount());
				stmt.F0(13, entity.getDayPositiveCount());
				stmt.F0(14, entity.getDayNegativeCount());
				stmt.F0(15, entity.getDayCount());
				stmt.F0(16, entity.getCachedAt());
			}
		};
		this.deleteAdapter = new i_2(database) {
			@Override protected String e() {
				return "DELETE FROM `student_praise_summaries` WHERE `_id` = ?";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindDelete(statement, (StudentPraiseSummary)entity);
			}
			// Only _id is bound, so rows are matched by primary key and the other fields of the
			// entity are ignored.
			protected void bindDelete(k_2 stmt, StudentPraiseSummary entity) {
				stmt.F0(1, entity.getId());
			}
		};
		// UPDATE OR ABORT makes a constraint violation fail the statement instead of silently
		// replacing another row.
		this.updateAdapter = new i_2(database) {
			@Override protected String e() {
				return "UPDATE OR ABORT `student_praise_summaries` SET `_id` = ?,`student_id` = ?,`detention_count` = ?,`total_positive_count` = ?,`total_negative_count` = ?,`total_count` = ?,`month_positive_count` = ?,`month_negative_count` = ?,`month_count` = ?,`week_positive_count` = ?,`week_negative_count` = ?,`week_count` = ?,`day_positive_count` = ?,`day_negative_count` = ?,`day_count` = ?,`cached_at` = ? WHERE `_id` = ?";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindUpdate(statement, (StudentPraiseSummary)entity);
			}
			// Placeholders 1 to 16 are the SET values and 17 is the WHERE key. That is why getId()
			// is bound twice, first as the new _id and then as the row to match.
			protected void bindUpdate(k_2 stmt, StudentPraiseSummary entity) {
				stmt.F0(1, entity.getId());
				stmt.F0(2, entity.getStudentId());
				stmt.F0(3, entity.getDetentionCount());
				stmt.F0(4, entity.getTotalPositiveCount());
				stmt.F0(5, entity.getTotalNegativeCount());
				stmt.F0(6, entity.getTotalCount());
				stmt.F0(7, entity.getMonthPositiveCount());
				stmt.F0(8, entity.getMonthNegativeCount());
				stmt.F0(9, entity.getMonthCount());
				stmt.F0(10, entity.getWeekPositiveCount());
				stmt.F0(11, entity.getWeekNegativeCount());
				stmt.F0(12, entity.getWeekCount());
				stmt.F0(13, entity.getDayPositiveCount());
				stmt.F0(14, entity.getDayNegativeCount());
				stmt.F0(15, entity.getDayCount());
				stmt.F0(16, entity.getCachedAt());
				stmt.F0(17, entity.getId());
			}
		};
		this.deleteAllQuery = new x_2(database) {
			@Override public String e() {
				return "DELETE FROM student_praise_summaries";
			}
		};
	}
	
	/**
	 * Y() sits in finally so it runs even when the adapter throws. In that case v0() is skipped.
	 */
	public void updateSummary(StudentPraiseSummary summary) {
		database.T();
		database.U();
		try {
			updateAdapter.j(summary);
			database.v0();
		} finally {
			database.Y();
		}
	}

	@Override
	public StudentPraiseSummary getPraiseSummary(long summaryId) {
		u_2 stmt = u_2.g("SELECT * FROM student_praise_summaries WHERE _id = ? LIMIT 1", 1);
		stmt.F0(1, summaryId);
		database.T();
		Cursor cursor = b_2.b(database, stmt, false, null);
		try {
			// Column indices are looked up by name once, before reading rows, so the SELECT *
			// column order does not matter.
			final int _idIndex = a_2.e(cursor, "_id");
			final int student_idIndex = a_2.e(cursor, "student_id");
			final int detention_countIndex = a_2.e(cursor, "detention_count");
			final int total_positive_countIndex = a_2.e(cursor, "total_positive_count");
			final int total_negative_countIndex = a_2.e(cursor, "total_negative_count");
			final int total_countIndex = a_2.e(cursor, "total_count");
			final int month_positive_countIndex = a_2.e(cursor, "month_positive_count");
			final int month_negative_countIndex = a_2.e(cursor, "month_negative_count");
			final int month_countIndex = a_2.e(cursor, "month_count");
			final int week_positive_countIndex = a_2.e(cursor, "week_positive_count");
			final int week_negative_countIndex = a_2.e(cursor, "week_negative_count");
			final int week_countIndex = a_2.e(cursor, "week_count");
			final int day_positive_countIndex = a_2.e(cursor, "day_positive_count");
			final int day_negative_countIndex = a_2.e(cursor, "day_negative_count");
			final int day_countIndex = a_2.e(cursor, "day_count");
			final int cached_atIndex = a_2.e(cursor, "cached_at");
			final StudentPraiseSummary _result;
			if(cursor.moveToFirst()) {
				_result = new StudentPraiseSummary();
				_result.setId(cursor.getLong(_idIndex));
				_result.setStudentId(cursor.getLong(student_idIndex));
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
			// Closes the cursor and then calls stmt.n(). This runs on both the found and not-found
			// paths.
			cursor.close(); stmt.n();
		}
	}

	@Override
	public void deleteAll() {
		this.database.T();
		final k_2 stmt = this.deleteAllQuery.b();
		try {
			this.database.U();
			try {
				stmt.x();
				this.database.v0();
			} finally {
				this.database.Y();
			}
		} finally {
			this.deleteAllQuery.h(stmt);
		}
	}
	
	@Override
	public List getAll(String orderBy) {
		// The order argument is bound as a parameter value, not spliced into the SQL text.
		u_2 stmt = u_2.g("SELECT * FROM student_praise_summaries ORDER BY ?", 1);
		stmt.v0(1, orderBy);
		database.T();
		Cursor cursor = b_2.b(database, stmt, false, null);
		try {
			final int _idIndex = a_2.e(cursor, "_id");
			final int student_idIndex = a_2.e(cursor, "student_id");
			final int detention_countIndex = a_2.e(cursor, "detention_count");
			final int total_positive_countIndex = a_2.e(cursor, "total_positive_count");
			final int total_negative_countIndex = a_2.e(cursor, "total_negative_count");
			final int total_countIndex = a_2.e(cursor, "total_count");
			final int month_positive_countIndex = a_2.e(cursor, "month_positive_count");
			final int month_negative_countIndex = a_2.e(cursor, "month_negative_count");
			final int month_countIndex = a_2.e(cursor, "month_count");
			final int week_positive_countIndex = a_2.e(cursor, "week_positive_count");
			final int week_negative_countIndex = a_2.e(cursor, "week_negative_count");
			final int week_countIndex = a_2.e(cursor, "week_count");
			final int day_positive_countIndex = a_2.e(cursor, "day_positive_count");
			final int day_negative_countIndex = a_2.e(cursor, "day_negative_count");
			final int day_countIndex = a_2.e(cursor, "day_count");
			final int cached_atIndex = a_2.e(cursor, "cached_at");
			// The list is presized from the cursor's row count so it does not grow while rows are
			// added.
			final List<StudentPraiseSummary> _result = new ArrayList<>(cursor.getCount());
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
			cursor.close(); stmt.n();
		}
	}
	
	/**
	 * These generic EntityDao entry points cast and delegate. Passing an entity of another type
	 * fails with ClassCastException.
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
	 * Returns the value produced by insertAdapter.k for the inserted or replaced row.
	 */
	public long insertSummary(StudentPraiseSummary summary) {
		database.T();
		database.U();
		try {
			long result = insertAdapter.k(summary);
			database.v0();
			return result;
		} finally {
			database.Y();
		}
	}
	
	public void deleteSummary(StudentPraiseSummary summary) {
		database.T();
		database.U();
		try {
			deleteAdapter.j(summary);
			database.v0();
		} finally {
			database.Y();
		}
	}
	
	public static List emptyList() {
		return Collections.emptyList();
	}
}
