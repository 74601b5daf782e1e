package shortcuts

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat

/**
 * Publishes the launcher shortcuts that the activity hands it.
 */
class ShortcutsManager(private val context: Context) {

    fun createShortcuts(shortcutInfos: List<Any>) {
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcutInfos.filterIsInstance<ShortcutInfoCompat>())
    }
}
