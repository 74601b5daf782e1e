package shortcut

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat

/**
 * A launcher shortcut of the app: its id, rank, labels, icon and the intent it opens.
 */
class Shortcut(
    private val id: String,
    private val rank: Int,
    private val shortLabel: String,
    private val longLabel: String,
    private val iconRes: Int,
    private val intent: Intent
) {

    fun toShortcutInfo(context: Context): ShortcutInfoCompat =
        ShortcutInfoCompat.Builder(context, id)
            .setRank(rank)
            .setShortLabel(shortLabel)
            .setLongLabel(longLabel)
            .setIcon(IconCompat.createWithResource(context, iconRes))
            .setIntent(intent)
            .build()
}
