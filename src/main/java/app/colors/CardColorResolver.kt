package app.colors

import android.AppEnvironment
import android.app.Activity
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.format.resolveColor
import app.resources2.AttrIds
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserSettings

/**
 * Works out the colour of a screen's bar for the profile whose data it shows: that profile's own
 * primary colour, else the signed-in user's, else the colour resource the screen names, else the
 * theme's toolbar colour.
 */
class CardColorResolver(private val environment: AppEnvironment) {

    private var userSettings: UserSettings? = null
    private var dataAccess: Profile? = null

    fun setUserSettings(userSettings: UserSettings) {
        this.userSettings = userSettings
    }

    fun setDataAccess(dataAccess: Profile?) {
        this.dataAccess = dataAccess
    }

    fun resolveColor(activity: Activity, color: Int?): Int {
        val primary = dataAccess?.userSettingsPrimaryColor?.takeIf { it.isNotEmpty() }
            ?: userSettings?.primaryColor?.takeIf { it.isNotEmpty() }
        if (primary != null) {
            try {
                return Color.parseColor(if (primary.startsWith("#")) primary else "#$primary")
            } catch (e: IllegalArgumentException) {
                // not a colour: fall through to the screen's own colour
            }
        }
        if (color != null && color != 0) {
            return ContextCompat.getColor(activity, color)
        }
        return activity.theme.resolveColor(activity, AttrIds.toolbarColor)
    }
}
