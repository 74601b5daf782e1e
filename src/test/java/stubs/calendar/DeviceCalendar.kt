package stubs.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import org.robolectric.Robolectric

/**
 * Stand-in for the device's calendar provider (CalendarContract), which Robolectric has not: its
 * calendars and events as rows kept in memory, each insert given the next id. Deletes select by
 * "column=?" with one argument. [install] registers it for the calendar authority.
 */
class DeviceCalendar : ContentProvider() {

    val calendars = ArrayList<ContentValues>()
    val events = ArrayList<ContentValues>()
    private var nextId = 1L

    private fun table(uri: Uri) = if (uri.path!!.startsWith(CalendarContract.Calendars.CONTENT_URI.path!!)) calendars else events

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put("_id", nextId++) }
        table(uri).add(row)
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val column = selection!!.substringBefore("=").trim()
        val rows = table(uri).filter { it.getAsString(column) == selectionArgs!![0] }
        table(uri).removeAll(rows)
        return rows.size
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        fun install(): DeviceCalendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
    }
}
