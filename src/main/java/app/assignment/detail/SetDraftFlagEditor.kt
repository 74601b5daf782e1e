/*
 * Stages true for the "access_has_draft" flag; it takes effect only once the editor is applied or
 * committed.
 */
package app.assignment.detail

import android.content.SharedPreferences

class SetDraftFlagEditor : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putBoolean("access_has_draft", true)
    }
}
