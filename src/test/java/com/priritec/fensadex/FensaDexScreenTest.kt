package com.priritec.fensadex

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.navigation4.IdRes
import app.row
import app.signIn
import app.web.LinkProvider
import app.waitFor
import com.priritec.fensadex.ui.fragments.DefaultFensaDexFragment
import errors.ErrorMapper
import java.time.Duration
import com.priritec.home.ui.fragments.DefaultHomeFragment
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
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultPromoAlertDialogFragment

/**
 * A parent's home grid explore section holds the FensaDex tile (ExploreFeatureFactory, from the
 * profile's PingArgs entry); it opens the FensaDex screen: it shows the premium description's items
 * and, once the profile is loaded, the button that opens the school's class browser at the link the
 * API gives.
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

    /** The FensaDex screen as the parent's FensaDex tile (her home grid's explore section) opens it, its profile loaded. */
    private fun openFensaDex(): Pair<DefaultMainActivity, DefaultFensaDexFragment> {
        signIn("parent@northfield.example", "Par3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val explore = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.requireView()
            .findViewById<RecyclerView>(R.id.secondary_list)!!
        val tile = row(explore, activity.getString(R.string.fensaDexTitle))
        assertNotNull(tile)
        tile!!.performClick()
        // The tile opens the feature's splash, which moves on to the FensaDex screen a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var screen: DefaultFensaDexFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultFensaDexFragment::class.java)
            screen?.view?.findViewById<Button>(R.id.action_button)?.visibility == View.VISIBLE
        }
        return activity to screen!!
    }

    @Test
    fun theFensaDexTileOpensTheScreenAndItsClassBrowser() {
        val (activity, screen) = openFensaDex()
        // Only the subscriptions screen's action (a bought classes package) asks for the premium message; the tile does not.
        assertNull(find(activity.supportFragmentManager, DefaultPromoAlertDialogFragment::class.java))
        val view = screen.requireView()
        // the toolbar names the screen as its tile does
        assertEquals(activity.getString(R.string.fensaDexTitle), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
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
