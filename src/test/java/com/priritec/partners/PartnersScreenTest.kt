package com.priritec.partners

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.signIn
import app.waitFor
import com.priritec.partners.ui.fragments.DefaultPartnersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The partners screen (no route opens it yet: the test puts it on the main activity). The partners'
 * offers are the app's own content and none stands in this tree, so the screen says it has none.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PartnersScreenTest {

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

    @Test
    fun thePartnersScreenSaysItHasNoOffers() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val partners = DefaultPartnersFragment().apply { arguments = bundleOf("dataAccessId" to 21L) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, partners).commitNow()
        val message = partners.requireView().findViewById<TextView>(R.id.partners_message)

        waitFor { message.visibility == View.VISIBLE }
        assertEquals("No partner offers", message.text.toString())
        assertEquals(0, partners.requireView().findViewById<RecyclerView>(R.id.partners_list).adapter!!.itemCount)
    }
}
