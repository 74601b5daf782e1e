package com.priritec.verification

import app.base2.MainView
import app.navigation2.DataAccessArguments
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.verification.ui.fragments.DefaultEmailVerificationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent
import uk.co.pelrevan.android.ui.DefaultMainActivity
import verificationresources.R
import app.signIn
import java.time.Duration
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowToast
import app.waitFor
import android.AppEnvironment
import app.repository3.RepositoryResult
import app.verification.VerificationRepositoryImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * Email verification: the main screen opens the verification screen (as the child route does for an
 * account whose email address waits for verification); the screen loads the profile from the
 * stand-in and shows what the user has to do. A parent whose email address is pending gets it in
 * home's place from the program's start, with its words: its button sends the email again and says
 * so, and its link, for one who has followed the email's link, checks again and says the address is
 * not verified yet. Sending the email reports loading while the stand-in is still answering.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class EmailVerificationScreenTest {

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

    private fun find(manager: FragmentManager): DefaultEmailVerificationFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultEmailVerificationFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private fun findHome(manager: FragmentManager): DefaultHomeFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultHomeFragment) return fragment
            findHome(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The teacher signs in at the stand-in and opens the app; from the home screen the navigator
     * opens the email verification screen for her profile (the screen the child route opens for an
     * account that still has to verify its email address).
     */
    private fun openVerificationScreen(): Pair<DefaultMainActivity, DefaultEmailVerificationFragment?> {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = findHome(activity.supportFragmentManager)!!
        home.navigator!!.navigate(EmailVerificationFragmentIntent(
            navigationArguments = DataAccessArguments(dataAccessId = (activity as MainView).profile!!.id)))
        shadowOf(Looper.getMainLooper()).idle()
        return activity to find(activity.supportFragmentManager)
    }

    @Test
    fun theVerificationScreenLoadsTheProfileAndShowsItsText() {
        val (_, screen) = openVerificationScreen()
        assertNotNull(screen)

        val description = screen!!.requireView().findViewById<TextView>(R.id.b)
        val deadline = System.currentTimeMillis() + 20_000
        while (description.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The presenter has published the loaded state: with no remote message for it, the screen's
        // own fallback text shows.
        assertEquals(context.getString(R.string.f), description.text.toString())
    }

    private fun shown(root: View, words: String): TextView? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == words -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), words) }
        else -> null
    }

    @Test
    fun aPendingAddressGetsTheVerificationScreenInPlaceOfHomeWithItsWords() {
        server.store().update("user_private_infos", 121L, JsonObject().apply { addProperty("email_verification", "pending") })
        signIn("parent@northfield.example", "Par3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        waitFor { find(activity.supportFragmentManager)?.view?.let { shown(it, "Please verify your email address.") } != null }
        val screen = find(activity.supportFragmentManager)!!.requireView()
        assertNotNull(shown(screen, "Please verify your email address."))
        val link = shown(screen, "Followed the link in the email? I've verified it")!!

        shown(screen, "Resend email")!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("We have sent you a new verification email.", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        val text = link.text as Spanned
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("I've verified it", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        span.onClick(link)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your email address is not verified yet.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendingTheEmailReportsLoadingBeforeTheStandInHasAnswered() {
        val background = signIn("parent@northfield.example", "Par3nt-Pass")
        val data = UserRequestData(background.user!!, background.account!!, background.server, 0L)
        val first = CompletableDeferred<RepositoryResult<Any?>>()
        val sending = CoroutineScope(Dispatchers.Default).launch {
            VerificationRepositoryImpl(context as AppEnvironment).verify(data, false).collect { first.complete(it) }
        }
        // The stand-in answers no request while its store is held.
        val seen = synchronized(server.store()) { runBlocking { withTimeoutOrNull(10_000) { first.await() } } }
        runBlocking { sending.join() }
        assertEquals(RepositoryResult.Status.LOADING, seen?.status)
    }
}
