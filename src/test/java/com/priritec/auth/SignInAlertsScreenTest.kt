/*
 * Runs sign-in from a cold start by the words shown on screen. loginMethodStep starts the main
 * activity until it asks the account manager for an account, then starts the sign-in activity with
 * the added-account intent, passes the splash and picks the school the search finds. The tests
 * then type credentials, wait for a dialog by its fragment tag, tap its buttons by their words and
 * check the started activities or the reported results. webSignIn drives a third-party button's
 * web activity by hand and delivers its result back to the sign-in activity.
 */
package com.priritec.auth

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.StartProgram
import app.base2.SchoolView
import app.presenter3.ActionCard
import app.find
import app.forgetDatabases
import app.texts
import app.waitFor
import com.priritec.auth.ui.DefaultSignInActivity
import com.priritec.auth.ui.fragments.DefaultSignInFragment
import com.priritec.auth.ui.fragments.DefaultSignInSuggestionDialogFragment
import com.priritec.auth.ui.fragments.DefaultThirdPartyAuthFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowAccountManager
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.actions.BaseAction
import uk.co.pelrevan.android.ui.actions.ExecutableAction
import uk.co.pelrevan.android.ui.actions.ResultHolder
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.DefaultWebActivity
import java.time.Duration

/**
 * The sign-in screen from the program's start (the launcher's account request, the authenticator's
 * sign-in screen, its splash, the stand-in's school found by name): a wrong password says so, a
 * third one suggests a password reset whose button opens the recovery page, and a locked account
 * gets its alert, each dialog with its words; a suggestion's button reports the dialog it came from;
 * a failed third-party sign-in leaves the others working.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SignInAlertsScreenTest {

    @After
    fun settle() = app.settle()

    companion object {
        // One server is shared by every test in the class, started before the first and stopped
        // after the last.
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** The shown view under [root] whose text or hint is [words]. */
    private fun shown(root: View, words: String): TextView? = when {
        // A hidden view and everything under it are skipped, so words on views that are not shown
        // never match.
        !root.isShown -> null
        // Matches the text or the hint exactly; empty fields are found by their hint.
        root is TextView && (root.text.toString() == words || root.hint?.toString() == words) -> root
        // The search goes depth first with children in order, and the first match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), words) }
        else -> null
    }

    private fun tap(root: View, words: String) {
        // Asserting first gives a failure naming the missing words instead of a bare
        // NullPointerException.
        assertNotNull("shown: $words", shown(root, words))
        shown(root, words)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The program's start up to the login-method step: the launcher, the account request, the sign-in screen, the school. */
    private fun loginMethodStep(): ActivityController<DefaultSignInActivity> {
        forgetDatabases()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // Reads ShadowAccountManager's private static pendingAddFuture by reflection. It becomes
        // non-null once the app has asked to add an account, which is when the sign-in screen
        // takes over.
        val pending = ShadowAccountManager::class.java.getDeclaredField("pendingAddFuture").apply { isAccessible = true }
        waitFor { pending.get(null) != null }
        // The main activity itself starts nothing; the sign-in screen comes from the account
        // request below.
        assertTrue(shadowOf(main).nextStartedActivity == null)

        // The host's part: the manifest's authenticator answers the account request with the sign-in screen.
        val controller = Robolectric.buildActivity(DefaultSignInActivity::class.java, StartProgram.addedAccount(context)).setup()
        // Four seconds of looper time run the sign-in screen past its splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val screen = controller.get().window.decorView
        // The search field is found by its hint and given a partial name.
        shown(screen, "School name, town or postcode")!!.text = "North"
        tap(screen, "Search")
        waitFor { shown(screen, "Northfield Academy") != null }
        (generateSequence<View>(shown(screen, "Northfield Academy")) { it.parent as? View }.first { it.isClickable }).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun dialog(activity: DefaultSignInActivity, tag: String): View? =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.window?.decorView

    /** Closes the default alert with its button, when one is up. */
    private fun dismissAlert(activity: DefaultSignInActivity) {
        // With no default alert up, this returns without doing anything.
        val alert = dialog(activity, "ALERT_DEFAULT") ?: return
        // Taps the positive button by whatever text it carries.
        tap(alert, alert.findViewById<TextView>(android.R.id.button1).text.toString())
    }

    private fun signIn(activity: DefaultSignInActivity, username: String, password: String, alert: String) {
        val screen = find(activity.supportFragmentManager, DefaultSignInFragment::class.java)!!.requireView()
        shown(screen, "Username or email")!!.text = username
        shown(screen, "Password")!!.text = password
        tap(screen, "Sign in")
        // Waits until a dialog with the expected tag is showing.
        waitFor { dialog(activity, alert) != null }
    }

    @Test
    fun wrongPasswordsAndALockedAccountGetTheirDialogs() {
        val activity = loginMethodStep().get()
        // Picks the username-or-email login method before the first attempt.
        tap(activity.window.decorView, "Sign in with username or email")

        // The first two wrong passwords each bring the default alert, which is closed before the
        // next attempt.
        signIn(activity, "teacher@northfield.example", "wrong-1", "ALERT_DEFAULT")
        assertTrue("The username or password is not right" in texts(dialog(activity, "ALERT_DEFAULT")!!))
        dismissAlert(activity)
        signIn(activity, "teacher@northfield.example", "wrong-2", "ALERT_DEFAULT")
        dismissAlert(activity)

        // The third: the reset suggestion, whose button opens the password recovery page.
        signIn(activity, "teacher@northfield.example", "wrong-3", "ALERT_RESET_PASSWORD_SUGGESTION")
        val reset = dialog(activity, "ALERT_RESET_PASSWORD_SUGGESTION")!!
        assertNotNull(shown(reset, "Having trouble signing in?"))
        assertTrue(texts(reset).any { it.startsWith("Tried several times?") })
        tap(reset, "OK")
        // OK starts an ACTION_VIEW intent whose data ends with the recover path, not a screen of
        // the app.
        val recovery = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, recovery.action)
        assertTrue(recovery.dataString!!.endsWith("/login/recover"))

        // A locked account: its alert says so and its close button closes it.
        signIn(activity, "locked@northfield.example", "L0cked-Pass", "ALERT_LOCKED_USER_LOGIN")
        val locked = dialog(activity, "ALERT_LOCKED_USER_LOGIN")!!
        assertNotNull(shown(locked, "Account locked"))
        assertTrue(texts(locked).any { it.startsWith("Your account has been locked after") })
        // The close button must be shown before it is clicked.
        locked.findViewById<View>(R.id.dialogClose).also { assertTrue(it.isShown) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Null here means the locked alert is gone or no longer showing.
        assertNull(dialog(activity, "ALERT_LOCKED_USER_LOGIN"))
    }

    @Test
    fun aSuggestionsButtonReportsTheDialogItCameFrom() {
        val activity = loginMethodStep().get()
        val reported = mutableListOf<String?>()
        // An action whose invoke records result.result and whose execute does nothing. copy
        // returns the same object, so whatever the dialog invokes writes into this test's list.
        val action = object : BaseAction() {
            override fun copy(): ExecutableAction = this
            override fun execute(activity: SchoolView, resultHolder: ResultHolder?) = Unit
            override fun invoke(invoker: ActionContext, result: Result?) { reported += result?.result }
        }
        // Shows the suggestion dialog directly under the reset tag, with this action behind its
        // button.
        DefaultSignInSuggestionDialogFragment.newInstance(ActionCard(0L, "Having trouble signing in?", R.drawable.ic_all_caps, "Tried several times?", "OK", action))
            .show(activity.supportFragmentManager, "ALERT_RESET_PASSWORD_SUGGESTION")
        shadowOf(Looper.getMainLooper()).idle()
        tap(dialog(activity, "ALERT_RESET_PASSWORD_SUGGESTION")!!, "OK")
        // distinct collapses repeated reports. The one value is the dialog's tag and the button's
        // text joined by "/".
        assertEquals(listOf("ALERT_RESET_PASSWORD_SUGGESTION/OK"), reported.distinct())
    }

    /** A third-party button's web sign-in, landing on [landing]; the web screen's result comes back. */
    private fun webSignIn(controller: ActivityController<DefaultSignInActivity>, button: String, landing: String) {
        val activity = controller.get()
        dismissAlert(activity)
        tap(find(activity.supportFragmentManager, DefaultThirdPartyAuthFragment::class.java)!!.requireView(), button)
        // Holds the intent the button started for a result; the assertion needs it to target
        // DefaultWebActivity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("$button opens its sign-in", DefaultWebActivity::class.java.name, started?.intent?.component?.className)
        // Pauses and stops the sign-in activity while the web activity is in front.
        controller.pause().stop()
        val webController = Robolectric.buildActivity(DefaultWebActivity::class.java, started.intent).setup()
        val web = webController.get()
        // The WebView is the first child of the view with id search_chips.
        val webView = web.findViewById<ViewGroup>(R.id.search_chips).getChildAt(0) as WebView
        // Calls the WebViewClient's onPageFinished with the landing URL, the page where the web
        // sign-in ends.
        shadowOf(webView).webViewClient.onPageFinished(webView, landing)
        webController.pause().stop().destroy()
        // Restarts the sign-in activity and delivers the web activity's result code and intent to
        // it before resuming it.
        controller.restart()
        shadowOf(activity).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        controller.resume()
        // This is the class's own settle, which calls app.settle().
        settle()
    }

    @Test
    fun aFailedThirdPartySignInLeavesTheOthersWorking() {
        // Three web sign-ins run in a row on one sign-in activity, and webSignIn closes any
        // default alert before each one.
        val controller = loginMethodStep()
        // Office 365: the stand-in knows no Microsoft accounts.
        webSignIn(controller, "Sign in with Office 365", "https://www.homework-portal.example/oauth/microsoft?code=a1b2c3")
        // RM Unify: the portal says the account is not registered.
        webSignIn(controller, "Sign in with RM Unify", "https://www.homework-portal.example/not-registered")
        // After the not-registered landing, a default alert must be up.
        assertNotNull(dialog(controller.get(), "ALERT_DEFAULT"))
        // A further attempt after both failures must still start the web activity, which webSignIn
        // asserts.
        webSignIn(controller, "Sign in with Office 365", "https://www.homework-portal.example/oauth/microsoft?code=d4e5f6")
    }
}
