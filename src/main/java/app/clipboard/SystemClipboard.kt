/*
 * Passes clips to the system clipboard as its primary clip and ignores null clips.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager

class SystemClipboard(private val clipboardManager: ClipboardManager) : ActionRouter {
    override fun setClip(clip: ClipData?) {
        clip?.let(clipboardManager::setPrimaryClip)
    }
}
