/*
 * Declares a content provider that holds no data: query and insert return null, delete and update
 * report zero affected rows, and getType returns an empty type string.
 */
package uk.co.pelrevan.android.content

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class DefaultAppContentProvider : ContentProvider() {

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // Returning true tells the platform the provider started successfully, so it stays
        // available for the other calls.
        return true
    }

}
