/*
 * Builds the SAML sign-in intent again for each start, because every activity a check uses ends up
 * finishing. Back, refreshing and an async error result are each tested on their own
 * DefaultWebActivity.
 */
package uk.co.pelrevan.android.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.errors.ErrorMessage
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ResultHolder2

/**
 * The sign-in web screen, started with the intent the login screen builds for the SAML flow
 * (app.consent.LoginPresenter.launchSamlLogin).
 */
@RunWith(RobolectricTestRunner::class)
class DefaultWebActivityTest {

    private val url = "https://www.homework-portal.example/auth/saml_rmunify"

    private fun samlLoginIntent() = Intent(ApplicationProvider.getApplicationContext(), DefaultWebActivity::class.java).apply {
        putExtra("url", url)
        putExtra("allowJavascript", true)
        putExtra("expectedWebsite", "homework-portal.example")
        // expectedAttributes names the keys the screen looks for in a landing address. Their
        // values are null and false here because no page has matched yet.
        putExtra("expectedAttributes", Bundle().apply {
            putString("smhw_token", null)
            putBoolean("/not-registered", false)
        })
    }

    private fun start(): DefaultWebActivity =
        Robolectric.buildActivity(DefaultWebActivity::class.java, samlLoginIntent()).setup().get()

    @Test
    fun backLeavesTheWebFlowAndRefreshingEndsItWithTheLogoutCode() {
        val left = start()
        assertEquals(url, left.intent.getStringExtra("url"))
        left.onBackPressed()
        assertTrue(left.isFinishing)

        // A fresh activity is needed because the first one is already finishing. Refreshing alone
        // ends this one with result code 3000, without any page loading.
        val refreshed = start()
        refreshed.setRefreshing(true)
        assertTrue(refreshed.isFinishing)
        assertEquals(3000, shadowOf(refreshed).resultCode)
    }

    @Test
    fun anAsyncErrorResultShowsItsMessageInTheDefaultAlert() {
        val activity = start()
        val result = Result("ASYNC/default/error").apply { error = ErrorMessage("The code has expired") }
        val holder = ResultHolder2().apply { setResult(result) }

        // The alert is shown through the main looper, so the looper must idle before the fragment
        // tagged "ALERT_DEFAULT" can be found.
        activity.onSaveState(holder.toResult())
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") as DialogFragment?
        assertNotNull(dialog)
        // The fragment's dialog is an AppCompat AlertDialog, and its android.R.id.message view
        // carries the ErrorMessage text.
        val alert = dialog!!.dialog as AlertDialog
        assertEquals("The code has expired", alert.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())
    }
}
