/*
 * Hosts a fragment in the MiscIds.fragmentHost container and adds a toolbar with an up button,
 * plus a message chosen by the launching intent's printMode extra. onCreate sets the layout first,
 * then builds the action factory, toolbar and message. It then removes the fragment found there as
 * a listener and finally marks that same fragment active.
 */
package com.priritec.misc.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import actions.ActionRegistry
import coreres.CoreIds
import app.navigation4.StringIds
import host.ActivatableScreen
import app.base2.SchoolView as AppCallbacks
import miscres.MiscIds
import miscres.MiscLayouts
import miscres.MiscStrings
import app.report.ReportSource
import uk.co.pelrevan.android.ui.BaseActivity
import uk.co.pelrevan.android.ui.actions.ActionFactory

class DefaultViewContentActivity : BaseActivity(), AppCallbacks {

    private var actions: ActionFactory? = null

    override fun getActions(): ActionFactory? {
        return actions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any view or fragment lookup below, because the toolbar and
        // the fragment host are both found in it.
        setContentView(MiscLayouts.layout)
        initDependencies()
        setupPresenter()
        val source: ActivatableScreen? = findFragment(MiscIds.fragmentHost) as ReportSource?
        source?.setActive(true)
    }

    override fun setRefreshing(refreshing: Boolean) {
        delay(3000)
        reload()
    }

    private fun initDependencies() {
        // Assigned first, so getActions returns a non-null factory once onCreate has run.
        this.actions = ActionRegistry()
        setupToolbar()
        val intent = intent
        if (intent != null) {
            val extras: Bundle? = intent.extras
            // A missing extra reads as false, so only an explicit printMode of true shows the
            // printing message. That branch returns early and skips the default message.
            if (extras != null && extras.getBoolean("printMode")) {
                showMessageRes(StringIds.printingNotSupported)
                return
            }
        }
        showMessageRes(MiscStrings.message)
    }

    private fun setupToolbar() {
        // The cast is nullable, so a layout without the toolbar id passes null and the action bar
        // setup below is skipped.
        setSupportActionBar(findViewById<View>(CoreIds.toolbar) as Toolbar?)
        val actionBar: ActionBar? = supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    private fun setupPresenter() {
        val source: ReportSource? = findFragment(MiscIds.fragmentHost) as ReportSource?
        source?.let {
            removeListener(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button triggers up navigation and consumes the event; every other
            // item goes to the base class.
            onUpPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
