package app.navigation5

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import app.base2.MainView
import app.colors.CardColorResolver
import android.AppEnvironment
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import uk.co.pelrevan.android.models.UserSettings

class ToolbarController(
    private val toolbar: Toolbar,
    private val mainActivity: MainView
) : Listener {

    private var navigationEnabled = false

    override fun setTarget(appNavigationController: Navigator) {

    }

    override fun setLoading(loading: Boolean) {
        // This flag gates both the toolbar title and its background color below.
        navigationEnabled = loading
        mainActivity.setNavigationEnabled(loading)
    }

    override fun setProgress(id: Long, color: Int?) {
        if (isNavigationEnabled()) {
            // Skips coloring when the application context or host is not of the expected type.
            val context = mainActivity.context.applicationContext as? AppEnvironment ?: return
            val activity = mainActivity as? Activity ?: return

            toolbar.setBackgroundColor(
                CardColorResolver(context)
                    .apply {
                        setUserSettings(
                            UserSettings().apply {
                                primaryColor =
                                    mainActivity.background.profile?.userSettingsPrimaryColor.orEmpty()
                            }
                        )
                        setDataAccess(
                            mainActivity.background.getDataAccess(id)
                        )
                    }
                    .resolveColor(activity, color)
            )
        }
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled)
            // Enabled means no navigation icon; otherwise a DrawerArrowDrawable with progress 1 is shown.
            toolbar.navigationIcon = null
        else
            toolbar.navigationIcon = DrawerArrowDrawable(mainActivity.context).apply {
                progress = 1f
            }
    }

    override fun showMessage(text: String?, detail: String?, flag: Boolean) {
        if (isNavigationEnabled())
            mainActivity.showConfirmation(
                text,
                detail,
                flag
            )
        else
            mainActivity.showConfirmation(
                "",
                null,
                false
            )
    }

    fun isNavigationEnabled() = navigationEnabled
}
