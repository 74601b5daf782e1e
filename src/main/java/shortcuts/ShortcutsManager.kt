/*
 * Turns each Shortcut in the list into ShortcutInfoCompat and publishes the result as the app's
 * dynamic shortcuts, replacing the earlier set.
 */
package shortcuts

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import shortcut.Shortcut

/**
 * Publishes the launcher shortcuts that the activity hands it.
 */
class ShortcutsManager(private val context: Context) {

    fun createShortcuts(shortcutInfos: List<Any>) {
        val infos = shortcutInfos.map { if (it is Shortcut) it.toShortcutInfo(context) else it }
        // Ready ShortcutInfoCompat items pass through; anything else is dropped here.
        ShortcutManagerCompat.setDynamicShortcuts(context, infos.filterIsInstance<ShortcutInfoCompat>())
    }
}
