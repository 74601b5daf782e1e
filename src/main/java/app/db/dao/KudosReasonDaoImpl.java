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
import uk.co.pelrevan.android.db.entities.KudosReason;

/**
 * DAO for the kudos_reasons table. It follows the same write pattern as the other DAOs: U(), the
 * adapter call, v0() on success, and Y() in finally.
 */
public final class KudosReasonDaoImpl implements KudosReasonDao {

	private final r_2 database;
	private final j_2 insertAdapter;
	private final i_2 deleteAdapter;
	private final i_2 updateAdapter;
	private final x_2 deleteAllQuery;
	
	public KudosReasonDaoImpl(final r_2 database) {
		this.database = database;
		// INSERT OR REPLACE overwrites any existing row with the same _id.
		this.insertAdapter = new j_2(database) {
			@Override protected String e() {
				return "INSERT OR REPLACE INTO `kudos_reasons` (`_id`,`school_id`,`description`,`is_positive`,`default_points`,`cached_at`) VALUES (?,?,?,?,?,?)";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindInsert(statement, (KudosReason)entity);
			}
			protected void bindInsert(k_2 stmt, KudosReason entity) {
				stmt.F0(1, entity.getId());
				stmt.F0(2, entity.getSchoolId());
				stmt.v0(3, entity.getDescription());
				// The boolean is stored as 1 or 0. Reads treat any non-zero value as true.
				stmt.F0(4, entity.isPositive() ? 1L : 0L);
				// A null default_points is written as SQL NULL, not 0. Reads check isNull first,
				// so "no default" and "zero points" stay distinct.
				if (entity.getDefaultPoints() == null) {
					stmt.Q0(5);
				} else {
					stmt.F0(5, entity.getDefaultPoints().intValue());
				}
				stmt.F0(6, entity.getCachedAt());
			}
		};
		this.deleteAdapter = new i_2(database) {
			@Override protected String e() {
				return "DELETE FROM `kudos_reasons` WHERE `_id` = ?";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindDelete(statement, (KudosReason)entity);
			}
			protected void bindDelete(k_2 stmt, KudosReason entity) {
				stmt.F0(1, entity.getId());
			}
		};
		this.updateAdapter = new i_2(database) {
			@Override protected String e() {
				return "UPDATE OR ABORT `kudos_reasons` SET `_id` = ?,`school_id` = ?,`description` = ?,`is_positive` = ?,`default_points` = ?,`cached_at` = ? WHERE `_id` = ?";
			}
			@Override protected void i(k_2 statement, Object entity) {
				bindUpdate(statement, (KudosReason)entity);
			}
			// Placeholders 1 to 6 are the SET values and 7 is the WHERE key, so getId() appears
			// twice.
			protected void bindUpdate(k_2 stmt, KudosReason entity) {
				stmt.F0(1, entity.getId());
				stmt.F0(2, entity.getSchoolId());
				stmt.v0(3, entity.getDescription());
				stmt.F0(4, entity.isPositive() ? 1L : 0L);
				if (entity.getDefaultPoints() == null) {
					stmt.Q0(5);
				} else {
					stmt.F0(5, entity.getDefaultPoints().intValue());
				}
				stmt.F0(6, entity.getCachedAt());
				stmt.F0(7, entity.getId());
			}
		};
		this.deleteAllQuery = new x_2(database) {
			@Override public String e() {
				return "DELETE FROM kudos_reasons";
			}
		};
	}
	
	public void updateReason(KudosReason reason) {
		database.T();
		database.U();
		try {
			updateAdapter.j(reason);
			database.v0();
		} finally {
			database.Y();
		}
	}
	
	@Override
	public KudosReason getReason(long reasonId) {
		u_2 stmt = u_2.g("SELECT * FROM kudos_reasons WHERE _id = ? LIMIT 1", 1);
		stmt.F0(1, reasonId);
		database.T();
		Cursor cursor = b_2.b(database, stmt, false, null);
		try {
			final int _idIndex = a_2.e(cursor, "_id");
			final int school_idIndex = a_2.e(cursor, "school_id");
			final int descriptionIndex = a_2.e(cursor, "description");
			final int is_positiveIndex = a_2.e(cursor, "is_positive");
			final int default_pointsIndex = a_2.e(cursor, "default_points");
			final int cached_atIndex = a_2.e(cursor, "cached_at");
			final KudosReason _result;
			if(cursor.moveToFirst()) {
				_result = new KudosReason();
				_result.setId(cursor.getLong(_idIndex));
				_result.setSchoolId(cursor.getLong(school_idIndex));
				_result.setDescription(cursor.getString(descriptionIndex));
				_result.setPositive(cursor.getInt(is_positiveIndex) != 0);
				// isNull must be checked before getInt, because getInt on NULL would yield 0 and
				// lose the distinction.
				_result.setDefaultPoints(cursor.isNull(default_pointsIndex)?null:cursor.getInt(default_pointsIndex));
				_result.setCachedAt(cursor.getLong(cached_atIndex));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			cursor.close(); stmt.n();
		}
	}
	
	@Override
	public void deleteAll() {
		// The statement from deleteAllQuery is returned through h(stmt) whether or not the delete
		// succeeds.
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
		u_2 stmt = u_2.g("SELECT * FROM kudos_reasons ORDER BY ?", 1);
		stmt.v0(1, orderBy);
		database.T();
		Cursor cursor = b_2.b(database, stmt, false, null);
		try {
			final int _idIndex = a_2.e(cursor, "_id");
			final int school_idIndex = a_2.e(cursor, "school_id");
			final int descriptionIndex = a_2.e(cursor, "description");
			final int is_positiveIndex = a_2.e(cursor, "is_positive");
			final int default_pointsIndex = a_2.e(cursor, "default_points");
			final int cached_atIndex = a_2.e(cursor, "cached_at");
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
			cursor.close(); stmt.n();
		}
	}
	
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
	 * Returns the result of insertAdapter.k. It is committed only if no exception occurs before
	 * v0().
	 */
	public long insertReason(KudosReason reason) {
		database.T();
		database.U();
		try {
			long result = insertAdapter.k(reason);
			database.v0();
			return result;
		} finally {
			database.Y();
		}
	}
	
	public void deleteReason(KudosReason reason) {
		database.T();
		database.U();
		try {
			deleteAdapter.j(reason);
			database.v0();
		} finally {
			database.Y();
		}
	}
	
	public static List emptyList() {
		return Collections.emptyList();
	}
}
