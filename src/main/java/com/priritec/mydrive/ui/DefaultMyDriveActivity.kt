/*
 * Hosts a navigation screen and registers its current child fragment with addListener while the
 * activity is started, then removes it with removeListener on stop, but only when that child is an
 * AnnouncementViewModel. onCreate sets the layout, then sets the toolbar up as an action bar with
 * an up arrow. The up arrow is routed through onBackPressed. Back presses are swallowed while the
 * child's reasonsRepository reports a selection.
 */
package com.priritec.mydrive.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.base2.SchoolView
import layouts.LayoutIds
import app.navigation4.IdRes
import app.navigation4.StringIds
import announcements2.AnnouncementViewModel
import uk.co.pelrevan.android.ui.BaseActivity

class DefaultMyDriveActivity : BaseActivity(), SchoolView {

    /**
     * Null until setUpToolbar stores supportActionBar, so it is only used through safe calls.
     */
    private var actionBar: ActionBar? = null


    private fun initDependencies() {
        setUpToolbar()
    }

    private fun setUpToolbar() {
        // Needs the layout from setContentView, which is why onCreate calls setContentView before
        // initDependencies.
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        showMessageRes(StringIds.myDriveMessage)
    }

    fun detachFragmentListener() {
        // Takes the first of the activity's fragments and expects it to be the NavHostFragment;
        // anything else makes this a no-op.
        val currentFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
        val topFragment = currentFragment?.childFragmentManager?.fragments?.firstOrNull()

        if (topFragment is AnnouncementViewModel) {
            removeListener(topFragment)
        }
    }

    /**
     * Same lookup as detachFragmentListener; when the NavHostFragment's first child is not an
     * AnnouncementViewModel, nothing is added.
     */
    fun attachFragmentListener() {
        val currentFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
        val topFragment = currentFragment?.childFragmentManager?.fragments?.firstOrNull()

        if (topFragment is AnnouncementViewModel) {
            addListener(topFragment)
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
        val topFragment = currentFragment?.childFragmentManager?.fragments?.firstOrNull()

        // Returning without calling super consumes the back press, so the activity neither pops
        // nor finishes while hasSelection() is true.
        if (topFragment is AnnouncementViewModel) {
            val view = topFragment.reasonsRepository

            if (view?.hasSelection() == true) {
                return
            }
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityMyDrive)

        initDependencies()
        attachFragmentListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        // The toolbar's up arrow takes the same path as the back key, including the selection
        // check.
        if (itemId == android.R.id.home) {
            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        attachFragmentListener()
    }

    override fun onStop() {
        // Detaches before super.onStop, mirroring onStart, which attaches after super.onStart.
        detachFragmentListener()

        super.onStop()
    }
}
