/*
 * Abstract base whose constructor takes a context and a remote config host, both kept as private
 * fields.
 */
package app.util3

import android.content.Context

internal abstract class RemoteConfigHolder(
    private val context: Context,
    private val remoteConfig: ActivityHost
)
