/*
 * Each test builds its own DefaultWebActivity intent and reaches the WebView as the first child of
 * the search_chips container. It then drives the screen by calling the shadow's WebViewClient
 * callbacks directly instead of loading real pages. Outcomes are read from the activity and its
 * shadow: the finishing flag, the result code and the result intent.
 */
package uk.co.pelrevan.android.ui

import android.app.Activity
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.R

/**
 * Third-party sign-in through the web screen, as the sign-in presenter opens it: the page loads, and
 * when it lands on the expected website with the expected attributes in its address, the screen
 * hands them back as its result and closes; a page elsewhere leaves it open. A page whose certificate
 * is not trusted is refused once, even when the intent allows self-signed certificates.
 */
@RunWith(RobolectricTestRunner::class)
class WebSignInScreenTest {

    @Test
    fun theExpectedAttributesComeBackAsTheResult() {
        val url = "https://login.example.com/authorize?client_id=app"
        // The expectedAttributes bundle maps "code" to null, and the screen fills that key from
        // the landing address.
        val intent = Intent(ApplicationProvider.getApplicationContext(), DefaultWebActivity::class.java)
            .putExtra("url", url)
            .putExtra("allowJavascript", true)
            .putExtra("expectedWebsite", "portal.example")
            .putExtra("expectedAttributes", Bundle().apply { putString("code", null) })
        val activity = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup().get()
        // The WebView is found by position, as child 0 of search_chips, not by id, so all three
        // tests depend on that layout.
        val webView = activity.findViewById<ViewGroup>(R.id.search_chips).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        // This address carries a code parameter but is not on the expected website, so the screen
        // has to stay open.
        client.onPageFinished(webView, "https://login.example.com/consent?code=elsewhere")
        assertFalse(activity.isFinishing)

        client.onPageFinished(webView, "https://www.portal.example/oauth/microsoft?code=abc123&state=s")
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result intent reuses the expectedAttributes extra name, with the key's null now
        // replaced by the value taken from the address.
        assertEquals("abc123", result.resultIntent.getBundleExtra("expectedAttributes")!!.getString("code"))
    }

    @Test
    fun aPageOnTheExpectedWebsiteWithoutTheAttributesLeavesItOpen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DefaultWebActivity::class.java)
            .putExtra("url", "https://login.example.com/authorize?client_id=app")
            .putExtra("expectedWebsite", "portal.example")
            .putExtra("expectedAttributes", Bundle().apply { putString("code", null) })
        val activity = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<ViewGroup>(R.id.search_chips).getChildAt(0) as WebView

        // The host matches, but the address has no code parameter, so the missing attribute keeps
        // the screen open.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://www.portal.example/signin?lang=en")
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anUntrustedCertificateIsRefusedEvenWhenTheIntentAllowsSelfSigned() {
        val url = "https://login.example.com/authorize?client_id=app"
        val intent = Intent(ApplicationProvider.getApplicationContext(), DefaultWebActivity::class.java)
            .putExtra("url", url)
            .putExtra("allowSelfSigned", true)
        val activity = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<ViewGroup>(R.id.search_chips).getChildAt(0) as WebView
        val answers = mutableListOf<String>()
        // The handler only records each call, so the test can check that cancel happened exactly
        // once and proceed never happened.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val certificate = SslCertificate("login.example.com", "login.example.com", "", "")
        // An SSL_UNTRUSTED error with a certificate for the loaded host is delivered straight to
        // the client, with allowSelfSigned set in the intent.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, url))
        assertEquals(listOf("cancel"), answers)
    }
}
