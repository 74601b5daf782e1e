/*
 * Each time the Room database opens, deletes two stored update timestamps for this account from
 * the app preferences.
 */
package app.migrations

import app.prefs.PreferenceStore
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class PreferenceMigration(appPreferences: PreferenceStore, private val accountId: Long) : RoomDatabase.Callback() {

    private val preferences = appPreferences

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        // The keys include accountId, so other accounts' timestamps are kept.
        preferences.applyEdit {
            remove("app.smhw.booksUpdatedMillis__$accountId")
            remove("app.smhw.premiumPackagesUpdatedMillis_$accountId")
        }
    }
}
