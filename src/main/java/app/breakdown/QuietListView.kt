/*
 * Shows the student card with its header, details, badge and footer hidden. Subtitle and detail
 * refreshes do nothing.
 */
package app.breakdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.kudos.args.HostFragment

open class QuietListView(partial: HostFragment, inflater: LayoutInflater, group: ViewGroup?) :
    StudentCardView(partial, inflater, group) {

    override fun showSubtitle(sequence: CharSequence?) {
    }

    override fun buildContent() {
        super.buildContent()
        // If the fragment is not added after the base build, the sections are left visible.
        if (!partial.isAdded) return
        val header = headerView()
        header?.visibility = View.GONE
        val details = detailsView()
        details?.visibility = View.GONE
        val badge = badgeView()
        badge?.visibility = View.GONE
        val footer = footerView()
        footer?.visibility = View.GONE
    }

    override fun refreshDetails() {
    }
}
