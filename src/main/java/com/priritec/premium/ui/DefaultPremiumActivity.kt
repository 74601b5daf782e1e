/*
 * Hosts the premium screen: a toolbar above a navigation host, with an optional tab strip, and a
 * presenter whose state is saved and restored with the activity. onCreate sets the layout, reads
 * analytics, installs the toolbar as the action bar and registers a one-time global layout
 * listener, then restores presenter state. onPostCreate installs the activity callbacks. Back and
 * Up presses go first to the current navigation handler. setTransparentToolbar rewires layout
 * constraints and backgrounds when toolbar transparency is switched.
 */
package com.priritec.premium.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import c.g.m.u
import com.priritec.premium.ui.callbacks.ActivityCallbacks
import com.priritec.premium.ui.presenters.ActivityPresenter
import com.priritec.premium.ui.presenters.DefaultActivityPresenter
import uk.co.pelrevan.android.analytics.Analytics
import uk.co.pelrevan.android.premium.R
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.utils.resolveThemedColor

class DefaultPremiumActivity : BaseActivity(), PremiumActivityView {

    //region Presenter
    private fun restorePresenterState(savedInstanceState: Bundle?) = presenter.restoreState(savedInstanceState)
    //endregion

    //region ActivityViews
    override fun setTransparentToolbar(enableTransparency: Boolean) {
        // Each view and its layout params come from safe casts, so a missing view or params of
        // another type turns the matching steps below into no-ops.
        val contents =
            findViewById<View>(R.id.premiumNavHost)
                ?.layoutParams as? ConstraintLayout.b
        val toolbar = findViewById<View>(R.id.toolbar) as? Toolbar
        val toolbarLayoutParams =
            (toolbar?.parent as? View)
                ?.layoutParams as? ConstraintLayout.b
        val tabLayout: View? = findViewById<View>(R.id.navigationTabs)

        (toolbar?.parent as? View)?.also { toolbarContainer ->
            toolbarContainer.background = null
            u.p0(toolbarContainer, 0f)
            supportActionBar?.also { actionBar ->
                actionBar.z(0f)
            }
        }

        // -1 clears a constraint
        if (enableTransparency) {
            // The branches mirror each other: here the content's i field takes the toolbar id and
            // h is cleared, and the else branch swaps them; the toolbar container's j field
            // likewise points at the nav host or is cleared.
            contents?.i = R.id.toolbar
            contents?.h = -1

            toolbarLayoutParams?.j = R.id.premiumNavHost
            toolbar?.setBackgroundColor(context.theme.resolveThemedColor(context, R.attr.colorSurface))

            tabLayout?.setBackgroundColor(context.theme.resolveThemedColor(context, R.attr.colorSurface))
        } else {
            contents?.i = -1
            contents?.h = R.id.toolbar

            toolbarLayoutParams?.j = -1

            toolbar?.background = null
            // The tab strip gets colorSurface in both modes; only the toolbar background differs.
            tabLayout?.setBackgroundColor(context.theme.resolveThemedColor(context, R.attr.colorSurface))
        }
    }
    //endregion ActivityViews

    override fun showPremiumContent(hasContent: Boolean) {
        startTimeout(3000)
        refresh()
    }

    //region Overrides
    override fun onBackPressed() {
        val handler = getCurrentNavigationHandler()
        // A handler that returns true consumes the press; default back handling runs only when
        // there is no handler or it declines.
        if (handler != null && handler.handleBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        initialize()
        // The presenter is created as a field initializer, so it already exists here; on first
        // launch the null bundle is passed through.
        restorePresenterState(savedInstanceState)
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()
        // The listener removes itself on its first callback, so the layout hook runs once per
        // registration made in initialize.
        removeGlobalLayoutListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up is routed through onBackPressed so it follows the same navigation-handler path as
            // the system back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setActivityCallbacks(ActivityCallbacks(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }
    //endregion Overrides

    //region Private
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // supportActionBar stays null until the toolbar is installed here, so the apply block must
        // come after this call.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            v(true)
            C(true)
        }
    }

    private fun initialize() {
        localAnalytics = background.analytics

        setupToolbar()
        addGlobalLayoutListener(this)
    }
    //endregion Private

    private var localAnalytics: Analytics? = null

    private val presenter: ActivityPresenter = DefaultActivityPresenter()
}
