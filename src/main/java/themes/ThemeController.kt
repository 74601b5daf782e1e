package themes

/**
 * The app's light and dark themes.
 */
object ThemeController {

    /**
     * The theme the user chose; stored by its name under "app.smhw.appTheme" (see the theme
     * sheets in app.theme.sheets).
     */
    enum class ThemeMode {
        LIGHT, DARK, FOLLOW_SYSTEM
    }
}
