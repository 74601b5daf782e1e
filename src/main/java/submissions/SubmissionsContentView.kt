package submissions

import android.os.Bundle
import app.base.ContentViewProvider

/**
 * The view of the teacher's task details screen: its tabs, moved by the presenter, and the
 * results and teardown the fragment hands on.
 */
interface SubmissionsContentView : ContentViewProvider {

    fun setPosition(position: Int)

    fun onDataReceived(data: Bundle)

    fun release()

    fun isLocked(): Boolean
}
