package app.clipboard

import android.content.ClipData

/**
 * Where copied content goes (the system clipboard, see SystemClipboard); screens reach it through
 * SchoolView.getDataSource.
 */
interface ActionRouter {

    fun setClip(clip: ClipData?)
}
