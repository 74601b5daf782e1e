package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;

import flow.LoadResult;
import paging.Pager;
import room.Database;
import room.DeleteUpdateAdapter;
import room.InsertAdapter;
import room.QueryStatement;
import room.SqlStatement;
import roompaging.RoomPagingSource;
import sqlite.Query;
import sqlite.WritableStatement;
import util.ColumnFinder;
import util.QueryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.pelrevan.android.db.entities.NotificationItem;

public final class NotificationItemDaoImpl implements NotificationDao {
  private final Database database;

  private final InsertAdapter insertionAdapter;


  private final DeleteUpdateAdapter deletionAdapter;

  private final DeleteUpdateAdapter updateAdapter;

  private final SqlStatement deleteAllStatement;
  private final SqlStatement clearIndexStatement;

  public NotificationItemDaoImpl(Database database) {
    this.database = database;
    this.insertionAdapter = new InsertAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notification_items` (`_id`,`entity_id`,`notification_item_type`,`notification_at`,`eventable_id`,`eventable_type`,`event_type`,`event_id`,`assignment_id`,`assignment_title`,`assignment_type`,`submission_id`,`is_read`,`user_id`,`user_name`,`parent_forename`,`parent_surname`,`student_forename`,`student_name`,`recipient_id`,`created_at`,`teacher_id`,`teacher_name`,`event_on`,`send_to_type`,`send_to_id`,`type`,`category_id`,`category`,`category_color`,`message`,`title`,`is_public`,`current_user_read`,`published_at`,`count`,`is_new_event`,`is_event_hidden`,`index_in_response`,`has_stable_index_in_response`,`cached_at`,`attachment_ids`,`notifiables`,`related_items`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(WritableStatement stmt, NotificationItem value) {
        stmt.bindValue(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        if (value.getNotificationItemType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindValue(3, value.getNotificationItemType());
        }
        stmt.bindLong(4, value.getNotificationAt());
        if (value.getEventableId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindValue(5, value.getEventableId());
        }
        if (value.getEventableType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindValue(6, value.getEventableType());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindValue(7, value.getEventType());
        }
        stmt.bindLong(8, value.getEventId());
        stmt.bindLong(9, value.getAssignmentId());
        if (value.getAssignmentTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindValue(10, value.getAssignmentTitle());
        }
        stmt.bindValue(11, value.getAssignmentType());
        stmt.bindLong(12, value.getSubmissionId());
        final int _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindValue(15, value.getUserName());
        }
        if (value.getParentForename() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindValue(16, value.getParentForename());
        }
        if (value.getParentSurname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindValue(17, value.getParentSurname());
        }
        if (value.getStudentForename() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindValue(18, value.getStudentForename());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindValue(19, value.getStudentName());
        }
        stmt.bindLong(20, value.getRecipientId());
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getTeacherId());
        if (value.getTeacherName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindValue(23, value.getTeacherName());
        }
        stmt.bindLong(24, value.getEventOn());
        if (value.getSendToTypeRawData() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindValue(25, value.getSendToTypeRawData());
        }
        if (value.getSendToId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindValue(26, value.getSendToId());
        }
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindValue(27, value.getType());
        }
        stmt.bindLong(28, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindValue(29, value.getCategory());
        }
        if (value.getCategoryColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindValue(30, value.getCategoryColor());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindValue(31, value.getMessage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindValue(32, value.getTitle());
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
        final int _tmp_5 = value.getHasStableIndexInResponse() ? 1 : 0;
        stmt.bindLong(40, _tmp_5);
        stmt.bindLong(41, value.getCachedAt());
        if (value.getAttachmentIdsRawData() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindValue(42, value.getAttachmentIdsRawData());
        }
        if (value.getNotifiablesRawData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindValue(43, value.getNotifiablesRawData());
        }
        if (value.getRelatedItemsRawData() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindValue(44, value.getRelatedItemsRawData());
        }
      }
    };
    this.deletionAdapter = new DeleteUpdateAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `notification_items` WHERE `_id` = ?";
      }

      @Override
      protected void bind(WritableStatement stmt, NotificationItem value) {
        stmt.bindValue(1, value.getId());
      }
    };
    this.updateAdapter = new DeleteUpdateAdapter<NotificationItem>(database) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `notification_items` SET `_id` = ?,`entity_id` = ?,`notification_item_type` = ?,`notification_at` = ?,`eventable_id` = ?,`eventable_type` = ?,`event_type` = ?,`event_id` = ?,`assignment_id` = ?,`assignment_title` = ?,`assignment_type` = ?,`submission_id` = ?,`is_read` = ?,`user_id` = ?,`user_name` = ?,`parent_forename` = ?,`parent_surname` = ?,`student_forename` = ?,`student_name` = ?,`recipient_id` = ?,`created_at` = ?,`teacher_id` = ?,`teacher_name` = ?,`event_on` = ?,`send_to_type` = ?,`send_to_id` = ?,`type` = ?,`category_id` = ?,`category` = ?,`category_color` = ?,`message` = ?,`title` = ?,`is_public` = ?,`current_user_read` = ?,`published_at` = ?,`count` = ?,`is_new_event` = ?,`is_event_hidden` = ?,`index_in_response` = ?,`has_stable_index_in_response` = ?,`cached_at` = ?,`attachment_ids` = ?,`notifiables` = ?,`related_items` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(WritableStatement stmt, NotificationItem value) {
        stmt.bindValue(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        if (value.getNotificationItemType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindValue(3, value.getNotificationItemType());
        }
        stmt.bindLong(4, value.getNotificationAt());
        if (value.getEventableId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindValue(5, value.getEventableId());
        }
        if (value.getEventableType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindValue(6, value.getEventableType());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindValue(7, value.getEventType());
        }
        stmt.bindLong(8, value.getEventId());
        stmt.bindLong(9, value.getAssignmentId());
        if (value.getAssignmentTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindValue(10, value.getAssignmentTitle());
        }
        stmt.bindValue(11, value.getAssignmentType());
        stmt.bindLong(12, value.getSubmissionId());
        final int _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.getUserId());
        if (value.getUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindValue(15, value.getUserName());
        }
        if (value.getParentForename() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindValue(16, value.getParentForename());
        }
        if (value.getParentSurname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindValue(17, value.getParentSurname());
        }
        if (value.getStudentForename() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindValue(18, value.getStudentForename());
        }
        if (value.getStudentName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindValue(19, value.getStudentName());
        }
        stmt.bindLong(20, value.getRecipientId());
        stmt.bindLong(21, value.getCreatedAt());
        stmt.bindLong(22, value.getTeacherId());
        if (value.getTeacherName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindValue(23, value.getTeacherName());
        }
        stmt.bindLong(24, value.getEventOn());
        if (value.getSendToTypeRawData() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindValue(25, value.getSendToTypeRawData());
        }
        if (value.getSendToId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindValue(26, value.getSendToId());
        }
        if (value.getType() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindValue(27, value.getType());
        }
        stmt.bindLong(28, value.getCategoryId());
        if (value.getCategory() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindValue(29, value.getCategory());
        }
        if (value.getCategoryColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindValue(30, value.getCategoryColor());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindValue(31, value.getMessage());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindValue(32, value.getTitle());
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
        final int _tmp_5 = value.getHasStableIndexInResponse() ? 1 : 0;
        stmt.bindLong(40, _tmp_5);
        stmt.bindLong(41, value.getCachedAt());
        if (value.getAttachmentIdsRawData() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindValue(42, value.getAttachmentIdsRawData());
        }
        if (value.getNotifiablesRawData() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindValue(43, value.getNotifiablesRawData());
        }
        if (value.getRelatedItemsRawData() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindValue(44, value.getRelatedItemsRawData());
        }
        stmt.bindValue(45, value.getId());
      }
    };
    this.deleteAllStatement = new SqlStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM notification_items";
        return _query;
      }
    };
    this.clearIndexStatement = new SqlStatement(database) {
      @Override
      public String createQuery() {
        String _query = "UPDATE notification_items SET index_in_response = -1 WHERE index_in_response <> -1";
        return _query;
      }
    };
  }

  static Database getDatabase(NotificationItemDaoImpl dao) {
    return dao.database;
  }

  public static List emptyItems() {
    return Collections.emptyList();
  }

  // Columns missing from the cursor fall back to default values.
  private NotificationItem readNotificationItem(Cursor cursor) {
    final NotificationItem item;
    final int _cursorIndexOfId = ColumnFinder.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfEntityId = ColumnFinder.getColumnIndex(cursor, "entity_id");
    final int _cursorIndexOfNotificationItemType = ColumnFinder.getColumnIndex(cursor,"notification_item_type");
    final int _cursorIndexOfNotificationAt = ColumnFinder.getColumnIndex(cursor,"notification_at");
    final int _cursorIndexOfEventableId = ColumnFinder.getColumnIndex(cursor,"eventable_id");
    final int _cursorIndexOfEventableType = ColumnFinder.getColumnIndex(cursor,"eventable_type");
    final int _cursorIndexOfEventType = ColumnFinder.getColumnIndex(cursor,"event_type");
    final int _cursorIndexOfEventId = ColumnFinder.getColumnIndex(cursor,"event_id");
    final int _cursorIndexOfAssignmentId = ColumnFinder.getColumnIndex(cursor,"assignment_id");
    final int _cursorIndexOfAssignmentTitle = ColumnFinder.getColumnIndex(cursor,"assignment_title");
    final int _cursorIndexOfAssignmentType = ColumnFinder.getColumnIndex(cursor,"assignment_type");
    final int _cursorIndexOfSubmissionId = ColumnFinder.getColumnIndex(cursor,"submission_id");
    final int _cursorIndexOfIsRead = ColumnFinder.getColumnIndex(cursor,"is_read");
    final int _cursorIndexOfUserId = ColumnFinder.getColumnIndex(cursor,"user_id");
    final int _cursorIndexOfUserName = ColumnFinder.getColumnIndex(cursor,"user_name");
    final int _cursorIndexOfParentForename = ColumnFinder.getColumnIndex(cursor,"parent_forename");
    final int _cursorIndexOfParentSurname = ColumnFinder.getColumnIndex(cursor,"parent_surname");
    final int _cursorIndexOfStudentForename = ColumnFinder.getColumnIndex(cursor,"student_forename");
    final int _cursorIndexOfStudentName = ColumnFinder.getColumnIndex(cursor,"student_name");
    final int _cursorIndexOfRecipientId = ColumnFinder.getColumnIndex(cursor,"recipient_id");
    final int _cursorIndexOfCreatedAt = ColumnFinder.getColumnIndex(cursor,"created_at");
    final int _cursorIndexOfTeacherId = ColumnFinder.getColumnIndex(cursor,"teacher_id");
    final int _cursorIndexOfTeacherName = ColumnFinder.getColumnIndex(cursor,"teacher_name");
    final int _cursorIndexOfEventOn = ColumnFinder.getColumnIndex(cursor,"event_on");
    final int _cursorIndexOfSendToTypeRawData = ColumnFinder.getColumnIndex(cursor,"send_to_type");
    final int _cursorIndexOfSendToId = ColumnFinder.getColumnIndex(cursor,"send_to_id");
    final int _cursorIndexOfType = ColumnFinder.getColumnIndex(cursor,"type");
    final int _cursorIndexOfCategoryId = ColumnFinder.getColumnIndex(cursor,"category_id");
    final int _cursorIndexOfCategory = ColumnFinder.getColumnIndex(cursor,"category");
    final int _cursorIndexOfCategoryColor = ColumnFinder.getColumnIndex(cursor,"category_color");
    final int _cursorIndexOfMessage = ColumnFinder.getColumnIndex(cursor,"message");
    final int _cursorIndexOfTitle = ColumnFinder.getColumnIndex(cursor,"title");
    final int _cursorIndexOfIsPublic = ColumnFinder.getColumnIndex(cursor,"is_public");
    final int _cursorIndexOfCurrentUserRead = ColumnFinder.getColumnIndex(cursor,"current_user_read");
    final int _cursorIndexOfPublishedAt = ColumnFinder.getColumnIndex(cursor,"published_at");
    final int _cursorIndexOfCount = ColumnFinder.getColumnIndex(cursor,"count");
    final int _cursorIndexOfIsNewEvent = ColumnFinder.getColumnIndex(cursor,"is_new_event");
    final int _cursorIndexOfIsEventHidden = ColumnFinder.getColumnIndex(cursor,"is_event_hidden");
    final int _cursorIndexOfIndexInResponse = ColumnFinder.getColumnIndex(cursor,"index_in_response");
    final int _cursorIndexOfHasStableIndexInResponse = ColumnFinder.getColumnIndex(cursor,"has_stable_index_in_response");
    final int _cursorIndexOfCachedAt = ColumnFinder.getColumnIndex(cursor,"cached_at");
    final int _cursorIndexOfAttachmentIdsRawData = ColumnFinder.getColumnIndex(cursor,"attachment_ids");
    final int _cursorIndexOfNotifiablesRawData = ColumnFinder.getColumnIndex(cursor,"notifiables");
    final int _cursorIndexOfRelatedItemsRawData = ColumnFinder.getColumnIndex(cursor,"related_items");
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
    return item;
  }

  public void deleteItem( final NotificationItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handle(item);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  public void updateItem( final NotificationItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(item);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final WritableStatement _stmt = this.deleteAllStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List query(Query query) {
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(this.database, query, false, null);
    try {
      final List _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        NotificationItem _item;
        _item = readNotificationItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public NotificationItem findItem(String id) {
    final String _sql = "SELECT * FROM notification_items WHERE _id = ? LIMIT 1";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindValue(_argIndex, id);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = ColumnFinder.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEntityId = ColumnFinder.getColumnIndexOrThrow(_cursor, "entity_id");
      final int _cursorIndexOfNotificationItemType = ColumnFinder.getColumnIndexOrThrow(_cursor, "notification_item_type");
      final int _cursorIndexOfNotificationAt = ColumnFinder.getColumnIndexOrThrow(_cursor, "notification_at");
      final int _cursorIndexOfEventableId = ColumnFinder.getColumnIndexOrThrow(_cursor, "eventable_id");
      final int _cursorIndexOfEventableType = ColumnFinder.getColumnIndexOrThrow(_cursor, "eventable_type");
      final int _cursorIndexOfEventType = ColumnFinder.getColumnIndexOrThrow(_cursor, "event_type");
      final int _cursorIndexOfEventId = ColumnFinder.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfAssignmentId = ColumnFinder.getColumnIndexOrThrow(_cursor, "assignment_id");
      final int _cursorIndexOfAssignmentTitle = ColumnFinder.getColumnIndexOrThrow(_cursor, "assignment_title");
      final int _cursorIndexOfAssignmentType = ColumnFinder.getColumnIndexOrThrow(_cursor, "assignment_type");
      final int _cursorIndexOfSubmissionId = ColumnFinder.getColumnIndexOrThrow(_cursor, "submission_id");
      final int _cursorIndexOfIsRead = ColumnFinder.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfUserId = ColumnFinder.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUserName = ColumnFinder.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfParentForename = ColumnFinder.getColumnIndexOrThrow(_cursor, "parent_forename");
      final int _cursorIndexOfParentSurname = ColumnFinder.getColumnIndexOrThrow(_cursor, "parent_surname");
      final int _cursorIndexOfStudentForename = ColumnFinder.getColumnIndexOrThrow(_cursor, "student_forename");
      final int _cursorIndexOfStudentName = ColumnFinder.getColumnIndexOrThrow(_cursor, "student_name");
      final int _cursorIndexOfRecipientId = ColumnFinder.getColumnIndexOrThrow(_cursor, "recipient_id");
      final int _cursorIndexOfCreatedAt = ColumnFinder.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfTeacherId = ColumnFinder.getColumnIndexOrThrow(_cursor, "teacher_id");
      final int _cursorIndexOfTeacherName = ColumnFinder.getColumnIndexOrThrow(_cursor, "teacher_name");
      final int _cursorIndexOfEventOn = ColumnFinder.getColumnIndexOrThrow(_cursor, "event_on");
      final int _cursorIndexOfSendToTypeRawData = ColumnFinder.getColumnIndexOrThrow(_cursor, "send_to_type");
      final int _cursorIndexOfSendToId = ColumnFinder.getColumnIndexOrThrow(_cursor, "send_to_id");
      final int _cursorIndexOfType = ColumnFinder.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCategoryId = ColumnFinder.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfCategory = ColumnFinder.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCategoryColor = ColumnFinder.getColumnIndexOrThrow(_cursor, "category_color");
      final int _cursorIndexOfMessage = ColumnFinder.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfTitle = ColumnFinder.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfIsPublic = ColumnFinder.getColumnIndexOrThrow(_cursor, "is_public");
      final int _cursorIndexOfCurrentUserRead = ColumnFinder.getColumnIndexOrThrow(_cursor, "current_user_read");
      final int _cursorIndexOfPublishedAt = ColumnFinder.getColumnIndexOrThrow(_cursor, "published_at");
      final int _cursorIndexOfCount = ColumnFinder.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfIsNewEvent = ColumnFinder.getColumnIndexOrThrow(_cursor, "is_new_event");
      final int _cursorIndexOfIsEventHidden = ColumnFinder.getColumnIndexOrThrow(_cursor, "is_event_hidden");
      final int _cursorIndexOfIndexInResponse = ColumnFinder.getColumnIndexOrThrow(_cursor, "index_in_response");
      final int _cursorIndexOfHasStableIndexInResponse = ColumnFinder.getColumnIndexOrThrow(_cursor, "has_stable_index_in_response");
      final int _cursorIndexOfCachedAt = ColumnFinder.getColumnIndexOrThrow(_cursor, "cached_at");
      final int _cursorIndexOfAttachmentIdsRawData = ColumnFinder.getColumnIndexOrThrow(_cursor, "attachment_ids");
      final int _cursorIndexOfNotifiablesRawData = ColumnFinder.getColumnIndexOrThrow(_cursor, "notifiables");
      final int _cursorIndexOfRelatedItemsRawData = ColumnFinder.getColumnIndexOrThrow(_cursor, "related_items");
      NotificationItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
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
        _tmpAssignmentType = _cursor.getString(_cursorIndexOfAssignmentType);
        final long _tmpSubmissionId;
        _tmpSubmissionId = _cursor.getLong(_cursorIndexOfSubmissionId);
        final boolean _tmpIsRead;
        final int _tmp;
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
        _result = new NotificationItem(_tmpId, _tmpEntityId, _tmpNotificationItemType, _tmpNotificationAt, _tmpEventableId, _tmpEventableType, _tmpEventType, _tmpEventId, _tmpAssignmentId, _tmpAssignmentTitle, _tmpAssignmentType, _tmpSubmissionId, _tmpIsRead, _tmpUserId, _tmpUserName, _tmpParentForename, _tmpParentSurname, _tmpStudentForename, _tmpStudentName, _tmpRecipientId, _tmpCreatedAt, _tmpTeacherId, _tmpTeacherName, _tmpEventOn, _tmpSendToTypeRawData, _tmpSendToId, _tmpType, _tmpCategoryId, _tmpCategory, _tmpCategoryColor, _tmpMessage, _tmpTitle, _tmpIsPublic, _tmpCurrentUserRead, _tmpPublishedAt, _tmpCount, _tmpIsNewEvent, _tmpIsEventHidden, _tmpIndexInResponse, _tmpHasStableIndexInResponse, _tmpCachedAt, _tmpAttachmentIdsRawData, _tmpNotifiablesRawData, _tmpRelatedItemsRawData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Highest index_in_response among indexed items, or 0 when there is none.
  @Override
  public long countUnread() {
    final String _sql = "SELECT MAX(index_in_response) FROM notification_items WHERE index_in_response <> -1";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = QueryHelper.query(this.database, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public Pager getSource() {
    final String _sql = "SELECT * FROM notification_items WHERE index_in_response <> -1 OR has_stable_index_in_response = 1 ORDER BY notification_at DESC";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 0);
    Pager _result = new RoomPagingSource<NotificationItem>(_statement, this.database, "notification_items") {
      @Override
      protected List convertRows(Cursor cursor) {
        final int _cursorIndexOfId = ColumnFinder.getColumnIndexOrThrow(cursor, "_id");
        final int _cursorIndexOfEntityId = ColumnFinder.getColumnIndexOrThrow(cursor, "entity_id");
        final int _cursorIndexOfNotificationItemType = ColumnFinder.getColumnIndexOrThrow(cursor, "notification_item_type");
        final int _cursorIndexOfNotificationAt = ColumnFinder.getColumnIndexOrThrow(cursor, "notification_at");
        final int _cursorIndexOfEventableId = ColumnFinder.getColumnIndexOrThrow(cursor, "eventable_id");
        final int _cursorIndexOfEventableType = ColumnFinder.getColumnIndexOrThrow(cursor, "eventable_type");
        final int _cursorIndexOfEventType = ColumnFinder.getColumnIndexOrThrow(cursor, "event_type");
        final int _cursorIndexOfEventId = ColumnFinder.getColumnIndexOrThrow(cursor, "event_id");
        final int _cursorIndexOfAssignmentId = ColumnFinder.getColumnIndexOrThrow(cursor, "assignment_id");
        final int _cursorIndexOfAssignmentTitle = ColumnFinder.getColumnIndexOrThrow(cursor, "assignment_title");
        final int _cursorIndexOfAssignmentType = ColumnFinder.getColumnIndexOrThrow(cursor, "assignment_type");
        final int _cursorIndexOfSubmissionId = ColumnFinder.getColumnIndexOrThrow(cursor, "submission_id");
        final int _cursorIndexOfIsRead = ColumnFinder.getColumnIndexOrThrow(cursor, "is_read");
        final int _cursorIndexOfUserId = ColumnFinder.getColumnIndexOrThrow(cursor, "user_id");
        final int _cursorIndexOfUserName = ColumnFinder.getColumnIndexOrThrow(cursor, "user_name");
        final int _cursorIndexOfParentForename = ColumnFinder.getColumnIndexOrThrow(cursor, "parent_forename");
        final int _cursorIndexOfParentSurname = ColumnFinder.getColumnIndexOrThrow(cursor, "parent_surname");
        final int _cursorIndexOfStudentForename = ColumnFinder.getColumnIndexOrThrow(cursor, "student_forename");
        final int _cursorIndexOfStudentName = ColumnFinder.getColumnIndexOrThrow(cursor, "student_name");
        final int _cursorIndexOfRecipientId = ColumnFinder.getColumnIndexOrThrow(cursor, "recipient_id");
        final int _cursorIndexOfCreatedAt = ColumnFinder.getColumnIndexOrThrow(cursor, "created_at");
        final int _cursorIndexOfTeacherId = ColumnFinder.getColumnIndexOrThrow(cursor, "teacher_id");
        final int _cursorIndexOfTeacherName = ColumnFinder.getColumnIndexOrThrow(cursor, "teacher_name");
        final int _cursorIndexOfEventOn = ColumnFinder.getColumnIndexOrThrow(cursor, "event_on");
        final int _cursorIndexOfSendToTypeRawData = ColumnFinder.getColumnIndexOrThrow(cursor, "send_to_type");
        final int _cursorIndexOfSendToId = ColumnFinder.getColumnIndexOrThrow(cursor, "send_to_id");
        final int _cursorIndexOfType = ColumnFinder.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfCategoryId = ColumnFinder.getColumnIndexOrThrow(cursor, "category_id");
        final int _cursorIndexOfCategory = ColumnFinder.getColumnIndexOrThrow(cursor, "category");
        final int _cursorIndexOfCategoryColor = ColumnFinder.getColumnIndexOrThrow(cursor, "category_color");
        final int _cursorIndexOfMessage = ColumnFinder.getColumnIndexOrThrow(cursor, "message");
        final int _cursorIndexOfTitle = ColumnFinder.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfIsPublic = ColumnFinder.getColumnIndexOrThrow(cursor, "is_public");
        final int _cursorIndexOfCurrentUserRead = ColumnFinder.getColumnIndexOrThrow(cursor, "current_user_read");
        final int _cursorIndexOfPublishedAt = ColumnFinder.getColumnIndexOrThrow(cursor, "published_at");
        final int _cursorIndexOfCount = ColumnFinder.getColumnIndexOrThrow(cursor, "count");
        final int _cursorIndexOfIsNewEvent = ColumnFinder.getColumnIndexOrThrow(cursor, "is_new_event");
        final int _cursorIndexOfIsEventHidden = ColumnFinder.getColumnIndexOrThrow(cursor, "is_event_hidden");
        final int _cursorIndexOfIndexInResponse = ColumnFinder.getColumnIndexOrThrow(cursor, "index_in_response");
        final int _cursorIndexOfHasStableIndexInResponse = ColumnFinder.getColumnIndexOrThrow(cursor, "has_stable_index_in_response");
        final int _cursorIndexOfCachedAt = ColumnFinder.getColumnIndexOrThrow(cursor, "cached_at");
        final int _cursorIndexOfAttachmentIdsRawData = ColumnFinder.getColumnIndexOrThrow(cursor, "attachment_ids");
        final int _cursorIndexOfNotifiablesRawData = ColumnFinder.getColumnIndexOrThrow(cursor, "notifiables");
        final int _cursorIndexOfRelatedItemsRawData = ColumnFinder.getColumnIndexOrThrow(cursor, "related_items");
        List _result = new ArrayList(cursor.getCount());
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
          _item = new NotificationItem(_tmpId, _tmpEntityId, _tmpNotificationItemType, _tmpNotificationAt, _tmpEventableId, _tmpEventableType, _tmpEventType, _tmpEventId, _tmpAssignmentId, _tmpAssignmentTitle, _tmpAssignmentType, _tmpSubmissionId, _tmpIsRead, _tmpUserId, _tmpUserName, _tmpParentForename, _tmpParentSurname, _tmpStudentForename, _tmpStudentName, _tmpRecipientId, _tmpCreatedAt, _tmpTeacherId, _tmpTeacherName, _tmpEventOn, _tmpSendToTypeRawData, _tmpSendToId, _tmpType, _tmpCategoryId, _tmpCategory, _tmpCategoryColor, _tmpMessage, _tmpTitle, _tmpIsPublic, _tmpCurrentUserRead, _tmpPublishedAt, _tmpCount, _tmpIsNewEvent, _tmpIsEventHidden, _tmpIndexInResponse, _tmpHasStableIndexInResponse, _tmpCachedAt, _tmpAttachmentIdsRawData, _tmpNotifiablesRawData, _tmpRelatedItemsRawData);
          _result.add(_item);
        }
        return _result;
      }
    };
    return _result;
  }

  @Override
  public void update(Object item) {
    updateItem((NotificationItem) item);
  }

  @Override
  public void delete(Object item) {
    deleteItem((NotificationItem) item);
  }

  @Override
  public void invalidate() {
   this.database.assertNotSuspendingTransaction();
    final WritableStatement _stmt = this.clearIndexStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.clearIndexStatement.release(_stmt);
    }
  }

  @Override
  public long insert(Object item) {
    return insertItem((NotificationItem) item);
  }

  @Override
  public LoadResult queryUnreadLocalItemsCount(String assignment, String event) {
    final String _sql = "SELECT COUNT(*) FROM notification_items WHERE (LOWER(type) LIKE ? OR LOWER(notification_item_type) LIKE ?) AND is_new_event = 0 AND is_read = 0";
    final QueryStatement _statement = QueryStatement.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindValue(_argIndex, assignment);
    _argIndex = 2;
    _statement.bindValue(_argIndex, event);
    return CoroutinesRoom
        .createFlow(this.database,false,new String[]{"notification_items"},new Callable<Integer>() {
              @Override
              public Integer call() {
                final Cursor _cursor = QueryHelper.query(getDatabase(NotificationItemDaoImpl.this), _statement, false, null);
                try {
                  final Integer _result;
                  if(_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                  } else {
                    _result = 0;
                  }
                  return _result;
                } finally {
                  _cursor.close();
                }
              }

              // The statement is shared by every run of the callable, so it is released only when the callable is collected.
              @Override
              protected void finalize() {
                _statement.release();
              }
        });
  }

  public long insertItem( final NotificationItem item) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      final long rowId = this.insertionAdapter.insertAndReturnId(item);
      this.database.setTransactionSuccessful();
      return rowId;
    } finally {
      this.database.endTransaction();
    }
  }
}
