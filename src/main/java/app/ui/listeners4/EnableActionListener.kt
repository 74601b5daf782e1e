/*
 * Clicking makes the insight screen's reasons repository visible; if that repository is null, the
 * click does nothing.
 */
package app.ui.listeners4

import android.view.View
import app.screen.InsightDetailsView
import app.ui.listeners2.BaseClickListener

/**
 * Handles call to action button click events.
 */
internal class EnableActionListener(private val fragment: InsightDetailsView) : BaseClickListener(),
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.reasonsRepository?.setVisible(true)
    }
}
