package app.async

import android.accounts.Account
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import app.component.BackgroundContext
import app.requests2.CalendarSyncRequest
import calendar.CalendarStrings
import ical.Calendar2
import ical.IcsFileReader
import java.io.File
import java.util.TimeZone
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result

/**
 * Syncs one user's calendar feed into the device calendar: fetches the feed the request names for
 * [user]'s account, reads it (ical's reader) and puts its events, in place of those of the last
 * sync, into a local device calendar kept for that user. The calendar's id stands in the app's
 * preferences under "access_calendar_sync_prefix<user id>" (signing in again forgets them).
 */
class CalendarSyncTask(
    private val background: BackgroundContext,
    private val user: User,
    private val request: CalendarSyncRequest
) : AsyncOperation() {

    fun runOnExecutor() {
        processAsync(background)
    }

    override fun getRequestId(): String = REQUEST_ID

    override fun process(background: BackgroundContext) {
        request.server = background.server
        val account = background.account
        val response = sendWebRequest(background, request, account, user)
        val body = response?.body()
        if (response == null || !response.isSuccessful() || body == null) {
            if (result == null) result = Result("ASYNC/$REQUEST_ID/error")
            onComplete(background, this)
            return
        }
        val context = background.context
        val calendar = readFeed(context, body)
        writeEvents(context, background, account, calendar)
        result = Result("ASYNC/$REQUEST_ID/ok")
        onComplete(background, this)
    }

    /** The reader reads files: the feed goes through one in the cache. */
    private fun readFeed(context: Context, feed: String): Calendar2 {
        val file = File(context.cacheDir, "calendar_${request.syncUserId}.ics")
        file.writeText(feed)
        try {
            return IcsFileReader().parse(file)
        } finally {
            file.delete()
        }
    }

    private fun writeEvents(context: Context, background: BackgroundContext, account: Account?, calendar: Calendar2) {
        val resolver = context.contentResolver
        val accountName = account?.name ?: user.id.toString()
        val calendarId = calendarId(resolver, background, accountName) ?: return
        // The events of the last sync give way to the feed's.
        resolver.delete(asSyncAdapter(CalendarContract.Events.CONTENT_URI, accountName),
            CalendarContract.Events.CALENDAR_ID + "=?", arrayOf(calendarId.toString()))
        for (event in calendar.events) {
            // Events whose start is missing or unreadable are not written.
            if (event.start == 0L) continue
            val description = (event.fields.map { it.key + ": " + it.value } +
                listOfNotNull(event.summary, event.description?.takeIf { it.isNotEmpty() })).joinToString("\n")
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, event.title ?: event.summary ?: context.getString(CalendarStrings.NO_TITLE))
                put(CalendarContract.Events.DESCRIPTION, description)
                put(CalendarContract.Events.DTSTART, event.start)
                put(CalendarContract.Events.DTEND, if (event.end > 0L) event.end else event.start)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.UID_2445, event.uid)
            }
            resolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI, accountName), values)
        }
    }

    /** The device calendar kept for the synced user: the one made at her first sync, else a new one. */
    private fun calendarId(resolver: ContentResolver, background: BackgroundContext, accountName: String): Long? {
        val key = PREFIX + request.syncUserId
        val known = background.preferences.getLong(key, 0L)
        if (known != 0L) return known
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, key)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, request.syncUserName?.takeIf { it.isNotEmpty() } ?: user.forename)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.VISIBLE, 1)
        }
        val uri = resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI, accountName), values) ?: return null
        val id = ContentUris.parseId(uri)
        background.preferences.applyEdit { putLong(key, id) }
        return id
    }

    private fun asSyncAdapter(uri: Uri, accountName: String): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()

    companion object {
        const val REQUEST_ID = "calendar_sync"

        /** The preference key of a synced user's device calendar, before the user's id. */
        const val PREFIX = "access_calendar_sync_prefix"
    }
}
