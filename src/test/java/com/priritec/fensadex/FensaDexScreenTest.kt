package com.priritec.fensadex

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.navigation4.IdRes
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.signIn
import app.web.LinkProvider
import app.waitFor
import com.priritec.fensadex.ui.fragments.DefaultFensaDexFragment
import errors.ErrorMapper
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsListFragment
import com.priritec.premium.ui.fragments.DefaultPremiumSubscriptionsFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import uk.co.pelrevan.android.ui.fragments.DefaultPromoAlertDialogFragment

/**
 * The premium subscriptions screen's FensaDex action opens the FensaDex screen: it shows its premium
 * message, the premium description's items and, once the profile is loaded, the button that opens
 * the school's class browser at the link the API gives.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class FensaDexScreenTest {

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

    /** The FensaDex screen as the subscriptions screen's FensaDex action opens it, its profile loaded. */
    private fun openFensaDex(): Pair<DefaultMainActivity, DefaultFensaDexFragment> {
        // The way into the subscriptions screen: a premium-only control on the student's to-do list.
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val grid = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.requireView()
            .findViewById<RecyclerView>(R.id.primary_list)!!
        var tile: View? = null
        waitFor {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 5000)
            tile = (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.featureTitle)?.text == activity.getString(R.string.todoListTitle) }
            tile != null
        }
        tile!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!.showMessage("Premium required")
        shadowOf(Looper.getMainLooper()).idle()
        (find(activity.supportFragmentManager, DefaultAppAlertDialogFragment::class.java)!!.dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var catalogue: DefaultPremiumDetailsListFragment? = null
        waitFor {
            catalogue = find(activity.supportFragmentManager, DefaultPremiumDetailsListFragment::class.java)
            catalogue?.view != null
        }
        catalogue!!.requireView().findViewById<Button>(ColorIds.colorId3).performClick()
        var subscriptions: DefaultPremiumSubscriptionsFragment? = null
        waitFor {
            subscriptions = find(activity.supportFragmentManager, DefaultPremiumSubscriptionsFragment::class.java)
            subscriptions?.eventsRepository?.premiumSubscriptionsItems?.isNotEmpty() == true
        }

        // The FensaDex action (the subscriptions screen takes it once the classes package is bought).
        (subscriptions!!.reasonsRepository as PremiumSubscriptionsPanelView).openFensaDex()
        var screen: DefaultFensaDexFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultFensaDexFragment::class.java)
            screen?.view?.findViewById<Button>(R.id.action_button)?.visibility == View.VISIBLE
        }
        return activity to screen!!
    }

    @Test
    fun theFensaDexActionOpensTheScreenAndItsClassBrowser() {
        val (activity, screen) = openFensaDex()
        // Opened for a bought classes package, the screen shows its premium message.
        assertNotNull(find(activity.supportFragmentManager, DefaultPromoAlertDialogFragment::class.java))
        val view = screen.requireView()
        assertEquals(4, view.findViewById<RecyclerView>(R.id.items).adapter!!.itemCount)
        assertEquals("Privacy policy", view.findViewById<TextView>(R.id.privacy_link).text.toString())

        val button = view.findViewById<Button>(R.id.action_button)
        assertEquals("Browse classes", button.text.toString())
        // What the app asked the system to start before (its permission requests) is set aside.
        while (shadowOf(activity).nextStartedActivity != null) continue
        button.performClick()
        var opened: Intent? = null
        waitFor {
            opened = shadowOf(activity).nextStartedActivity
            opened != null
        }
        assertNotNull(opened)
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals(Uri.parse("https://classes.northfield.example/browse"), opened!!.data)

        view.findViewById<TextView>(R.id.privacy_link).performClick()
        assertEquals(LinkProvider.individualPrivacyUrl(), shadowOf(activity).nextStartedActivity.data)
    }

    /** A school with no class browser link: the button opens nothing and the screen shows the error. */
    @Test
    fun withoutALinkTheButtonOpensNothing() {
        val (activity, screen) = openFensaDex()
        server.store().delete("satchel_classes", 1)
        while (shadowOf(activity).nextStartedActivity != null) continue
        screen.requireView().findViewById<Button>(R.id.action_button).performClick()
        val error = ErrorMapper.defaultError("satchel_classes_repository_create__url")
        waitFor { activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString() == error }
        assertEquals(error, activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
