/*
 * Opens a bottom sheet for choosing dark, light or follow-system theme, with the saved mode
 * pre-checked. The items are added in that order.
 */
package app.settings.listeners

import android.view.View
import android.AppEnvironment
import settings.NameFormFragment
import themes.ThemeController.ThemeMode
import themes.ThemeHelper
import app.theme.sheets.DarkThemeSheet
import app.theme.sheets.FollowSystemThemeSheet
import app.theme.sheets.LightThemeSheet
import app.ui.listeners2.BaseClickListener
import app.resources.ParentStringRes
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy

class ThemeChooserClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(view: View?) {
        val host = fragment.getHostActivity()
        // Needs both a host activity and an application context of type AppEnvironment; otherwise
        // the click does nothing.
        val environment = host?.applicationContext as? AppEnvironment

        if (host != null && environment != null) {
            val items: MutableList<BaseBottomSheetItem> = ArrayList()
            // The saved mode is read once, and each item is checked only if it equals that mode,
            // so at most one item starts checked.
            val mode = ThemeHelper(environment).getSavedThemeMode()

            val dark = DarkThemeSheet()

            dark.setChecked(mode == ThemeMode.DARK)

            items.add(dark)

            val light = LightThemeSheet()

            light.setChecked(mode == ThemeMode.LIGHT)

            items.add(light)

            val system = FollowSystemThemeSheet()

            system.setChecked(mode == ThemeMode.FOLLOW_SYSTEM)

            items.add(system)
            // The title comes from resources, and the sheet is shown on the activity's fragment
            // manager under the tag ALERT_THEMES.
            DefaultBottomSheetFragmentLegacy.newInstance(
                host.resources
                    .getString(ParentStringRes.themeChooserTitle),
                items
            )
                .show(host.supportFragmentManager, "ALERT_THEMES")
        }
    }
}
