/*
 * A stateless editor action that stages false under the draft key; committing the edit is left to
 * whoever opened the editor.
 */
package com.priritec.reminders.ui

import android.content.SharedPreferences

// Clears the saved-draft flag in the preferences
internal object ClearDraftEdit : (SharedPreferences.Editor) -> Unit {
    private fun clearDraftFlag(editor: SharedPreferences.Editor) {
        editor.putBoolean("access_has_draft", false)
    }
    override fun invoke(editor: SharedPreferences.Editor) {
        clearDraftFlag(editor)
    }
}
