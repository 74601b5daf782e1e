/*
 * Reads banner settings from the remote config host, each under a key name taken from a string
 * resource. The kind, flag, size and title come back as the host gives them; only the URI value is
 * interpreted.
 */
package app.util3

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.prefs.PreferenceStore

internal class BannerConfig(
    private val context: Context,
    private val remoteConfig: ActivityHost,
    private val prefs: PreferenceStore
) : remoteconfig.RemoteConfigAppUpdateManager {

    override fun getKind(): String? =
        remoteConfig.getStringValue(context.getString(app.navigation4.StringIds.resLowerD3))

    override fun getUri(): Uri? {
            val value = remoteConfig.getStringValue(context.getString(app.navigation4.StringIds.resLowerE3))
            // An empty value gives null, the literal "no_image" gives Uri.EMPTY, and anything else
            // is parsed as a URI.
            return if (!TextUtils.isEmpty(value)) {
                if (value == "no_image") Uri.EMPTY else Uri.parse(value)
            } else {
                null
            }
    }

    override fun isLocal(): Boolean =
        remoteConfig.hasFlag(context.getString(app.navigation4.StringIds.resLowerF3))

    override fun getSize(): Long =
        remoteConfig.getLongValue(context.getString(app.navigation4.StringIds.resLowerG3))

    override fun getTitle(): String =
        remoteConfig.getStringValue(context.getString(app.navigation4.StringIds.resLowerH3))
}
