/*
 * Keeps NotificationItem objects in the notification_items table of a Room database, writing the
 * entity's 44 properties to columns by position and reading them back by column name. The
 * constructor prepares reusable insert, delete, update and two bulk statements against one shared
 * database. Each write method wraps its statement in a transaction that commits only if the
 * statement returns normally. Reads come as a raw query with defaults for missing columns, a
 * lookup by _id, a MAX aggregate, a COUNT flow that reruns when the table changes, and a paging
 * source. The value -1 in index_in_response marks a row as not indexed: invalidate sets it on
 * every row, and the MAX and paging queries filter on it.
 */
package app.db.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import kotlinx.coroutines.flow.Flow;
import androidx.paging.PagingSource;
import roompaging.RoomPagingSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.pelrevan.android.db.entities.NotificationItem;

/**
 * Implements NotificationDao over one RoomDatabase. Every method reaches SQLite through that same
 * database object and the statement holders built once in the constructor, so all of them share
 * its transaction state and its statement pool.
 */
public final class NotificationItemDaoImpl implements NotificationDao {
  /**
   * Shared by every adapter, statement and query below. It is also read by the COUNT flow's
   * callable through getDatabase, which runs the query later and outside the method that built it.
   */
  private final RoomDatabase database;

  /**
   * Writes with INSERT OR REPLACE, so on a uniqueness conflict SQLite deletes the old row and
   * writes the new one. Inserting an item whose key already exists therefore overwrites that row
   * instead of failing.
   */
  private final EntityInsertionAdapter insertionAdapter;


  /**
   * Deletes by _id alone. Only the item's id is bound, so the other field values of the passed
   * item have no effect on which row goes.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  /**
   * Rewrites every column of the row whose _id equals the item's id. Under OR ABORT, a constraint
   * conflict stops the statement and raises an error instead of replacing another row.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Holds one reusable DELETE statement. Each use must acquire it and release it again so that
   * later calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement deleteAllStatement;
  /**
   * Holds one reusable UPDATE that marks rows as not indexed by setting index_in_response to -1.
   * It follows the same acquire and release rule as the delete-all statement.
   */
  private final SharedSQLiteStatement clearIndexStatement;

  /**
   * Only builds the statement holders; no SQL runs here. Each holder supplies its SQL through
   * createQuery when a statement is first needed, so the constructor does not touch the database
   * file.
   */
  public NotificationItemDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        // The 44 column names and the 44 placeholders are in the same order as the bind indexes
        // below. Adding, removing or moving a column means changing this list, the placeholder
        // count and every bind position together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `notification_items` (`_id`,`entity_id`,`notification_item_type`,`notification_at`,`eventable_id`,`eventable_type`,`event_type`,`event_id`,`assignment_id`,`assignment_title`,`assignment_type`,`submission_id`,`is_read`,`user_id`,`user_name`,`parent_forename`,`parent_surname`,`student_forename`,`student_name`,`recipient_id`,`created_at`,`teacher_id`,`teacher_name`,`event_on`,`send_to_type`,`send_to_id`,`type`,`category_id`,`category`,`category_color`,`message`,`title`,`is_public`,`current_user_read`,`published_at`,`count`,`is_new_event`,`is_event_hidden`,`index_in_response`,`has_stable_index_in_response`,`cached_at`,`attachment_ids`,`notifiables`,`related_items`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one item into the statement's parameters by position. Nullable strings are bound as
      // SQL NULL when absent, numbers go in as longs, and booleans go in as 0 or 1.
      @Override
      protected void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // The id is bound with no null check, unlike most string fields. Both adapters and all
        // readers treat _id as a required value.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        // Nullable text columns follow this pattern throughout. A null property becomes SQL NULL
        // instead of being passed to bindString.
        if (value.getNotificationItemType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationItemType());
        }
        // Numeric properties are bound directly as longs with no null branch. They are primitives
        // on the entity side and are read back with getLong or getInt.
        stmt.bindLong(4, value.getNotificationAt());
        if (value.getEventableId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventableId());
        }
        if (value.getEventableType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEventableType());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventType());
        }
        stmt.bindLong(8, value.getEventId());
        stmt.bindLong(9, value.getAssignmentId());
        if (value.getAssignmentTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAssignmentTitle());
        }
        // assignment_type is bound with no null check, like _id. The readers also fetch it without
        // an isNull test, so it is handled as a required column.
        stmt.bindString(11, value.getAssignmentType());
        stmt.bindLong(12, value.getSubmissionId());
        // Booleans are stored as integers. For example, a read item binds 1 at position 13 and an
        // unread one binds 0; the readers turn any nonzero value back into true.
        final int _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserName());
        }
        if (value.getParentForename() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getParentForename());
        }
        if (value.getParentSurname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentSurname());
        }
        if (value.getStudentForename() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStudentForename());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStudentName());
        }
        // Recipient, creation time and teacher id are plain longs bound in the order of the column
        // list.
        stmt.bindLong(20, value.getRecipientId());
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getTeacherId());
        if (value.getTeacherName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTeacherName());
        }
        stmt.bindLong(24, value.getEventOn());
        // send_to_type takes the entity's raw string form as it is. No conversion happens here,
        // and the readers pass the stored text back unchanged.
        if (value.getSendToTypeRawData() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSendToTypeRawData());
        }
        if (value.getSendToId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSendToId());
        }
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getType());
        }
        stmt.bindLong(28, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCategory());
        }
        if (value.getCategoryColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCategoryColor());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMessage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTitle());
        }
        // is_public and current_user_read are two separate flags, each stored as 0 or 1 at
        // positions 33 and 34.
        final int _tmp_1 = value.isPublic() ? 1 : 0;
        stmt.bindLong(33, _tmp_1);
        final int _tmp_2 = value.isCurrentUserRead() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
        stmt.bindLong(35, value.getPublishedAt());
        // count is bound through bindLong even though the readers fetch it with getInt. Values
        // beyond the int range would not come back as they went in.
        stmt.bindLong(36, value.getCount());
        final int _tmp_3 = value.isNewEvent() ? 1 : 0;
        stmt.bindLong(37, _tmp_3);
        final int _tmp_4 = value.isEventHidden() ? 1 : 0;
        stmt.bindLong(38, _tmp_4);
        // Position 39 holds the index that the MAX query, the paging filter and invalidate all
        // test against -1.
        stmt.bindLong(39, value.getIndexInResponse());
        // has_stable_index_in_response lets the paging query keep a row even after invalidate has
        // reset its index to -1.
        final int _tmp_5 = value.getHasStableIndexInResponse() ? 1 : 0;
        stmt.bindLong(40, _tmp_5);
        stmt.bindLong(41, value.getCachedAt());
        // The three trailing fields are stored as the entity's raw strings, with NULL when absent.
        // This class does not parse them.
        if (value.getAttachmentIdsRawData() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAttachmentIdsRawData());
        }
        if (value.getNotifiablesRawData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getNotifiablesRawData());
        }
        if (value.getRelatedItemsRawData() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getRelatedItemsRawData());
        }
      }
    };
    // Delete adapter. Its handle call runs one DELETE per item and reports how many rows were
    // affected.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        // Matching on _id alone means an item with no stored row deletes nothing and raises no
        // error.
        return "DELETE FROM `notification_items` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Position 1 is the only parameter, so the row is chosen by id even if the item's other
        // fields differ from what is stored.
        stmt.bindString(1, value.getId());
      }
    };
    // Update adapter. Its statement sets all 44 columns and then selects the target row by the
    // 45th parameter.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        // There are 45 placeholders: 44 in the SET list in insert order, then the key in WHERE.
        // The bind positions must stay aligned with both parts.
        return "UPDATE OR ABORT `notification_items` SET `_id` = ?,`entity_id` = ?,`notification_item_type` = ?,`notification_at` = ?,`eventable_id` = ?,`eventable_type` = ?,`event_type` = ?,`event_id` = ?,`assignment_id` = ?,`assignment_title` = ?,`assignment_type` = ?,`submission_id` = ?,`is_read` = ?,`user_id` = ?,`user_name` = ?,`parent_forename` = ?,`parent_surname` = ?,`student_forename` = ?,`student_name` = ?,`recipient_id` = ?,`created_at` = ?,`teacher_id` = ?,`teacher_name` = ?,`event_on` = ?,`send_to_type` = ?,`send_to_id` = ?,`type` = ?,`category_id` = ?,`category` = ?,`category_color` = ?,`message` = ?,`title` = ?,`is_public` = ?,`current_user_read` = ?,`published_at` = ?,`count` = ?,`is_new_event` = ?,`is_event_hidden` = ?,`index_in_response` = ?,`has_stable_index_in_response` = ?,`cached_at` = ?,`attachment_ids` = ?,`notifiables` = ?,`related_items` = ? WHERE `_id` = ?";
      }

      // Same bindings as the insert adapter for positions 1 to 44, plus the key at position 45.
      @Override
      protected void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Position 1 sets _id to the item's current id. Since position 45 uses the same value, the
        // update keeps the row's key as it is.
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        if (value.getNotificationItemType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotificationItemType());
        }
        stmt.bindLong(4, value.getNotificationAt());
        if (value.getEventableId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEventableId());
        }
        if (value.getEventableType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEventableType());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventType());
        }
        stmt.bindLong(8, value.getEventId());
        stmt.bindLong(9, value.getAssignmentId());
        if (value.getAssignmentTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAssignmentTitle());
        }
        // Same required-value handling for assignment_type as in the insert binding.
        stmt.bindString(11, value.getAssignmentType());
        stmt.bindLong(12, value.getSubmissionId());
        final int _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserName());
        }
        if (value.getParentForename() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getParentForename());
        }
        if (value.getParentSurname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getParentSurname());
        }
        if (value.getStudentForename() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStudentForename());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getStudentName());
        }
        stmt.bindLong(20, value.getRecipientId());
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getTeacherId());
        if (value.getTeacherName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTeacherName());
        }
        stmt.bindLong(24, value.getEventOn());
        if (value.getSendToTypeRawData() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSendToTypeRawData());
        }
        if (value.getSendToId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getSendToId());
        }
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getType());
        }
        stmt.bindLong(28, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCategory());
        }
        if (value.getCategoryColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCategoryColor());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getMessage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getTitle());
        }
        final int _tmp_1 = value.isPublic() ? 1 : 0;
        stmt.bindLong(33, _tmp_1);
        final int _tmp_2 = value.isCurrentUserRead() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
        stmt.bindLong(35, value.getPublishedAt());
        stmt.bindLong(36, value.getCount());
        final int _tmp_3 = value.isNewEvent() ? 1 : 0;
        stmt.bindLong(37, _tmp_3);
        final int _tmp_4 = value.isEventHidden() ? 1 : 0;
        stmt.bindLong(38, _tmp_4);
        stmt.bindLong(39, value.getIndexInResponse());
        // Stable-index flag, stored as 0 or 1 as in the insert binding.
        final int _tmp_5 = value.getHasStableIndexInResponse() ? 1 : 0;
        stmt.bindLong(40, _tmp_5);
        stmt.bindLong(41, value.getCachedAt());
        if (value.getAttachmentIdsRawData() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getAttachmentIdsRawData());
        }
        if (value.getNotifiablesRawData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getNotifiablesRawData());
        }
        if (value.getRelatedItemsRawData() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getRelatedItemsRawData());
        }
        // The WHERE key. For example, an item with id "n1" runs SET _id = "n1", ... WHERE _id =
        // "n1". An update cannot move a row to a new key; a changed id would target a different
        // row, or none.
        stmt.bindString(45, value.getId());
      }
    };
    // Empties the table in one statement. There is no WHERE clause, so rows with an index and rows
    // without one are removed alike.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM notification_items";
        return _query;
      }
    };
    // Resets the response index on all rows in one statement.
    this.clearIndexStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The WHERE clause skips rows already at -1, so only rows that actually change are
        // rewritten. After it runs, every row holds -1, which removes all rows from the MAX query
        // and keeps in the paging query only rows flagged has_stable_index_in_response = 1.
        String _query = "UPDATE notification_items SET index_in_response = -1 WHERE index_in_response <> -1";
        return _query;
      }
    };
  }

  /**
   * Static accessor that returns the shared database. The COUNT flow's anonymous callable uses it
   * to reach the database when it runs later.
   */
  static RoomDatabase getDatabase(NotificationItemDaoImpl dao) {
    return dao.database;
  }

  /**
   * Returns the library's shared immutable empty list. Callers cannot add to it; adding raises
   * UnsupportedOperationException.
   */
  public static List emptyItems() {
    return Collections.emptyList();
  }

  // Columns missing from the cursor fall back to default values.
  private NotificationItem readNotificationItem(Cursor cursor) {
    final NotificationItem item;
    // Each lookup returns -1 when the cursor has no such column. This lets query map projections
    // that leave columns out: for example, SELECT _id, title yields items with entityId 0, isRead
    // false and every other string null.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfEntityId = CursorUtil.getColumnIndex(cursor, "entity_id");
    final int _cursorIndexOfNotificationItemType = CursorUtil.getColumnIndex(cursor,"notification_item_type");
    final int _cursorIndexOfNotificationAt = CursorUtil.getColumnIndex(cursor,"notification_at");
    final int _cursorIndexOfEventableId = CursorUtil.getColumnIndex(cursor,"eventable_id");
    final int _cursorIndexOfEventableType = CursorUtil.getColumnIndex(cursor,"eventable_type");
    final int _cursorIndexOfEventType = CursorUtil.getColumnIndex(cursor,"event_type");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(cursor,"event_id");
    final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndex(cursor,"assignment_id");
    final int _cursorIndexOfAssignmentTitle = CursorUtil.getColumnIndex(cursor,"assignment_title");
    final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndex(cursor,"assignment_type");
    final int _cursorIndexOfSubmissionId = CursorUtil.getColumnIndex(cursor,"submission_id");
    final int _cursorIndexOfIsRead = CursorUtil.getColumnIndex(cursor,"is_read");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(cursor,"user_id");
    final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(cursor,"user_name");
    final int _cursorIndexOfParentForename = CursorUtil.getColumnIndex(cursor,"parent_forename");
    final int _cursorIndexOfParentSurname = CursorUtil.getColumnIndex(cursor,"parent_surname");
    final int _cursorIndexOfStudentForename = CursorUtil.getColumnIndex(cursor,"student_forename");
    final int _cursorIndexOfStudentName = CursorUtil.getColumnIndex(cursor,"student_name");
    final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndex(cursor,"recipient_id");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(cursor,"created_at");
    final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndex(cursor,"teacher_id");
    final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndex(cursor,"teacher_name");
    final int _cursorIndexOfEventOn = CursorUtil.getColumnIndex(cursor,"event_on");
    final int _cursorIndexOfSendToTypeRawData = CursorUtil.getColumnIndex(cursor,"send_to_type");
    final int _cursorIndexOfSendToId = CursorUtil.getColumnIndex(cursor,"send_to_id");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor,"type");
    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(cursor,"category_id");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(cursor,"category");
    final int _cursorIndexOfCategoryColor = CursorUtil.getColumnIndex(cursor,"category_color");
    final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(cursor,"message");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor,"title");
    final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndex(cursor,"is_public");
    final int _cursorIndexOfCurrentUserRead = CursorUtil.getColumnIndex(cursor,"current_user_read");
    final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndex(cursor,"published_at");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndex(cursor,"count");
    final int _cursorIndexOfIsNewEvent = CursorUtil.getColumnIndex(cursor,"is_new_event");
    final int _cursorIndexOfIsEventHidden = CursorUtil.getColumnIndex(cursor,"is_event_hidden");
    final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndex(cursor,"index_in_response");
    final int _cursorIndexOfHasStableIndexInResponse = CursorUtil.getColumnIndex(cursor,"has_stable_index_in_response");
    final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(cursor,"cached_at");
    final int _cursorIndexOfAttachmentIdsRawData = CursorUtil.getColumnIndex(cursor,"attachment_ids");
    final int _cursorIndexOfNotifiablesRawData = CursorUtil.getColumnIndex(cursor,"notifiables");
    final int _cursorIndexOfRelatedItemsRawData = CursorUtil.getColumnIndex(cursor,"related_items");
    // Arguments follow the NotificationItem constructor order exactly, which is also the column
    // order. For nullable strings the column must exist and hold a non-NULL value, or null is
    // passed. _id and assignment_type skip the isNull test and fall back to null only when the
    // column is absent.
    item = new NotificationItem(
        _cursorIndexOfId == -1 ? null : cursor.getString(_cursorIndexOfId),
        _cursorIndexOfEntityId == -1 ? 0 : cursor.getLong(_cursorIndexOfEntityId),
        _cursorIndexOfNotificationItemType == -1 || cursor.isNull(_cursorIndexOfNotificationItemType) ? null : cursor.getString(_cursorIndexOfNotificationItemType),
        _cursorIndexOfNotificationAt == -1 ? 0 : cursor.getLong(_cursorIndexOfNotificationAt),
        _cursorIndexOfEventableId == -1 || cursor.isNull(_cursorIndexOfEventableId) ? null : cursor.getString(_cursorIndexOfEventableId),
        _cursorIndexOfEventableType == -1 || cursor.isNull(_cursorIndexOfEventableType) ? null : cursor.getString(_cursorIndexOfEventableType),
        _cursorIndexOfEventType == -1 || cursor.isNull(_cursorIndexOfEventType) ? null : cursor.getString(_cursorIndexOfEventType),
        _cursorIndexOfEventId == -1 ? 0 : cursor.getLong(_cursorIndexOfEventId),
        _cursorIndexOfAssignmentId == -1 ? 0 : cursor.getLong(_cursorIndexOfAssignmentId),
        _cursorIndexOfAssignmentTitle == -1 || cursor.isNull(_cursorIndexOfAssignmentTitle) ? null : cursor.getString(_cursorIndexOfAssignmentTitle),
        _cursorIndexOfAssignmentType == -1 ? null : cursor.getString(_cursorIndexOfAssignmentType),
        _cursorIndexOfSubmissionId == -1 ? 0 : cursor.getLong(_cursorIndexOfSubmissionId),
        _cursorIndexOfIsRead == -1 ? false : cursor.getInt(_cursorIndexOfIsRead) != 0,
        _cursorIndexOfUserId == -1 ? 0 : cursor.getLong(_cursorIndexOfUserId),
        _cursorIndexOfUserName == -1 || cursor.isNull(_cursorIndexOfUserName) ? null : cursor.getString(_cursorIndexOfUserName),
        _cursorIndexOfParentForename == -1 || cursor.isNull(_cursorIndexOfParentForename) ? null : cursor.getString(_cursorIndexOfParentForename),
        _cursorIndexOfParentSurname == -1 || cursor.isNull(_cursorIndexOfParentSurname) ? null : cursor.getString(_cursorIndexOfParentSurname),
        _cursorIndexOfStudentForename == -1 || cursor.isNull(_cursorIndexOfStudentForename) ? null : cursor.getString(_cursorIndexOfStudentForename),
        _cursorIndexOfStudentName == -1 || cursor.isNull(_cursorIndexOfStudentName) ? null : cursor.getString(_cursorIndexOfStudentName),
        _cursorIndexOfRecipientId == -1 ? 0 : cursor.getLong(_cursorIndexOfRecipientId),
        _cursorIndexOfCreatedAt == -1 ? 0 : cursor.getLong(_cursorIndexOfCreatedAt),
        _cursorIndexOfTeacherId == -1 ? 0 : cursor.getLong(_cursorIndexOfTeacherId),
        _cursorIndexOfTeacherName == -1 || cursor.isNull(_cursorIndexOfTeacherName) ? null : cursor.getString(_cursorIndexOfTeacherName),
        _cursorIndexOfEventOn == -1 ? 0 : cursor.getLong(_cursorIndexOfEventOn),
        _cursorIndexOfSendToTypeRawData == -1 || cursor.isNull(_cursorIndexOfSendToTypeRawData) ? null : cursor.getString(_cursorIndexOfSendToTypeRawData),
        _cursorIndexOfSendToId == -1 || cursor.isNull(_cursorIndexOfSendToId) ? null : cursor.getString(_cursorIndexOfSendToId),
        _cursorIndexOfType == -1 || cursor.isNull(_cursorIndexOfType) ? null : cursor.getString(_cursorIndexOfType),
        _cursorIndexOfCategoryId == -1 ? 0 : cursor.getLong(_cursorIndexOfCategoryId),
        _cursorIndexOfCategory == -1 || cursor.isNull(_cursorIndexOfCategory) ? null : cursor.getString(_cursorIndexOfCategory),
        _cursorIndexOfCategoryColor == -1 || cursor.isNull(_cursorIndexOfCategoryColor) ? null : cursor.getString(_cursorIndexOfCategoryColor),
        _cursorIndexOfMessage == -1 || cursor.isNull(_cursorIndexOfMessage) ? null : cursor.getString(_cursorIndexOfMessage),
        _cursorIndexOfTitle == -1 || cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle),
        _cursorIndexOfIsPublic == -1 ? false : cursor.getInt(_cursorIndexOfIsPublic) != 0,
        _cursorIndexOfCurrentUserRead == -1 ? false : cursor.getInt(_cursorIndexOfCurrentUserRead) != 0,
        _cursorIndexOfPublishedAt == -1 ? 0 : cursor.getLong(_cursorIndexOfPublishedAt),
        _cursorIndexOfCount == -1 ? 0 : cursor.getInt(_cursorIndexOfCount),
        _cursorIndexOfIsNewEvent == -1 ? false : cursor.getInt(_cursorIndexOfIsNewEvent) != 0,
        _cursorIndexOfIsEventHidden == -1 ? false : cursor.getInt(_cursorIndexOfIsEventHidden) != 0,
        _cursorIndexOfIndexInResponse == -1 ? 0 : cursor.getLong(_cursorIndexOfIndexInResponse),
        _cursorIndexOfHasStableIndexInResponse == -1 ? false : cursor.getInt(_cursorIndexOfHasStableIndexInResponse) != 0,
        _cursorIndexOfCachedAt == -1 ? 0 : cursor.getLong(_cursorIndexOfCachedAt),
        _cursorIndexOfAttachmentIdsRawData == -1 || cursor.isNull(_cursorIndexOfAttachmentIdsRawData) ? null : cursor.getString(_cursorIndexOfAttachmentIdsRawData),
        _cursorIndexOfNotifiablesRawData == -1 || cursor.isNull(_cursorIndexOfNotifiablesRawData) ? null : cursor.getString(_cursorIndexOfNotifiablesRawData),
        _cursorIndexOfRelatedItemsRawData == -1 || cursor.isNull(_cursorIndexOfRelatedItemsRawData) ? null : cursor.getString(_cursorIndexOfRelatedItemsRawData));
    // A fresh object built from the cursor's current row. The method never moves the cursor; the
    // caller's loop does.
    return item;
  }

  /**
   * Deletes one item inside its own transaction. If the caller already holds a transaction on this
   * thread, this one nests within it and commits only with the outer one.
   */
  public void deleteItem( final NotificationItem item) {
    // Fails at once if the thread is inside a suspending Room transaction, where this blocking
    // call is not allowed.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Runs the DELETE bound to the item's id. The affected-row count that handle returns is
      // dropped, so a missing row looks the same as a deleted one.
      this.deletionAdapter.handle(item);
      // Marked successful only after handle returns normally. If handle throws, endTransaction in
      // the finally block rolls the delete back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Replaces the stored row that has the item's id, inside its own transaction. It follows the
   * same begin, mark, end order as deleteItem.
   */
  public void updateItem( final NotificationItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // If no row has this id, the UPDATE matches nothing and the call still completes normally.
      // An update never creates a row; insertItem does.
      this.updateAdapter.handle(item);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes every row. The shared statement is acquired first and released in the outer finally,
   * so it goes back to its holder even if the transaction fails.
   */
  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        // The number of deleted rows is returned by SQLite but not used.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        // Ends the transaction before the statement is released. The inner finally commits or
        // rolls back first, and then the outer finally returns the statement.
        this.database.endTransaction();
      }
    } finally {
      this.deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Runs any caller-built query against the table and maps every row. It uses
   * readNotificationItem, which tolerates missing columns, because the query's projection is not
   * known here.
   */
  @Override
  public List query(SupportSQLiteQuery query) {
    this.database.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(this.database, query, false, null);
    try {
      // The list is sized from the row count up front. An empty result gives an empty, modifiable
      // list, never null.
      final List _result = new ArrayList(_cursor.getCount());
      // moveToNext starts before the first row, so each row, including the first, is read exactly
      // once.
      while(_cursor.moveToNext()) {
        NotificationItem _item;
        _item = readNotificationItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed on both normal return and exceptions from mapping.
      _cursor.close();
    }
  }

  /**
   * Looks up one item by _id and returns null when no row matches.
   */
  @Override
  public NotificationItem findItem(String id) {
    // LIMIT 1 stops the scan at the first match, so at most one row comes back.
    final String _sql = "SELECT * FROM notification_items WHERE _id = ? LIMIT 1";
    // Takes a pooled query object with room for one argument. It must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound at position 1, matching the single placeholder.
    _statement.bindString(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Unlike readNotificationItem, these lookups throw IllegalArgumentException when a column is
      // missing. With SELECT * every entity column is expected, and a schema without one fails
      // here instead of filling in defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfNotificationItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_item_type");
      final int _cursorIndexOfNotificationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_at");
      final int _cursorIndexOfEventableId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventable_id");
      final int _cursorIndexOfEventableType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventable_type");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfAssignmentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_title");
      final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "assignment_type");
      final int _cursorIndexOfSubmissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "submission_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfParentForename = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_forename");
      final int _cursorIndexOfParentSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_surname");
      final int _cursorIndexOfStudentForename = CursorUtil.getColumnIndexOrThrow(_cursor, "student_forename");
      final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(_cursor, "student_name");
      final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int _cursorIndexOfEventOn = CursorUtil.getColumnIndexOrThrow(_cursor, "event_on");
      final int _cursorIndexOfSendToTypeRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_type");
      final int _cursorIndexOfSendToId = CursorUtil.getColumnIndexOrThrow(_cursor, "send_to_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCategoryColor = CursorUtil.getColumnIndexOrThrow(_cursor, "category_color");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_public");
      final int _cursorIndexOfCurrentUserRead = CursorUtil.getColumnIndexOrThrow(_cursor, "current_user_read");
      final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsNewEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_new_event");
      final int _cursorIndexOfIsEventHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_event_hidden");
      final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "index_in_response");
      final int _cursorIndexOfHasStableIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "has_stable_index_in_response");
      final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfAttachmentIdsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int _cursorIndexOfNotifiablesRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "notifiables");
      final int _cursorIndexOfRelatedItemsRawData = CursorUtil.getColumnIndexOrThrow(_cursor, "related_items");
      NotificationItem _result;
      // moveToFirst is false only when no row matched, and then the result is null. Callers must
      // check for null before use.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        // _id is read with no isNull test, treating it as always present in a stored row.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpEntityId;
        _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
        final String _tmpNotificationItemType;
        if (_cursor.isNull(_cursorIndexOfNotificationItemType)) {
          _tmpNotificationItemType = null;
        } else {
          _tmpNotificationItemType = _cursor.getString(_cursorIndexOfNotificationItemType);
        }
        final long _tmpNotificationAt;
        _tmpNotificationAt = _cursor.getLong(_cursorIndexOfNotificationAt);
        final String _tmpEventableId;
        if (_cursor.isNull(_cursorIndexOfEventableId)) {
          _tmpEventableId = null;
        } else {
          _tmpEventableId = _cursor.getString(_cursorIndexOfEventableId);
        }
        final String _tmpEventableType;
        if (_cursor.isNull(_cursorIndexOfEventableType)) {
          _tmpEventableType = null;
        } else {
          _tmpEventableType = _cursor.getString(_cursorIndexOfEventableType);
        }
        final String _tmpEventType;
        if (_cursor.isNull(_cursorIndexOfEventType)) {
          _tmpEventType = null;
        } else {
          _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
        }
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpAssignmentId;
        _tmpAssignmentId = _cursor.getLong(_cursorIndexOfAssignmentId);
        final String _tmpAssignmentTitle;
        if (_cursor.isNull(_cursorIndexOfAssignmentTitle)) {
          _tmpAssignmentTitle = null;
        } else {
          _tmpAssignmentTitle = _cursor.getString(_cursorIndexOfAssignmentTitle);
        }
        final String _tmpAssignmentType;
        // assignment_type is read without an isNull test, as it is written without a null check.
        _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
        final long _tmpSubmissionId;
        _tmpSubmissionId = _cursor.getLong(_cursorIndexOfSubmissionId);
        final boolean _tmpIsRead;
        final int _tmp;
        // Any nonzero integer counts as true. For example, a stored 2 also reads as true, and only
        // 0 reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpParentForename;
        if (_cursor.isNull(_cursorIndexOfParentForename)) {
          _tmpParentForename = null;
        } else {
          _tmpParentForename = _cursor.getString(_cursorIndexOfParentForename);
        }
        final String _tmpParentSurname;
        if (_cursor.isNull(_cursorIndexOfParentSurname)) {
          _tmpParentSurname = null;
        } else {
          _tmpParentSurname = _cursor.getString(_cursorIndexOfParentSurname);
        }
        final String _tmpStudentForename;
        if (_cursor.isNull(_cursorIndexOfStudentForename)) {
          _tmpStudentForename = null;
        } else {
          _tmpStudentForename = _cursor.getString(_cursorIndexOfStudentForename);
        }
        final String _tmpStudentName;
        if (_cursor.isNull(_cursorIndexOfStudentName)) {
          _tmpStudentName = null;
        } else {
          _tmpStudentName = _cursor.getString(_cursorIndexOfStudentName);
        }
        final long _tmpRecipientId;
        _tmpRecipientId = _cursor.getLong(_cursorIndexOfRecipientId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpTeacherId;
        _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
        final String _tmpTeacherName;
        if (_cursor.isNull(_cursorIndexOfTeacherName)) {
          _tmpTeacherName = null;
        } else {
          _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        }
        final long _tmpEventOn;
        _tmpEventOn = _cursor.getLong(_cursorIndexOfEventOn);
        final String _tmpSendToTypeRawData;
        if (_cursor.isNull(_cursorIndexOfSendToTypeRawData)) {
          _tmpSendToTypeRawData = null;
        } else {
          _tmpSendToTypeRawData = _cursor.getString(_cursorIndexOfSendToTypeRawData);
        }
        final String _tmpSendToId;
        if (_cursor.isNull(_cursorIndexOfSendToId)) {
          _tmpSendToId = null;
        } else {
          _tmpSendToId = _cursor.getString(_cursorIndexOfSendToId);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpCategoryColor;
        if (_cursor.isNull(_cursorIndexOfCategoryColor)) {
          _tmpCategoryColor = null;
        } else {
          _tmpCategoryColor = _cursor.getString(_cursorIndexOfCategoryColor);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpIsPublic;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPublic);
        _tmpIsPublic = _tmp_1 != 0;
        final boolean _tmpCurrentUserRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentUserRead);
        _tmpCurrentUserRead = _tmp_2 != 0;
        final long _tmpPublishedAt;
        _tmpPublishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
        final int _tmpCount;
        // count comes back through getInt, so it narrows whatever long was stored at position 36.
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final boolean _tmpIsNewEvent;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsNewEvent);
        _tmpIsNewEvent = _tmp_3 != 0;
        final boolean _tmpIsEventHidden;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsEventHidden);
        _tmpIsEventHidden = _tmp_4 != 0;
        final long _tmpIndexInResponse;
        // The raw index, including -1, is passed to the entity unchanged. Rows at -1 still come
        // back from this lookup because it does not filter on the index.
        _tmpIndexInResponse = _cursor.getLong(_cursorIndexOfIndexInResponse);
        final boolean _tmpHasStableIndexInResponse;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasStableIndexInResponse);
        _tmpHasStableIndexInResponse = _tmp_5 != 0;
        final long _tmpCachedAt;
        _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
        final String _tmpAttachmentIdsRawData;
        if (_cursor.isNull(_cursorIndexOfAttachmentIdsRawData)) {
          _tmpAttachmentIdsRawData = null;
        } else {
          _tmpAttachmentIdsRawData = _cursor.getString(_cursorIndexOfAttachmentIdsRawData);
        }
        final String _tmpNotifiablesRawData;
        if (_cursor.isNull(_cursorIndexOfNotifiablesRawData)) {
          _tmpNotifiablesRawData = null;
        } else {
          _tmpNotifiablesRawData = _cursor.getString(_cursorIndexOfNotifiablesRawData);
        }
        final String _tmpRelatedItemsRawData;
        if (_cursor.isNull(_cursorIndexOfRelatedItemsRawData)) {
          _tmpRelatedItemsRawData = null;
        } else {
          _tmpRelatedItemsRawData = _cursor.getString(_cursorIndexOfRelatedItemsRawData);
        }
        // Same argument order as the column list and the readNotificationItem constructor call.
        // Keep all three in step.
        _result = new NotificationItem(_tmpId, _tmpEntityId, _tmpNotificationItemType, _tmpNotificationAt, _tmpEventableId, _tmpEventableType, _tmpEventType, _tmpEventId, _tmpAssignmentId, _tmpAssignmentTitle, _tmpAssignmentType, _tmpSubmissionId, _tmpIsRead, _tmpUserId, _tmpUserName, _tmpParentForename, _tmpParentSurname, _tmpStudentForename, _tmpStudentName, _tmpRecipientId, _tmpCreatedAt, _tmpTeacherId, _tmpTeacherName, _tmpEventOn, _tmpSendToTypeRawData, _tmpSendToId, _tmpType, _tmpCategoryId, _tmpCategory, _tmpCategoryColor, _tmpMessage, _tmpTitle, _tmpIsPublic, _tmpCurrentUserRead, _tmpPublishedAt, _tmpCount, _tmpIsNewEvent, _tmpIsEventHidden, _tmpIndexInResponse, _tmpHasStableIndexInResponse, _tmpCachedAt, _tmpAttachmentIdsRawData, _tmpNotifiablesRawData, _tmpRelatedItemsRawData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object returns to the pool, so the pooled object is
      // not reused while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Highest index_in_response among indexed items, or 0 when there is none.
  @Override
  public long countUnread() {
    // Rows marked -1 are excluded before MAX is taken. For example, indexes 3, 7 and -1 give 7;
    // without the filter, a table where every row is -1 would report -1.
    final String _sql = "SELECT MAX(index_in_response) FROM notification_items WHERE index_in_response <> -1";
    // No arguments are bound, so the pooled object is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the single aggregate column of the result.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a paging source over the rows that the list shows, newest first.
   */
  @Override
  public PagingSource getSource() {
    // A row appears if it has an index or is flagged as stable. For example, index 5 with flag 0
    // appears, index -1 with flag 1 appears, and index -1 with flag 0 is left out. Sorting by
    // notification_at DESC puts the largest timestamp first.
    final String _sql = "SELECT * FROM notification_items WHERE index_in_response <> -1 OR has_stable_index_in_response = 1 ORDER BY notification_at DESC";
    // The query object is handed to the paging source and is not released in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The source receives the query, the database and the table name. Turning cursor rows into
    // items is delegated to convertRows.
    PagingSource _result = new RoomPagingSource<NotificationItem>(_statement, this.database, "notification_items") {
      @Override
      protected List convertRows(Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(cursor, "entity_id");
        final int _cursorIndexOfNotificationItemType = CursorUtil.getColumnIndexOrThrow(cursor, "notification_item_type");
        final int _cursorIndexOfNotificationAt = CursorUtil.getColumnIndexOrThrow(cursor, "notification_at");
        final int _cursorIndexOfEventableId = CursorUtil.getColumnIndexOrThrow(cursor, "eventable_id");
        final int _cursorIndexOfEventableType = CursorUtil.getColumnIndexOrThrow(cursor, "eventable_type");
        final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(cursor, "event_type");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
        final int _cursorIndexOfAssignmentId = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_id");
        final int _cursorIndexOfAssignmentTitle = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_title");
        final int _cursorIndexOfAssignmentType = CursorUtil.getColumnIndexOrThrow(cursor, "assignment_type");
        final int _cursorIndexOfSubmissionId = CursorUtil.getColumnIndexOrThrow(cursor, "submission_id");
        final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
        final int _cursorIndexOfParentForename = CursorUtil.getColumnIndexOrThrow(cursor, "parent_forename");
        final int _cursorIndexOfParentSurname = CursorUtil.getColumnIndexOrThrow(cursor, "parent_surname");
        final int _cursorIndexOfStudentForename = CursorUtil.getColumnIndexOrThrow(cursor, "student_forename");
        final int _cursorIndexOfStudentName = CursorUtil.getColumnIndexOrThrow(cursor, "student_name");
        final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(cursor, "recipient_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
        final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(cursor, "teacher_id");
        final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(cursor, "teacher_name");
        final int _cursorIndexOfEventOn = CursorUtil.getColumnIndexOrThrow(cursor, "event_on");
        final int _cursorIndexOfSendToTypeRawData = CursorUtil.getColumnIndexOrThrow(cursor, "send_to_type");
        final int _cursorIndexOfSendToId = CursorUtil.getColumnIndexOrThrow(cursor, "send_to_id");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
        final int _cursorIndexOfCategoryColor = CursorUtil.getColumnIndexOrThrow(cursor, "category_color");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(cursor, "is_public");
        final int _cursorIndexOfCurrentUserRead = CursorUtil.getColumnIndexOrThrow(cursor, "current_user_read");
        final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(cursor, "published_at");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
        final int _cursorIndexOfIsNewEvent = CursorUtil.getColumnIndexOrThrow(cursor, "is_new_event");
        final int _cursorIndexOfIsEventHidden = CursorUtil.getColumnIndexOrThrow(cursor, "is_event_hidden");
        final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_response");
        final int _cursorIndexOfHasStableIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "has_stable_index_in_response");
        final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
        final int _cursorIndexOfAttachmentIdsRawData = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_ids");
        final int _cursorIndexOfNotifiablesRawData = CursorUtil.getColumnIndexOrThrow(cursor, "notifiables");
        final int _cursorIndexOfRelatedItemsRawData = CursorUtil.getColumnIndexOrThrow(cursor, "related_items");
        // Each page gets its own list sized to that page's cursor.
        List _result = new ArrayList(cursor.getCount());
        // The whole cursor passed in is consumed, one item per row, in the order the query
        // returns.
        while(cursor.moveToNext()) {
          NotificationItem _item;
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final long _tmpEntityId;
          _tmpEntityId = cursor.getLong(_cursorIndexOfEntityId);
          final String _tmpNotificationItemType;
          if (cursor.isNull(_cursorIndexOfNotificationItemType)) {
            _tmpNotificationItemType = null;
          } else {
            _tmpNotificationItemType = cursor.getString(_cursorIndexOfNotificationItemType);
          }
          final long _tmpNotificationAt;
          _tmpNotificationAt = cursor.getLong(_cursorIndexOfNotificationAt);
          final String _tmpEventableId;
          if (cursor.isNull(_cursorIndexOfEventableId)) {
            _tmpEventableId = null;
          } else {
            _tmpEventableId = cursor.getString(_cursorIndexOfEventableId);
          }
          final String _tmpEventableType;
          if (cursor.isNull(_cursorIndexOfEventableType)) {
            _tmpEventableType = null;
          } else {
            _tmpEventableType = cursor.getString(_cursorIndexOfEventableType);
          }
          final String _tmpEventType;
          if (cursor.isNull(_cursorIndexOfEventType)) {
            _tmpEventType = null;
          } else {
            _tmpEventType = cursor.getString(_cursorIndexOfEventType);
          }
          final long _tmpEventId;
          _tmpEventId = cursor.getLong(_cursorIndexOfEventId);
          final long _tmpAssignmentId;
          _tmpAssignmentId = cursor.getLong(_cursorIndexOfAssignmentId);
          final String _tmpAssignmentTitle;
          if (cursor.isNull(_cursorIndexOfAssignmentTitle)) {
            _tmpAssignmentTitle = null;
          } else {
            _tmpAssignmentTitle = cursor.getString(_cursorIndexOfAssignmentTitle);
          }
          final String _tmpAssignmentType;
          // assignment_type is read with no isNull test, matching how it is written.
          _tmpAssignmentType = cursor.getString(_cursorIndexOfAssignmentType);
          final long _tmpSubmissionId;
          _tmpSubmissionId = cursor.getLong(_cursorIndexOfSubmissionId);
          final boolean _tmpIsRead;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsRead);
          _tmpIsRead = _tmp != 0;
          final long _tmpUserId;
          _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
          final String _tmpUserName;
          if (cursor.isNull(_cursorIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpParentForename;
          if (cursor.isNull(_cursorIndexOfParentForename)) {
            _tmpParentForename = null;
          } else {
            _tmpParentForename = cursor.getString(_cursorIndexOfParentForename);
          }
          final String _tmpParentSurname;
          if (cursor.isNull(_cursorIndexOfParentSurname)) {
            _tmpParentSurname = null;
          } else {
            _tmpParentSurname = cursor.getString(_cursorIndexOfParentSurname);
          }
          final String _tmpStudentForename;
          if (cursor.isNull(_cursorIndexOfStudentForename)) {
            _tmpStudentForename = null;
          } else {
            _tmpStudentForename = cursor.getString(_cursorIndexOfStudentForename);
          }
          final String _tmpStudentName;
          if (cursor.isNull(_cursorIndexOfStudentName)) {
            _tmpStudentName = null;
          } else {
            _tmpStudentName = cursor.getString(_cursorIndexOfStudentName);
          }
          final long _tmpRecipientId;
          _tmpRecipientId = cursor.getLong(_cursorIndexOfRecipientId);
          final long _tmpCreatedAt;
          _tmpCreatedAt = cursor.getLong(_cursorIndexOfCreatedAt);
          final long _tmpTeacherId;
          _tmpTeacherId = cursor.getLong(_cursorIndexOfTeacherId);
          final String _tmpTeacherName;
          if (cursor.isNull(_cursorIndexOfTeacherName)) {
            _tmpTeacherName = null;
          } else {
            _tmpTeacherName = cursor.getString(_cursorIndexOfTeacherName);
          }
          final long _tmpEventOn;
          _tmpEventOn = cursor.getLong(_cursorIndexOfEventOn);
          final String _tmpSendToTypeRawData;
          if (cursor.isNull(_cursorIndexOfSendToTypeRawData)) {
            _tmpSendToTypeRawData = null;
          } else {
            _tmpSendToTypeRawData = cursor.getString(_cursorIndexOfSendToTypeRawData);
          }
          final String _tmpSendToId;
          if (cursor.isNull(_cursorIndexOfSendToId)) {
            _tmpSendToId = null;
          } else {
            _tmpSendToId = cursor.getString(_cursorIndexOfSendToId);
          }
          final String _tmpType;
          if (cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = cursor.getString(_cursorIndexOfType);
          }
          final long _tmpCategoryId;
          _tmpCategoryId = cursor.getLong(_cursorIndexOfCategoryId);
          final String _tmpCategory;
          if (cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
          }
          final String _tmpCategoryColor;
          if (cursor.isNull(_cursorIndexOfCategoryColor)) {
            _tmpCategoryColor = null;
          } else {
            _tmpCategoryColor = cursor.getString(_cursorIndexOfCategoryColor);
          }
          final String _tmpMessage;
          if (cursor.isNull(_cursorIndexOfMessage)) {
            _tmpMessage = null;
          } else {
            _tmpMessage = cursor.getString(_cursorIndexOfMessage);
          }
          final String _tmpTitle;
          if (cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
          }
          final boolean _tmpIsPublic;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsPublic);
          _tmpIsPublic = _tmp_1 != 0;
          final boolean _tmpCurrentUserRead;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfCurrentUserRead);
          _tmpCurrentUserRead = _tmp_2 != 0;
          final long _tmpPublishedAt;
          _tmpPublishedAt = cursor.getLong(_cursorIndexOfPublishedAt);
          final int _tmpCount;
          _tmpCount = cursor.getInt(_cursorIndexOfCount);
          final boolean _tmpIsNewEvent;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIsNewEvent);
          _tmpIsNewEvent = _tmp_3 != 0;
          final boolean _tmpIsEventHidden;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIsEventHidden);
          _tmpIsEventHidden = _tmp_4 != 0;
          final long _tmpIndexInResponse;
          // The index is carried into the entity as stored. Rows included only through the stable
          // flag arrive here with -1.
          _tmpIndexInResponse = cursor.getLong(_cursorIndexOfIndexInResponse);
          final boolean _tmpHasStableIndexInResponse;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfHasStableIndexInResponse);
          _tmpHasStableIndexInResponse = _tmp_5 != 0;
          final long _tmpCachedAt;
          _tmpCachedAt = cursor.getLong(_cursorIndexOfCachedAt);
          final String _tmpAttachmentIdsRawData;
          if (cursor.isNull(_cursorIndexOfAttachmentIdsRawData)) {
            _tmpAttachmentIdsRawData = null;
          } else {
            _tmpAttachmentIdsRawData = cursor.getString(_cursorIndexOfAttachmentIdsRawData);
          }
          final String _tmpNotifiablesRawData;
          if (cursor.isNull(_cursorIndexOfNotifiablesRawData)) {
            _tmpNotifiablesRawData = null;
          } else {
            _tmpNotifiablesRawData = cursor.getString(_cursorIndexOfNotifiablesRawData);
          }
          final String _tmpRelatedItemsRawData;
          if (cursor.isNull(_cursorIndexOfRelatedItemsRawData)) {
            _tmpRelatedItemsRawData = null;
          } else {
            _tmpRelatedItemsRawData = cursor.getString(_cursorIndexOfRelatedItemsRawData);
          }
          // Same constructor order as in findItem and readNotificationItem.
          _item = new NotificationItem(_tmpId, _tmpEntityId, _tmpNotificationItemType, _tmpNotificationAt, _tmpEventableId, _tmpEventableType, _tmpEventType, _tmpEventId, _tmpAssignmentId, _tmpAssignmentTitle, _tmpAssignmentType, _tmpSubmissionId, _tmpIsRead, _tmpUserId, _tmpUserName, _tmpParentForename, _tmpParentSurname, _tmpStudentForename, _tmpStudentName, _tmpRecipientId, _tmpCreatedAt, _tmpTeacherId, _tmpTeacherName, _tmpEventOn, _tmpSendToTypeRawData, _tmpSendToId, _tmpType, _tmpCategoryId, _tmpCategory, _tmpCategoryColor, _tmpMessage, _tmpTitle, _tmpIsPublic, _tmpCurrentUserRead, _tmpPublishedAt, _tmpCount, _tmpIsNewEvent, _tmpIsEventHidden, _tmpIndexInResponse, _tmpHasStableIndexInResponse, _tmpCachedAt, _tmpAttachmentIdsRawData, _tmpNotifiablesRawData, _tmpRelatedItemsRawData);
          _result.add(_item);
        }
        return _result;
      }
    };
    return _result;
  }

  /**
   * Generic entry point. Passing anything other than a NotificationItem raises ClassCastException
   * before any database work.
   */
  @Override
  public void update(Object item) {
    updateItem((NotificationItem) item);
  }

  /**
   * Generic delete. It has the same cast rule as update and then follows deleteItem's transaction
   * path.
   */
  @Override
  public void delete(Object item) {
    deleteItem((NotificationItem) item);
  }

  /**
   * Marks every row as not indexed in one transaction. It uses the same acquire, nested try and
   * release order as deleteAll.
   */
  @Override
  public void invalidate() {
   // Fails at once if the thread is inside a suspending Room transaction.
   this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.clearIndexStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        // The count of reset rows is not used. Zero, when every row is already at -1, is not
        // treated as an error.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the statement even if beginTransaction or the
      // update throws.
      this.clearIndexStatement.release(_stmt);
    }
  }

  /**
   * Generic insert. It casts, then returns insertItem's row id.
   */
  @Override
  public long insert(Object item) {
    return insertItem((NotificationItem) item);
  }

  /**
   * Emits the number of unread rows whose type or notification_item_type matches the given LIKE
   * patterns, and emits again after each change to the table.
   */
  @Override
  public Flow queryUnreadLocalItemsCount(String assignment, String event) {
    // Both arguments are bound unchanged, so any % or _ wildcards must come from the caller;
    // without them LIKE must match the whole lowercased value. A row counts only if is_new_event =
    // 0 and is_read = 0. For example, a matching row with is_read = 1 is left out.
    final String _sql = "SELECT COUNT(*) FROM notification_items WHERE (LOWER(type) LIKE ? OR LOWER(notification_item_type) LIKE ?) AND is_new_event = 0 AND is_read = 0";
    // The pooled query object has room for the two placeholders. It is kept past this method
    // because the flow reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // assignment fills the pattern for type and event fills the pattern for
    // notification_item_type.
    _statement.bindString(_argIndex, assignment);
    _argIndex = 2;
    _statement.bindString(_argIndex, event);
    // The flow watches notification_items and runs the callable again each time the table is
    // changed. The false argument runs each query without wrapping it in a transaction.
    return CoroutinesRoom
        .createFlow(this.database,false,new String[]{"notification_items"},new Callable<Integer>() {
              @Override
              public Integer call() {
                // Uses the static accessor to reach the shared database. The same bound query
                // object is reused on every run.
                final Cursor _cursor = DBUtil.query(getDatabase(NotificationItemDaoImpl.this), _statement, false, null);
                try {
                  final Integer _result;
                  // COUNT always returns one row, so the fallback of 0 applies only if the cursor
                  // is unexpectedly empty.
                  if(_cursor.moveToFirst()) {
                    // The int is boxed into the Integer that the flow emits.
                    _result = _cursor.getInt(0);
                  } else {
                    _result = 0;
                  }
                  return _result;
                } finally {
                  // Each run closes its own cursor. The query object stays open for the next run.
                  _cursor.close();
                }
              }

              // The statement is shared by every run of the callable, so it is released only when the callable is collected.
              @Override
              protected void finalize() {
                // Returns the shared query object to the pool.
                _statement.release();
              }
        });
  }

  /**
   * Inserts or overwrites one item inside its own transaction and returns the row id that SQLite
   * reports for the written row.
   */
  public long insertItem( final NotificationItem item) {
    // Fails at once if the thread is inside a suspending Room transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The row id comes from the insert adapter. Because of OR REPLACE, an existing row with the
      // same key is replaced instead of making the insert fail.
      final long rowId = this.insertionAdapter.insertAndReturnId(item);
      this.database.setTransactionSuccessful();
      // The value is returned from inside the try block. The finally block still runs
      // endTransaction, so the commit happens before the caller receives the id.
      return rowId;
    } finally {
      this.database.endTransaction();
    }
  }
}
