package uk.co.pelrevan.android.ui

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.forgetDatabases
import app.prefs.AppPrefs
import app.util3.OverlayPolicy
import background.BackgroundClient
import app.navigation4.StringIds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.R

/**
 * The remote-config overlay at the start: an overlay that the config makes due for whoever is using the
 * app (here no one is signed in) shows its title and description over the start screen, and is marked
 * shown, so the next start shows it no more. Its lists of app versions, device versions and schools
 * decide where it is due.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RemoteConfigOverlayTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun clearConfig() {
        app.settle()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun start() = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aDueOverlayShowsOnceAtTheStart() {
        forgetDatabases()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            context.getString(StringIds.overlayVersionIdKey) to 2L,
            context.getString(StringIds.overlayUserTypesKey) to "nosession",
            context.getString(StringIds.overlayTitleKey) to "Parents' evening",
            context.getString(StringIds.overlayKindKey) to "Book your slots now",
            context.getString(StringIds.overlayUriKey) to "no_image"))

        val overlay = start().supportFragmentManager.findFragmentByTag("REMOTE_CONFIG_OVERLAY") as DialogFragment
        assertEquals("Parents' evening", overlay.dialog!!.findViewById<TextView>(R.id.promoTitle).text.toString())
        assertEquals("Book your slots now", overlay.dialog!!.findViewById<TextView>(R.id.promoMessage).text.toString())

        assertNull(start().supportFragmentManager.findFragmentByTag("REMOTE_CONFIG_OVERLAY"))
    }

    @Test
    fun anOverlayIsDueOnlyWhereItsListsTakeThisAppVersionDeviceAndSchool() {
        val policy = OverlayPolicy(context, (context as BackgroundClient).getRemoteConfig(), AppPrefs.requireInstance)
        fun dueWith(key: Int, list: String): Boolean {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
                context.getString(StringIds.overlayVersionIdKey) to 3L,
                context.getString(StringIds.overlayUserTypesKey) to "student, nosession",
                context.getString(key) to list))
            return policy.isShared()
        }
        // Entries are single numbers or inclusive "min-max" ranges; the app's version code is 1083.
        assertTrue(dueWith(StringIds.overlayAppVersionsKey, "1000-1083"))
        assertFalse(dueWith(StringIds.overlayAppVersionsKey, "1000-1082, 1084"))
        assertFalse(dueWith(StringIds.overlayAppVersionsKey, "1083-1000"))
        assertTrue(dueWith(StringIds.overlaySdkVersionsKey, "21-28, 35"))
        // With no one signed in a school list never matches.
        assertFalse(dueWith(StringIds.overlaySchoolIdsKey, "1"))
    }
}
