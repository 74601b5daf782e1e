/*
 * Reads and writes Document rows in the documents table through Room, and each write runs in its
 * own transaction. The constructor builds three entity adapters and two shared statements once,
 * all over the same database: insert-or-replace, delete by _id, update by _id, clear the table,
 * and reset indexes. Fixed queries map every column and throw if one is missing, while
 * findAllByQuery goes through entityFromCursor, which accepts partial projections. The
 * index_in_response column drives listing: rows holding -1 are left out of count and both paging
 * sources, and close() sets every row to -1 without deleting anything.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import roompaging.RoomPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Document;

/**
 * The Object-typed insert, update and delete cast to Document and forward to the typed methods, so
 * passing any other type throws ClassCastException.
 */
public final class DocumentDaoImpl implements DocumentDao {
    private final RoomDatabase db;
    /**
     * Built once and reused for every insert; its SQL and bind order are fixed in the constructor
     * below.
     */
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Shared statements are compiled once, handed out by acquire and taken back by release, and
     * every caller here releases them in a finally block so the next caller can reuse them.
     */
    private final SharedSQLiteStatement clearAllStatement;
    private final SharedSQLiteStatement resetIndexStatement;

    public DocumentDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<Document>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE means a document whose _id already exists overwrites that row instead
                // of failing with a constraint error.
                return "INSERT OR REPLACE INTO `documents` (`_id`,`summary`,`document_type_id`,`document_type_name`,`emails_sent_at`,`seen_by_parents`,`attachment_id`,`filename`,`file_type`,`file_url`,`preview_url`,`index_in_response`,`cached_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Document value) {
                // Placeholders are 1-based and follow the column order in the SQL above. Adding a
                // column means adding a ? and shifting every index after it, here and in the
                // update adapter.
                statement.bindLong(1, value.getId());
                statement.bindString(2, value.getSummary());
                statement.bindLong(3, value.getDocumentTypeId());
                statement.bindString(4, value.getDocumentTypeName());
                statement.bindLong(5, value.getEmailsSentAt());
                // The boolean is stored as 1 or 0, and readers treat any nonzero value as true.
                statement.bindLong(6, value.getSeenByParents() ? 1L : 0L);
                statement.bindLong(7, value.getAttachmentId());
                statement.bindString(8, value.getFilename());
                statement.bindString(9, value.getFileType());
                statement.bindString(10, value.getFileUrl());
                statement.bindString(11, value.getPreviewUrl());
                statement.bindLong(12, value.getIndexInResponse());
                statement.bindLong(13, value.getCachedAt());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Document>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `documents` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Document value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Document>(database) {
            @Override
            protected String createQuery() {
                // UPDATE OR ABORT throws on a constraint conflict, which skips
                // setTransactionSuccessful in updateDocument so endTransaction rolls the change
                // back.
                return "UPDATE OR ABORT `documents` SET `_id` = ?,`summary` = ?,`document_type_id` = ?,`document_type_name` = ?,`emails_sent_at` = ?,`seen_by_parents` = ?,`attachment_id` = ?,`filename` = ?,`file_type` = ?,`file_url` = ?,`preview_url` = ?,`index_in_response` = ?,`cached_at` = ? WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Document value) {
                statement.bindLong(1, value.getId());
                statement.bindString(2, value.getSummary());
                statement.bindLong(3, value.getDocumentTypeId());
                statement.bindString(4, value.getDocumentTypeName());
                statement.bindLong(5, value.getEmailsSentAt());
                statement.bindLong(6, value.getSeenByParents() ? 1L : 0L);
                statement.bindLong(7, value.getAttachmentId());
                statement.bindString(8, value.getFilename());
                statement.bindString(9, value.getFileType());
                statement.bindString(10, value.getFileUrl());
                statement.bindString(11, value.getPreviewUrl());
                statement.bindLong(12, value.getIndexInResponse());
                statement.bindLong(13, value.getCachedAt());
                // Parameter 14 feeds the WHERE clause with the same id bound to parameter 1, so an
                // update rewrites every column but never moves a row to a different _id.
                statement.bindLong(14, value.getId());
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM documents";
            }
        };
        this.resetIndexStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The WHERE clause skips rows already at -1, so only rows still listed are
                // rewritten. Example: indexes 0, 1, 2 and -1 all end as -1, with three rows
                // changed.
                return "UPDATE documents SET index_in_response = -1 WHERE index_in_response <> -1";
            }
        };
    }

    /**
     * No type converters are used, since every field is bound directly as a long or a string.
     */
    public static List getConverters() {
        return Collections.emptyList();
    }

    // Columns missing from the result fall back to default values.
    private Document entityFromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a column absent from the cursor rather than throwing,
        // which lets findAllByQuery accept queries that select only some columns.
        int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
        int _cursorIndexOfSummary = CursorUtil.getColumnIndex(cursor, "summary");
        int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndex(cursor, "document_type_id");
        int _cursorIndexOfDocumentTypeName = CursorUtil.getColumnIndex(cursor, "document_type_name");
        int _cursorIndexOfEmailsSentAt = CursorUtil.getColumnIndex(cursor, "emails_sent_at");
        int _cursorIndexOfSeenByParents = CursorUtil.getColumnIndex(cursor, "seen_by_parents");
        int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndex(cursor, "attachment_id");
        int _cursorIndexOfFilename = CursorUtil.getColumnIndex(cursor, "filename");
        int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "file_type");
        int _cursorIndexOfFileUrl = CursorUtil.getColumnIndex(cursor, "file_url");
        int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndex(cursor, "preview_url");
        int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndex(cursor, "index_in_response");
        int _cursorIndexOfCachedAt = CursorUtil.getColumnIndex(cursor, "cached_at");
        // Absent columns default to 0 for numbers, null for strings and false for the flag.
        // Example: a query selecting only _id and summary yields a Document with attachmentId 0
        // and filename null.
        long _id = _cursorIndexOfId == -1 ? 0L : cursor.getLong(_cursorIndexOfId);
        String summary = _cursorIndexOfSummary == -1 ? null : cursor.getString(_cursorIndexOfSummary);
        long documentTypeId = _cursorIndexOfDocumentTypeId == -1 ? 0L : cursor.getLong(_cursorIndexOfDocumentTypeId);
        String documentTypeName = _cursorIndexOfDocumentTypeName == -1 ? null : cursor.getString(_cursorIndexOfDocumentTypeName);
        long emailsSentAt = _cursorIndexOfEmailsSentAt == -1 ? 0L : cursor.getLong(_cursorIndexOfEmailsSentAt);
        boolean seenByParents = _cursorIndexOfSeenByParents == -1 ? false : cursor.getInt(_cursorIndexOfSeenByParents) != 0;
        long attachmentId = _cursorIndexOfAttachmentId == -1 ? 0L : cursor.getLong(_cursorIndexOfAttachmentId);
        String filename = _cursorIndexOfFilename == -1 ? null : cursor.getString(_cursorIndexOfFilename);
        String fileType = _cursorIndexOfFileType == -1 ? null : cursor.getString(_cursorIndexOfFileType);
        String fileUrl = _cursorIndexOfFileUrl == -1 ? null : cursor.getString(_cursorIndexOfFileUrl);
        String previewUrl = _cursorIndexOfPreviewUrl == -1 ? null : cursor.getString(_cursorIndexOfPreviewUrl);
        long indexInResponse = _cursorIndexOfIndexInResponse == -1 ? 0L : cursor.getLong(_cursorIndexOfIndexInResponse);
        long cachedAt = _cursorIndexOfCachedAt == -1 ? 0L : cursor.getLong(_cursorIndexOfCachedAt);
        return new Document(_id, summary, documentTypeId, documentTypeName, emailsSentAt, seenByParents, attachmentId, filename, fileType, fileUrl, previewUrl, indexInResponse, cachedAt);
    }

    /**
     * The change commits only if handle returns, because setTransactionSuccessful comes after it.
     * If handle throws, endTransaction in the finally rolls the change back.
     */
    public void updateDocument(Document document) {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before the transaction opens.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.updateAdapter.handle(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public Document findById(long id) {
        // LIMIT 1 stops after the first match on _id, the same key the delete and update adapters
        // target.
        String query = "SELECT * FROM documents WHERE _id = ? LIMIT 1";
        // acquire hands out a pooled query with one bind slot. The finally block releases it back
        // to the pool, so it must not be used after this method returns.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        statement.bindLong(1, id);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        try {
            // Unlike entityFromCursor, these lookups throw IllegalArgumentException when a column
            // is missing instead of substituting a default.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_id");
            int _cursorIndexOfDocumentTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_name");
            int _cursorIndexOfEmailsSentAt = CursorUtil.getColumnIndexOrThrow(cursor, "emails_sent_at");
            int _cursorIndexOfSeenByParents = CursorUtil.getColumnIndexOrThrow(cursor, "seen_by_parents");
            int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_id");
            int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
            int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "file_url");
            int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(cursor, "preview_url");
            int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_response");
            int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
            Document result;
            // moveToFirst is false on an empty result, so an unknown id returns null rather than
            // throwing.
            if (cursor.moveToFirst()) {
                long _id = cursor.getLong(_cursorIndexOfId);
                String summary = cursor.getString(_cursorIndexOfSummary);
                long documentTypeId = cursor.getLong(_cursorIndexOfDocumentTypeId);
                String documentTypeName = cursor.getString(_cursorIndexOfDocumentTypeName);
                long emailsSentAt = cursor.getLong(_cursorIndexOfEmailsSentAt);
                boolean seenByParents = cursor.getInt(_cursorIndexOfSeenByParents) != 0;
                long attachmentId = cursor.getLong(_cursorIndexOfAttachmentId);
                String filename = cursor.getString(_cursorIndexOfFilename);
                String fileType = cursor.getString(_cursorIndexOfFileType);
                String fileUrl = cursor.getString(_cursorIndexOfFileUrl);
                String previewUrl = cursor.getString(_cursorIndexOfPreviewUrl);
                long indexInResponse = cursor.getLong(_cursorIndexOfIndexInResponse);
                long cachedAt = cursor.getLong(_cursorIndexOfCachedAt);
                result = new Document(_id, summary, documentTypeId, documentTypeName, emailsSentAt, seenByParents, attachmentId, filename, fileType, fileUrl, previewUrl, indexInResponse, cachedAt);
                return result;
            }

            result = null;
            return result;
        } finally {
            // The cursor and the pooled query are both released on every path, including the early
            // return inside the if.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Removes every row, including rows hidden with index -1. close() differs: it keeps rows and
     * only hides them.
     */
    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared slot even if beginTransaction or the delete throws.
        SupportSQLiteStatement statement = this.clearAllStatement.acquire();

        try {
            this.db.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.clearAllStatement.release(statement);
        }
    }

    /**
     * Runs a query built by the caller and maps each row with entityFromCursor, so the query may
     * select any subset of the columns.
     */
    @Override
    public List<Document> findAllByQuery(SupportSQLiteQuery query) {
        this.db.assertNotSuspendingTransaction();
        // Only the cursor is closed below; the query passed in is not released here.
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        List<Document> result;
        try {
            // The list is sized to the row count up front. An empty result gives an empty list,
            // never null.
            List<Document> items = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                items.add(entityFromCursor(cursor));
            }

            result = items;
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns the highest index_in_response among listed rows, not a row count: listed indexes 0
     * to 4 give 4. Rows set to -1 by close() are excluded.
     */
    @Override
    public long count() {
        String query = "SELECT MAX(index_in_response) FROM documents WHERE index_in_response <> -1";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, statement, false, null);

        long maxIndex;
        try {
            // An aggregate query returns one row even when no rows match, with MAX yielding NULL
            // in that case. So this branch is the normal path, and the 0 fallback applies only if
            // the cursor comes back with no row at all.
            if (cursor.moveToFirst()) {
                maxIndex = cursor.getLong(0);
                return maxIndex;
            }

            maxIndex = 0L;
        } finally {
            cursor.close();
            statement.release();
        }

        return maxIndex;
    }

    /**
     * Lists only rows whose index is not -1, in ascending index_in_response order, so close()
     * empties this list until rows are written again with a real index.
     */
    @Override
    public PagingSource findAllLive() {
        String query = "SELECT * FROM documents WHERE index_in_response <> -1 ORDER BY index_in_response";
        // The query is passed to the paging source and is not released here.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        // convertRows maps every row of the cursor it is given, in cursor order, into a Document.
        return new RoomPagingSource<Document>(statement, this.db, "documents") {
            @Override
            protected List<Document> convertRows(Cursor cursor) {
                // Column indexes are resolved once per cursor and then reused for every row in the
                // loop. A missing column throws here instead of falling back to a default.
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
                int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_id");
                int _cursorIndexOfDocumentTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_name");
                int _cursorIndexOfEmailsSentAt = CursorUtil.getColumnIndexOrThrow(cursor, "emails_sent_at");
                int _cursorIndexOfSeenByParents = CursorUtil.getColumnIndexOrThrow(cursor, "seen_by_parents");
                int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_id");
                int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
                int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "file_url");
                int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(cursor, "preview_url");
                int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_response");
                int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
                List<Document> items = new ArrayList<>(cursor.getCount());

                while(cursor.moveToNext()) {
                    long _id = cursor.getLong(_cursorIndexOfId);
                    String summary = cursor.getString(_cursorIndexOfSummary);
                    long documentTypeId = cursor.getLong(_cursorIndexOfDocumentTypeId);
                    String documentTypeName = cursor.getString(_cursorIndexOfDocumentTypeName);
                    long emailsSentAt = cursor.getLong(_cursorIndexOfEmailsSentAt);
                    // Any nonzero value reads as true, matching the 1 or 0 written by the
                    // adapters.
                    boolean seenByParents = cursor.getInt(_cursorIndexOfSeenByParents) != 0;
                    long attachmentId = cursor.getLong(_cursorIndexOfAttachmentId);
                    String filename = cursor.getString(_cursorIndexOfFilename);
                    String fileType = cursor.getString(_cursorIndexOfFileType);
                    String fileUrl = cursor.getString(_cursorIndexOfFileUrl);
                    String previewUrl = cursor.getString(_cursorIndexOfPreviewUrl);
                    long indexInResponse = cursor.getLong(_cursorIndexOfIndexInResponse);
                    long cachedAt = cursor.getLong(_cursorIndexOfCachedAt);
                    Document item = new Document(_id, summary, documentTypeId, documentTypeName, emailsSentAt, seenByParents, attachmentId, filename, fileType, fileUrl, previewUrl, indexInResponse, cachedAt);
                    items.add(item);
                }

                return items;
            }
        };
    }

    @Override
    public void update(Object object) {
        this.updateDocument((Document)object);
    }

    /**
     * Same listing rules as findAllLive, narrowed to rows whose summary contains the filter.
     */
    @Override
    public PagingSource findLiveByName(String filter) {
        // The filter matches anywhere inside summary, so "trip" matches "School trip form". Any %
        // or _ in the filter acts as a LIKE wildcard, and SQLite LIKE ignores ASCII case by
        // default.
        String query = "SELECT * FROM documents WHERE index_in_response <> -1 AND summary LIKE '%' || ? || '%' ORDER BY index_in_response";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // The filter is bound as a parameter, never pasted into the SQL text.
        statement.bindString(1, filter);
        return new RoomPagingSource<Document>(statement, this.db, "documents") {
            @Override
            protected List<Document> convertRows(Cursor cursor) {
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
                int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_id");
                int _cursorIndexOfDocumentTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "document_type_name");
                int _cursorIndexOfEmailsSentAt = CursorUtil.getColumnIndexOrThrow(cursor, "emails_sent_at");
                int _cursorIndexOfSeenByParents = CursorUtil.getColumnIndexOrThrow(cursor, "seen_by_parents");
                int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(cursor, "attachment_id");
                int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(cursor, "filename");
                int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "file_url");
                int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(cursor, "preview_url");
                int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(cursor, "index_in_response");
                int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(cursor, "cached_at");
                List<Document> items = new ArrayList<>(cursor.getCount());

                while(cursor.moveToNext()) {
                    long _id = cursor.getLong(_cursorIndexOfId);
                    String summary = cursor.getString(_cursorIndexOfSummary);
                    long documentTypeId = cursor.getLong(_cursorIndexOfDocumentTypeId);
                    String documentTypeName = cursor.getString(_cursorIndexOfDocumentTypeName);
                    long emailsSentAt = cursor.getLong(_cursorIndexOfEmailsSentAt);
                    boolean seenByParents = cursor.getInt(_cursorIndexOfSeenByParents) != 0;
                    long attachmentId = cursor.getLong(_cursorIndexOfAttachmentId);
                    String filename = cursor.getString(_cursorIndexOfFilename);
                    String fileType = cursor.getString(_cursorIndexOfFileType);
                    String fileUrl = cursor.getString(_cursorIndexOfFileUrl);
                    String previewUrl = cursor.getString(_cursorIndexOfPreviewUrl);
                    long indexInResponse = cursor.getLong(_cursorIndexOfIndexInResponse);
                    long cachedAt = cursor.getLong(_cursorIndexOfCachedAt);
                    Document item = new Document(_id, summary, documentTypeId, documentTypeName, emailsSentAt, seenByParents, attachmentId, filename, fileType, fileUrl, previewUrl, indexInResponse, cachedAt);
                    items.add(item);
                }

                return items;
            }
        };
    }

    @Override
    public void delete(Object object) {
        this.deleteDocument((Document)object);
    }

    /**
     * Hides every cached document from count and both paging sources by setting index_in_response
     * to -1. No rows are deleted, so findById and findAllByQuery still see them.
     */
    @Override
    public void close() {
        this.db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // the shared slot is freed even if the update throws.
        SupportSQLiteStatement statement = this.resetIndexStatement.acquire();

        try {
            this.db.beginTransaction();

            try {
                statement.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.resetIndexStatement.release(statement);
        }

    }

    @Override
    public long insert(Object object) {
        return this.insertDocument((Document)object);
    }

    /**
     * The returned value is the row id reported by insertAndReturnId. It is returned only after
     * endTransaction has run, and the insert commits only if that call returned.
     */
    public long insertDocument(Document document) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        long id;
        try {
            id = this.insertAdapter.insertAndReturnId(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

        return id;
    }

    /**
     * Deletes by _id only; every other field of the document is ignored. An id with no row deletes
     * nothing and does not throw.
     */
    public void deleteDocument(Document document) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.deleteAdapter.handle(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }
}
