package uk.co.pelrevan.android.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation4.StringIds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.R

/**
 * The app update screen that the update check opens: its overlay fragment shows the update overlay
 * that the remote config gives (through the settings the application hands the activity). While the
 * app's version code reaches the configured minimum, back closes it; above that, back is swallowed
 * and only the action button closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateScreenTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After
    fun clearConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun openWith(minVersionCode: Long): DefaultAppUpdateActivity {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            context.getString(StringIds.resLowerH3) to "A new version",
            context.getString(StringIds.resLowerG3) to minVersionCode))
        val activity = Robolectric.buildActivity(DefaultAppUpdateActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.UPDATE_OVERLAY_FRAGMENT) is fragmentargs.UpdateOverlayFragment)
        return activity
    }

    @Test
    fun anUpdateTheAppsVersionReachesCanBeClosedWithBack() {
        val activity = openWith(1083)
        assertEquals("A new version", activity.findViewById<TextView>(R.id.detail_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detail_back_button).visibility)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anUpdateAboveTheAppsVersionBlocksBackAndTheActionClosesTheScreen() {
        val activity = openWith(1084)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.detail_back_button).visibility)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        activity.findViewById<Button>(R.id.detail_action_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
