/*
 * Groups six android.graphics.Color values for the app bar, buttons and surfaces. As a data class
 * it gets value equality and copy.
 */
package uk.co.pelrevan.android.models

import android.graphics.Color
import androidx.annotation.Keep

@Keep
data class SchoolUiTheme(
        val appBarBackgroundColor: Color,
        val appBarTextColor: Color,
        val buttonBackgroundColor: Color,
        val buttonTextColor: Color,
        val onPrimaryColor: Color,
        val secondarySurfaceColor: Color
)
