/*
 * On a pull-to-refresh gesture, first stores a true "ability_pull_to_refresh" flag in the app
 * preferences through a private editor object. It then asks the fragment's discussion view model
 * to retry with the events repository's timestamp, notice id and data access id.
 */
package app.noticeboard

import android.content.SharedPreferences
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.listeners2.BaseClickListener
import noticeboard.NoticeBoardFragment
import app.prefs.AppPrefs

class PullToRefreshListener(private val fragment: NoticeBoardFragment) : BaseClickListener(),
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AppPrefs.getInstance().edit(PullToRefreshPrefEditor)
        fragment.getDiscussionViewModel().retry(
            fragment.getEventsRepository().timestamp,
            fragment.getEventsRepository().noticeId,
            fragment.getEventsRepository().dataAccessId,
            true
        )
    }

    private object PullToRefreshPrefEditor :
        (SharedPreferences.Editor) -> Unit {
        fun enablePullToRefresh(editor: SharedPreferences.Editor) {
            editor.putBoolean("ability_pull_to_refresh", true)
        }

        /**
         * Makes the object usable wherever a (SharedPreferences.Editor) -> Unit function is
         * expected, which is how AppPrefs.edit receives it.
         */
        override fun invoke(p1: SharedPreferences.Editor) = enablePullToRefresh(p1)
    }
}
