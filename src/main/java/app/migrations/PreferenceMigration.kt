package app.migrations

import app.prefs.PreferenceStore
import database.Database
import sqlite.ParsedMessage

class PreferenceMigration(appPreferences: PreferenceStore, private val accountId: Long) : Database.Callback() {

    private val preferences = appPreferences

    /**
     * Runs on every open, so both keys are removed each time; removing an absent key leaves the
     * store unchanged.
     */
    override fun onOpen(db: ParsedMessage) {
        super.onOpen(db)
        preferences.edit {
            // The two keys differ in their underscores, so both spellings are kept as written.
            remove("app.smhw.booksUpdatedMillis__$accountId")
            remove("app.smhw.premiumPackagesUpdatedMillis_$accountId")
        }
    }
}
