/*
 * Swallows clicks: both constructor arguments are accepted but not stored, and onClick does
 * nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener
import app.workset.models.UserListItem

/**
 * Consumes click events without doing anything.
 */
internal class NoOpClickListener(
    fragment: InsightDetailsView, model: UserListItem
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {}
}
