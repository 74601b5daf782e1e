package uk.co.pelrevan.android.ui

import android.view.View
import android.widget.Button
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.R

/**
 * The app update screen that the update check opens: its overlay fragment shows the detail view;
 * with no overlay that allows closing, back is swallowed and the action button closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateScreenTest {

    @Test
    fun backIsBlockedAndTheActionClosesTheScreen() {
        val activity = Robolectric.buildActivity(DefaultAppUpdateActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.UPDATE_OVERLAY_FRAGMENT) is fragmentargs.UpdateOverlayFragment)
        assertTrue(activity.findViewById<View>(R.id.detail_back_button).visibility == View.GONE)

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        activity.findViewById<Button>(R.id.detail_action_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
