package app.analytics2

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.analytics3.CompositeListener
import app.analytics3.Labeled
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The app's analytics reach their sink: the manifest's Firebase init provider starts Firebase (the
 * system creates it as the process starts; Robolectric creates a manifest provider only when it is
 * first asked for), and the analytics group the Application builds then reports a screen to Firebase
 * Analytics as its screen_view event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsSinkTest.RecordingAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class AnalyticsSinkTest {

    @Implements(FirebaseAnalytics::class)
    class RecordingAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            events += name to params
        }

        companion object {
            val events = mutableListOf<Pair<String, Bundle?>>()
        }
    }

    @Test
    fun aScreenReachesFirebaseAnalytics() {
        RecordingAnalytics.events.clear()
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.contentResolver.acquireContentProviderClient("uk.co.pelrevan.android.firebaseinitprovider")!!.close()

        CompositeListener().track(object : Labeled { override fun label() = "Home" })

        val (name, params) = RecordingAnalytics.events.single()
        assertEquals("screen_view", name)
        assertEquals("Home", params!!.getString("screen_name"))
    }
}
