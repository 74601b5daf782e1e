/*
 * Hosts a WebView inside a browser layout, opens a URL taken from the launching activity's intent
 * extras, and watches finished pages for attributes to send back as the activity result.
 * onCreateView builds the layout and a fresh WebView, then onActivityCreated copies the extras
 * into settings, wires the WebView clients and toolbar buttons, restores saved state, and loads
 * the URL only on a fresh start. FragmentWebViewClient checks each finished page against the
 * expected host in settings.title and fills settings.arguments from the query or path. On a match
 * it clears cookies, returns the bundle with RESULT_OK and asks the host to reload. createView
 * must run before registerCallbacks, because getWebView yields null until the WebView is attached.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import browser.BrowserLayout
import app.base.SearchBarView as SearchView2
import events.MicrosoftLoginEvent
import events.SamlLoginEvent
import fragmentargs.WebFragment
import app.base2.SchoolView
import android.AppEnvironment
import presenter.FragmentReloader
import presenter.Reloader
import app.navigation4.AppIconRes
import app.navigation4.StringIds
import app.state.UrlState
import state.UrlStateApi
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DefaultAppWebFragment : BaseAppFragment(), WebFragment {

    companion object {

        private val cpuCount = Runtime.getRuntime().availableProcessors()

        private val executor = ThreadPoolExecutor(
                cpuCount,
                cpuCount,
                1L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue()
        )
    }

    /**
     * Set in createView and read by every UI update, so a null here makes those updates silently
     * do nothing.
     */
    private var layout: BrowserLayout? = null
    private var webView: WebView? = null

    private val chromeClient: WebChromeClient = DefaultChromeClient()
    private val reloader: Reloader = FragmentReloader(this)
    private val settings: UrlStateApi = UrlState()

    /**
     * Set true when createView attaches a new WebView and false in onDestroyView, so getWebView
     * returns null between view destruction and recreation.
     */
    private var webViewAttached = false

    override fun getHostCallbacks(): SchoolView? = activity as? SchoolView

    /**
     * Clears the process-wide CookieManager, so cookies of every WebView in the app are removed,
     * not just this one's.
     */
    override fun clearCookies() {
        CookieManager.getInstance().removeAllCookie()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // registerCallbacks runs before restoreWebState, so on recreation the restored settings
        // replace the values just read from the intent extras.
        super.onActivityCreated(savedInstanceState)
        registerCallbacks()
        restoreWebState(savedInstanceState)
        // A fresh start loads the intent URL. After recreation the WebView history comes from the
        // bundle, so only the loading label is hidden.
        when (savedInstanceState) {
            null -> loadUrl(settings.url)
            else -> layout?.getLoadingLabel()?.setVisibility(8)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // The WebView outlives onDestroyView and is destroyed here. createView also destroys any
        // previous instance before making a new one.
        webView?.let {
            it.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        webViewAttached = false
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        webView?.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Settings and WebView history share one bundle. The WebView part is skipped when the view
        // is not attached.
        settings.saveState(outState)
        getWebView()?.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The first URL is matched by prefix, so any query after it still counts. The second must
        // match exactly.
        settings.url?.let {
            when {
                it.startsWith("https://login.microsoftonline.com/common/oauth2/authorize") ->
                    background?.analytics?.track(MicrosoftLoginEvent())
                it == "https://www.homework-app.example/auth/saml_rmunify" ->
                    background?.analytics?.track(SamlLoginEvent())
            }
        }
    }

    private fun onBackClick(fragment: DefaultAppWebFragment, view: View) {
        fragment.getWebView()?.goBack()
    }

    private fun onForwardClick(fragment: DefaultAppWebFragment, view: View) {
        fragment.getWebView()?.goForward()
    }

    private fun onRefreshClick(fragment: DefaultAppWebFragment, view: View) {
        // Refresh goes through the reloader rather than calling reload on the WebView.
        fragment.reloader.reload()
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        // Builds the layout, stores it in layout, swaps in a new WebView added to the chip
        // container, and returns the layout's root view.
        return SearchView2(this, inflater, container)
                .apply { initialize() }
                .also { layout = it }
                .apply {
                    webView?.destroy()
                    webView = WebView(requireContext())
                            .also { webViewAttached = true }
                            .also { rootView -> getChipContainer()?.addView(rootView) }
                }
                .let { it.rootView }
    }

    private fun getWebView() : WebView? {
        return when {
            webViewAttached -> webView
            else -> null
        }
    }

    /**
     * Settings are restored even for a null bundle. WebView history is only restored when a bundle
     * exists and the view is attached.
     */
    private fun restoreWebState(bundle: Bundle?) {
        settings.restoreState(bundle)
        when(bundle) {
            null -> return
        }
        getWebView()?.restoreState(bundle)
    }

    fun loadUrl(url: String?) {
        val view = getWebView()
        when {
            // Does nothing when the view is detached or the URL is null or blank. For example, "
            // " is ignored and the loading label keeps its text.
            view == null -> return
            url == null || url.isBlank() -> return
            else -> {
                layout?.getLoadingLabel()?.setText(StringIds.loading)
                view.loadUrl(url)
            }
        }
    }

    private fun registerCallbacks() {
        (activity?.application as? AppEnvironment)?.registerInjector(this)
        // Missing boolean extras read as false, so JavaScript stays off and both bars are hidden
        // unless the intent sets them.
        when(val arguments = activity?.intent?.extras) {
            null -> Unit
            else -> {
                settings.url = arguments.getString("url")
                settings.isActive = arguments.getBoolean("allowSelfSigned")
                settings.isEnabled = arguments.getBoolean("allowJavascript")
                settings.isFinished = arguments.getBoolean("browserMode")
                settings.title = arguments.getString("expectedWebsite")
                settings.arguments = arguments.getBundle("expectedAttributes")
            }
        }
        getWebView()?.let {
            // Takes effect only because createView has already attached the WebView. Otherwise
            // this block is skipped.
            it.getSettings().setJavaScriptEnabled(settings.isEnabled)
            it.setWebViewClient(FragmentWebViewClient())
            it.setWebChromeClient(chromeClient)
        }
        // Both bars follow settings.isFinished, which holds the "browserMode" extra.
        layout?.getTopBar()?.setVisibility(if (settings.isFinished) View.VISIBLE else View.GONE)
        layout?.getBottomBar()?.setVisibility(if (settings.isFinished) View.VISIBLE else View.GONE)
        layout?.getBackButton()?.setOnClickListener { onBackClick(this, it) }
        layout?.getForwardButton()?.setOnClickListener { onForwardClick(this, it) }
        layout?.getRefreshButton()?.setOnClickListener { onRefreshClick(this, it) }
    }

    private class DefaultChromeClient : WebChromeClient()

    private inner class FragmentWebViewClient : WebViewClient() {

        /**
         * The host must equal settings.title or end with "." plus it, ignoring case. With title
         * "example.org", "login.example.org" passes but "badexample.org" does not. The path is
         * only tried when the URL has no query.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            layout?.getLoadingLabel()?.setVisibility(8)
            try {
                val address = URL(url)
                val expectedWebsite = settings.title
                when {
                    address.host == null -> Unit
                    expectedWebsite == null -> Unit
                    !(address.host.equals(expectedWebsite, true) || address.host.endsWith(".$expectedWebsite", true)) -> Unit
                    else -> {
                        val query = address.query
                        val parts = address.path
                        // Set once the expected attributes were taken from the page address
                        var matched = false
                        when {
                            query != null -> {
                                // Trailing empty pieces are dropped. For example, "code=abc&"
                                // gives just ["code=abc"].
                                val fields = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                when {
                                    settings.arguments == null -> Unit
                                    fields.isEmpty() -> Unit
                                    else -> {
                                        // Each key is compared with every field, ignoring case. A
                                        // field like "code=abc" stores "abc" under the key as
                                        // spelled in the bundle. Fields like "flag", "code=" or
                                        // "a=1=2" do not split into exactly two values and are
                                        // skipped. A repeated parameter leaves its last value.
                                        settings.arguments?.keySet().orEmpty().forEach { key ->
                                            fields.forEach { field ->
                                                val values = field.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                                when {
                                                    values.size != 2 -> Unit
                                                    key.equals(values[0], true) -> {
                                                        settings.arguments?.putString(key, values[1])
                                                        matched = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            parts != null -> {
                                when {
                                    settings.arguments == null -> Unit
                                    else -> {
                                        // The path keeps its leading slash, so a key must read
                                        // like "/done" to match. The first matching key gets true.
                                        val key = settings.arguments?.keySet().orEmpty().firstOrNull { it.equals(parts, true) }
                                        when {
                                            key == null -> Unit
                                            else -> {
                                                settings.arguments?.putBoolean(key, true)
                                                matched = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Nothing is returned unless a query value or path key was stored. Without
                        // host callbacks the match is ignored.
                        if (matched) {
                            val callbacks = hostCallbacks
                            when {
                                callbacks == null -> Unit
                                else -> {
                                    // The page is hidden and cookies are cleared before the result
                                    // bundle goes to the host and the host reloads.
                                    view?.visibility = View.INVISIBLE
                                    clearCookies()
                                    val intent = Intent()
                                    intent.putExtra("expectedAttributes", settings.arguments)
                                    callbacks.setActivityResult(Activity.RESULT_OK, intent)
                                    callbacks.reload()
                                }
                            }
                        }
                    }
                }
            } catch (e: MalformedURLException) {
                // An unparsable URL skips attribute matching, but the nav buttons are still
                // refreshed below.
                e.printStackTrace()
            }
            // Queued through handler rather than run inline, so the icons are read after this
            // callback returns.
            handler.post { updateNavButtons(this@DefaultAppWebFragment, view) }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Every certificate error is refused, whatever the intent allows.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            when {
                // When the requested URL equals the current one (ignoring case) and its host
                // matches the expected site, true stops the WebView from loading it. A different
                // URL is recorded in settings and the URL field, then loads normally.
                view?.url?.equals(url, true) == true -> {
                    try {
                        val address = URL(url)
                        val expectedWebsite = settings.title
                        when {
                            address.host == null -> return false
                            expectedWebsite == null -> return false
                            !(address.host.equals(expectedWebsite, true) || address.host.endsWith(".$expectedWebsite", true)) -> return false
                            else -> return true
                        }
                    } catch (e: MalformedURLException) {
                        // A malformed URL falls through to the final return false, so the WebView
                        // loads it.
                        e.printStackTrace()
                    }
                }
                else -> {
                    settings.url = url
                    layout?.getUrlField()?.setText(url)
                }
            }
            return false
        }

        private fun updateNavButtons(fragment: DefaultAppWebFragment, view: WebView?) {
            // Skipped when no host activity implements SchoolView. Otherwise each button gets
            // enabled icons plus the nav background, or disabled icons on a transparent
            // background.
            when (fragment.hostCallbacks) {
                null -> return
                else -> {
                    val canGoForward = view?.canGoForward() == true
                    fragment.layout?.getForwardButton()?.setImageResource(when(canGoForward) {
                        true -> AppIconRes.forwardEnabled
                        else -> AppIconRes.forwardDisabled
                    })
                    fragment.layout?.getForwardButton()?.setBackgroundResource(when(canGoForward) {
                        true -> AppIconRes.navButtonBackground
                        else -> android.R.color.transparent
                    })
                    val canGoBack = view?.canGoBack() == true
                    fragment.layout?.getBackButton()?.setImageResource(when(canGoBack) {
                        true -> AppIconRes.backEnabled
                        else -> AppIconRes.backDisabled
                    })
                    fragment.layout?.getBackButton()?.setBackgroundResource(when(canGoBack) {
                        true -> AppIconRes.navButtonBackground
                        else -> android.R.color.transparent
                    })
                }
            }
        }
    }
}
