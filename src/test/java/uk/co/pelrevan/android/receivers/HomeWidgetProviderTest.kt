package uk.co.pelrevan.android.receivers

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.prefs.AppPrefs
import app.widget.AppComponents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.entities.User

/**
 * The home-screen widget as the launcher places it (the provider the manifest names): for a
 * signed-in user it offers the refresh button and the empty-list text, while the list is filled by
 * the widget service.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetProviderTest {

    @Test
    fun aSignedInUsersWidgetOffersARefresh() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppPrefs.requireInstance().edit()!!.putString(User::class.java.name, """{"id":11,"type":"employee","school_id":1,"forename":"Jo"}""").apply()
        AppComponents.getInstance().setUserId(null)

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(DefaultHomeWidgetProvider::class.java, LayoutIds.widget_home)
        val view = widgets.getViewFor(id)

        assertEquals(View.VISIBLE, view.findViewById<View>(IdRes.widget_refresh).visibility)
        assertEquals(context.getString(StringIds.widget_empty), view.findViewById<TextView>(IdRes.widget_empty_text).text.toString())
    }
}
