/*
 * Reads values from a remote configuration source, looking up each key name in string resources
 * before querying it.
 */
package app.format

import android.content.Context
import app.util3.ActivityHost
import app.util3.Preferences
import app.navigation4.StringIds

class RemoteStringSource(
    private val context: Context,
    private val remoteConfig: ActivityHost
) : Preferences {
    override fun isEnabled() = remoteConfig.isEnabled()

    override fun getValue(): String = remoteConfig.getStringValue(context.getString(StringIds.remote_config_value_key))

    /**
     * Reports the default when the flag named by this resource is set.
     */
    override fun isDefault(): Boolean = remoteConfig.hasFlag(context.getString(StringIds.remote_config_flag_key))

    override fun getKey(): String = remoteConfig.getStringValue(context.getString(StringIds.remote_config_key_name))
}
