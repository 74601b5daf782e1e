package app.format

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The personalization screen sends the chosen theme colour to the server as a hex string. */
@RunWith(RobolectricTestRunner::class)
class ColorFormatterTest {
    @Test
    fun padsEachChannelAndLeavesAlphaOutUnlessAsked() {
        val color = Color.argb(10, 1, 0xAB, 255)
        assertEquals("#01abff", ColorFormatter().toHexColor(color, false))
        assertEquals("#0a01abff", ColorFormatter().toHexColor(color, true))
    }
}
