/*
 * On click, navigates straight to the grid feature's destination. The click is ignored when the
 * school view or its permissions is null.
 */
package app.click

import android.view.View
import app.presenter.ViewWithPresenter
import app.ui.features.GridAppFeatureRow
import app.ui.listeners2.BaseClickListener

/**
 * Navigates straight to the feature's destination.
 */
class NavigateClickListener(private val fragment: ViewWithPresenter,
                            private val model: GridAppFeatureRow) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(view: View) {
        val permissions = fragment.schoolView?.permissions ?: return
        permissions.navigateTo(model.destination)
    }
}
