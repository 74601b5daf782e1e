/*
 * Robolectric tests of two sign-in step states. They use a Bundle save and restore, and a
 * java.lang.reflect.Proxy that stands in for the PIN view and counts reset suggestions. The PIN
 * test raises the failed count by reading it and setting it one higher, as a view would after each
 * failure. The form test attaches a listener before any edit, and before restoring a copy.
 */
package app.onboarding

import android.os.Bundle
import app.onboarding.contracts.AccountDetailsContract
import app.onboarding.contracts.PinEntryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * Rules the sign-in steps rest on: failed PIN or password attempts lead to the password-reset
 * suggestion, and the parent sign-up form tells its listener of each change but not of a restore.
 */
@RunWith(RobolectricTestRunner::class)
class SignInStepStateTest {

    @Test
    fun thirdFailedAttemptSuggestsPasswordResetAndStartsAgain() {
        var suggestions = 0
        // Only the suggestion is called on the view here.
        val view = Proxy.newProxyInstance(PinEntryView::class.java.classLoader, arrayOf(PinEntryView::class.java)) { _, method, _ ->
            if (method.name == "showPasswordResetSuggestion") suggestions++
            null
        } as PinEntryView
        val state = PinEntryState()
        state.setViewContract(view)

        // The count goes 0 to 1 to 2 with no suggestion yet.
        state.setFailedAttemptsCount(state.failedAttemptsCount + 1, false)
        state.setFailedAttemptsCount(state.failedAttemptsCount + 1, false)
        assertEquals(2, state.failedAttemptsCount)
        assertEquals(0, suggestions)

        // The third failure, going 2 to 3, shows one suggestion and resets the count to 0.
        state.setFailedAttemptsCount(state.failedAttemptsCount + 1, false)
        assertEquals(1, suggestions)
        assertEquals(0, state.failedAttemptsCount)

        // The count survives recreation as it was.
        state.setFailedAttemptsCount(2, false)
        // A count of 2 saved into the Bundle comes back as 2 in a new PinEntryState.
        val saved = Bundle()
        state.saveState(saved)
        val restored = PinEntryState()
        restored.restoreState(saved)
        assertEquals(2, restored.failedAttemptsCount)
    }

    @Test
    fun accountDetailsTellTheListenerOfEditsButNotOfARestore() {
        val events = ArrayList<String>()
        val listener = object : AccountDetailsContract.AccountDetailsChangeListener {
            override fun onChanged() { events.add("changed") }
            override fun onConsentChanged(consentGranted: Boolean) { events.add("consent=$consentGranted") }
        }
        // The listener is set first; setting email gives "changed", then setting consent gives
        // "consent=true", in that order.
        val form = AccountDetailsState()
        form.listener = listener
        form.email = "parent@example.org"
        form.consentGranted = true
        assertEquals(listOf("changed", "consent=true"), events)

        val saved = Bundle()
        form.saveState(saved)
        val restored = AccountDetailsState()
        restored.listener = listener
        events.clear()
        // The restored copy has the listener attached, yet restoreState must report nothing while
        // still bringing back the email and consent.
        restored.restoreState(saved)
        assertTrue(events.isEmpty())
        assertEquals("parent@example.org", restored.email)
        assertTrue(restored.consentGranted)
    }
}
