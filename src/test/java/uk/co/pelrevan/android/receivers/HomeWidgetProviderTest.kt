package uk.co.pelrevan.android.receivers

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The home-screen widget as the launcher places it (the provider the manifest names) right after a
 * student signs in and the app starts: it offers the refresh button and the empty-list text (the
 * list is filled by the widget service); a refresh without a connection shows the no-connection
 * message in its place, and the next one that goes out takes it away.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class HomeWidgetProviderTest {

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
    fun aSignedInStudentsWidgetOffersARefreshAndTellsOfNoConnection() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        signIn("amy.ward", "Stud3nt-Pass")
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(DefaultHomeWidgetProvider::class.java, LayoutIds.widget_home)
        fun emptyText() = widgets.getViewFor(id).findViewById<TextView>(IdRes.widget_empty_text).text.toString()
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById<View>(IdRes.widget_refresh).visibility)
        assertEquals(context.getString(StringIds.widget_empty), emptyText())

        val manager = context.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // the widget's refresh button
        fun refresh() {
            widgets.getViewFor(id).findViewById<View>(IdRes.widget_refresh).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        connectivity.setActiveNetworkInfo(null)
        refresh()
        assertEquals(context.getString(StringIds.widget_no_connection), emptyText())

        connectivity.setActiveNetworkInfo(network)
        refresh()
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(context, DefaultHomeWidgetProvider::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(StringIds.widget_empty), emptyText())
    }
}
