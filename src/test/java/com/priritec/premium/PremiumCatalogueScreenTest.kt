/*
 * Reaches the premium catalogue the way a student would. openCatalogue signs her in, taps the
 * to-do list tile on the home grid and calls the workset fragment's showMessage with "Premium
 * required". It then presses the alert's positive button and waits for the catalogue's pager to
 * fill. Both tests share that path: one checks the page the catalogue opens at, and the other
 * follows its subscribe button to the packages screen.
 */
package com.priritec.premium

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.find
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsFragment
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsListFragment
import com.priritec.premium.ui.fragments.DefaultPremiumSubscriptionsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import resource.ids.ColorIds
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultAppAlertDialogFragment

/**
 * A locked premium feature opens the premium catalogue: a student without premium asks for a
 * personal to-do, is told it is premium, and the dialog's button opens the catalogue at that
 * feature's page.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PremiumCatalogueScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    /** The student asks for a personal to-do on her to-do list and takes the premium dialog's button. */
    private fun openCatalogue(): Pair<DefaultMainActivity, DefaultPremiumDetailsListFragment> {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)!!
        // The tile is matched by the resource string, so it is found under whatever locale
        // supplies that string.
        val title = activity.getString(R.string.todoListTitle)
        var tile: View? = null
        // The grid fills asynchronously, so each poll measures and lays it out again, 5000 pixels
        // tall so that rows get bound. Positions without a holder are skipped, and a null adapter
        // counts as zero items.
        waitFor {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 5000)
            tile = (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.featureTitle)?.text == title }
            tile != null
        }
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the tile opens DefaultWorksetFragment; if it is not there, the !! fails the
        // test.
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!

        // What the to-do list shows when a premium-only control is used without premium.
        workset.showMessage("Premium required")
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is cast to AlertDialog so its positive button can be pressed; any other
        // dialog type throws ClassCastException.
        val dialog = find(activity.supportFragmentManager, DefaultAppAlertDialogFragment::class.java)!!.dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        var catalogue: DefaultPremiumDetailsListFragment? = null
        waitFor {
            catalogue = find(activity.supportFragmentManager, DefaultPremiumDetailsListFragment::class.java)
            // The elvis operator binds before the comparison, so a missing fragment, view, pager
            // or adapter counts as zero items and polling goes on.
            catalogue?.view?.findViewById<ViewPager2>(ColorIds.colorId9)?.adapter?.itemCount ?: 0 > 0
        }
        return activity to catalogue!!
    }

    @Test
    fun aLockedFeatureOpensTheCatalogueAtItsPage() {
        val catalogue = openCatalogue().second
        val pager = catalogue.requireView().findViewById<ViewPager2>(ColorIds.colorId9)
        assertEquals(4, pager.adapter!!.itemCount)
        // The catalogue opens at personal to-dos, the feature that was asked for.
        var page: DefaultPremiumDetailsFragment? = null
        // The page's title text loads after the page fragment is added to the catalogue's child
        // fragment manager.
        waitFor {
            page = find(catalogue.childFragmentManager, DefaultPremiumDetailsFragment::class.java)
            page?.view?.findViewById<TextView>(ColorIds.colorId21)?.text?.isNotEmpty() == true
        }
        assertNotNull(page)
        // Page index 0 means the requested feature is the pager's first page.
        assertEquals(0, pager.currentItem)
        assertEquals("Personal to-dos", page!!.requireView().findViewById<TextView>(ColorIds.colorId21).text.toString())
    }

    /** The catalogue's subscribe button opens the packages on offer: the school's, none subscribed. */
    @Test
    fun theSubscribeButtonShowsTheSchoolsPackages() {
        val (activity, catalogue) = openCatalogue()
        catalogue.requireView().findViewById<Button>(ColorIds.colorId3).performClick()

        var screen: DefaultPremiumSubscriptionsFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultPremiumSubscriptionsFragment::class.java)
            // Polls until the subscriptions screen's repository holds packages; a missing screen
            // or a null list keeps it waiting.
            screen?.eventsRepository?.premiumSubscriptionsItems?.isNotEmpty() == true
        }
        val items = screen!!.eventsRepository.premiumSubscriptionsItems!!
        assertEquals(listOf("Free", "Premium"), items.map { it.name })
        // Every package reports isSubscribed as false.
        assertTrue(items.none { it.isSubscribed })
    }
}
