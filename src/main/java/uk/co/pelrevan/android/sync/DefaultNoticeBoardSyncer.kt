/*
 * Fetches announcement events through DataSync.run under the "NoticeBoard" key. The factory lambda
 * builds a NoticeBoardCollection, whose process sends one AnnouncementEventsRequest per student id
 * and parses each response. It then replaces the stored events in one transaction and stamps an
 * update time per id. A missing server, a missing response or an unparsable list ends the run
 * early through onComplete, with no result set and storage left as it was.
 */
package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.Context
import app.component.BackgroundContext
import app.model.ItemHolder
import app.noticeboard.network.AnnouncementEventListParser
import app.prefs.PreferenceStore
import app.sync2.DataSync
import app.sync2.SyncRunner
import data.announcements.AnnouncementEventsRequest
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserType

/**
 * Fetches the user's notice board (a parent's for each child) as a background auto-sync.
 */
class DefaultNoticeBoardSyncer : NoticeBoardSyncer {
    override fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                      nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("NoticeBoard", nowMillis, prefs, runner) {
            NoticeBoardCollection(user, account, DataSync.server(context))
        }

    /**
     * All announcement events (no date range) fetched and stored in the user's database in place
     * of the stored ones; each list fetched stamps "app.smhw.noticeBoardUpdatedMillis_<id>".
     */
    class NoticeBoardCollection(private val user: User, private val account: Account?, private val server: Server?) : AsyncOperation() {

        override fun getRequestId(): String = REQUEST_ID

        override fun process(background: BackgroundContext) {
            // Read once, so every stored event's cachedAt and every preference stamp carry the
            // same time.
            val processingMillis = System.currentTimeMillis()
            val server = this.server ?: run {
                onComplete(background, this)
                return
            }
            // A parent's board is asked for each child; everyone else's is their own.
            val studentIds: List<Long?> = if (user.type.equals(UserType.PARENT.code, true)) user.studentIds else listOf(null)

            val events = ArrayList<AnnouncementEvent>()
            // For a parent with no student ids the loop does nothing: the stored events are still
            // cleared, and an ok result is reported.
            for (studentId in studentIds) {
                val response = sendWebRequest(background, AnnouncementEventsRequest(server, true, 0L, 0L, studentId), account, user)
                val parsed = response?.let { parseResponse(background, AnnouncementEventListParser(), it) }
                // A single failed child ends the whole run, even after earlier children were
                // fetched, so a partial list is never written.
                if (parsed !is ItemHolder) {
                    onComplete(background, this)
                    return
                }
                events.addAll(parsed.items.filterIsInstance<AnnouncementEvent>())
            }

            val database = background.getDatabase(user.id)
            val dao = database.settingsDao
            // Clearing and inserting run in one transaction, so the old set is not removed unless
            // the new one goes in with it.
            database.runInTransaction {
                dao.clear()
                // distinctBy keeps the first event for each id, so an announcement returned for
                // two children is inserted once.
                for (event in events.distinctBy { it.id }) {
                    // Events without a server id are not stored.
                    if (event.id == 0L) continue
                    event.cachedAt = processingMillis
                    dao.insert(event)
                }
                null
            }
            val editor = background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()
            for (studentId in studentIds) {
                // Non-parents have a single null entry, so their stamp uses their own user id; a
                // parent with children 7 and 9 gets the suffixes _7 and _9.
                editor?.putLong("app.smhw.noticeBoardUpdatedMillis_" + (studentId ?: user.id), processingMillis)
            }
            editor?.apply()
            result = Result("ASYNC/$REQUEST_ID/ok")
            onComplete(background, this)
        }

        companion object {
            const val REQUEST_ID = "notice_board_collection"
        }
    }
}
