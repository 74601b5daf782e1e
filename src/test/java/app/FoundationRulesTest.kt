package app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.format.PasswordChecker
import app.prefs.AppPrefs
import app.prefs.intLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Rules the jobs rest on: the password rules of sign-in and sign-up, and the preference LiveData
 * the notification centre's count is read through.
 */
@RunWith(RobolectricTestRunner::class)
class FoundationRulesTest {

    @Test
    fun passwordRules() {
        val checker = PasswordChecker()
        assertFalse(checker.isValid("abc123"))        // too short
        assertFalse(checker.isValid("abcdefghij"))    // no digit
        assertFalse(checker.isValid("abcd 12345"))    // whitespace
        assertTrue(checker.isValid("abcd12345"))
    }

    @Test
    fun preferenceLiveDataFollowsTheStore() {
        AppPrefs.init(ApplicationProvider.getApplicationContext<Context>())
        val count = AppPrefs.getInstance().intLiveData("app.smhw.notificationCentreCount_1", 0)
        val seen = ArrayList<Int>()
        count.observeForever { seen.add(it) }

        AppPrefs.getInstance().edit { putInt("app.smhw.notificationCentreCount_1", 3) }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(0, 3), seen)
    }
}
