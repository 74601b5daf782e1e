/*
 * Writes true under ability_pull_to_refresh into a SharedPreferences editor; being a function
 * object, it can be passed wherever an editor-lambda is expected.
 */
package app.settings.listeners

import android.content.SharedPreferences

internal object PullToRefreshPreferenceEditor :
        (SharedPreferences.Editor) -> Unit {
    fun putPullToRefreshAbility(editor: SharedPreferences.Editor) {
        editor.putBoolean("ability_pull_to_refresh", true)
    }

    /**
     * Delegates to putPullToRefreshAbility and does not commit or apply the editor itself.
     */
    override fun invoke(editor: SharedPreferences.Editor) {
        putPullToRefreshAbility(editor)
    }
}
