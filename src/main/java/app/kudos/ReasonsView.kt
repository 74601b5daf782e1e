/*
 * View side of the kudos reasons list: shows one reason or the full list, loading and error
 * states, and exposes its refresh layout.
 */
package app.kudos

import uk.co.pelrevan.android.db.entities.KudosReason
import uk.co.pelrevan.android.ui.widgets.SwitchableSwipeRefreshLayout

import app.base.ContentViewProvider

interface ReasonsView : ContentViewProvider {

    fun setLoading(loading: Boolean)

    fun showReason(reason: KudosReason?)

    fun showError(resultCode: String)

    fun hideContent()

    fun showReasons(data: ArrayList<KudosReason>, animate: Boolean)

    val swipeRefreshLayout: SwitchableSwipeRefreshLayout?
}
