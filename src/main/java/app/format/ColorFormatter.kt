/*
 * Formats a packed ARGB int as a lowercase hex string such as #ff3366, or #80ff3366 when alpha is
 * included.
 */
package app.format

import android.graphics.Color

class ColorFormatter {
    fun toHexColor(color: Int, includeAlpha: Boolean): String {
        val stringBuilder = StringBuilder()

        stringBuilder.append('#')

        if (includeAlpha) {
            // Each channel from 0 to 255 becomes two digits; padStart turns 10 ("a") into "0a".
            stringBuilder.append(Color.alpha(color).toLong().toString(16).padStart(2, '0'))
        }

        stringBuilder.append(Color.red(color).toLong().toString(16).padStart(2, '0'))
        stringBuilder.append(Color.green(color).toLong().toString(16).padStart(2, '0'))
        stringBuilder.append(Color.blue(color).toLong().toString(16).padStart(2, '0'))

        return stringBuilder.toString()
    }

}
