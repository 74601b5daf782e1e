/*
 * Implements the calendar provider interface by forwarding inserts, batch operations and queries
 * straight to the ContentResolver taken from the context at construction, with no checks or
 * changes in between.
 */
package app.provider

import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException

/**
 * Delegates provider operations to the context's [ContentResolver].
 */
class ContentResolverProvider(context: Context) : CalendarProvider {
    private val resolver: ContentResolver = context.contentResolver

    override fun insertRecord(url: Uri, values: ContentValues?): Uri? = resolver.insert(url, values)

    @Throws(OperationApplicationException::class, RemoteException::class)
    override fun applyBatch(authority: String, operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> = resolver.applyBatch(authority, operations)

    /**
     * Returns whatever the resolver returns, including null when the query cannot run.
     */
    override fun queryRecords(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = resolver.query(uri, projection, selection, selectionArgs, sortOrder)

}
