package app.util3

import android.content.Context
import android.net.Uri
import app.navigation4.StringIds

/** Supplies the help URI from remote config, or [Uri.EMPTY] when it is blank. */
class HelpUriProvider(
    private val context: Context,
    private val remoteConfig: ActivityHost,
) : LinkProvider {
    /**
     * Whitespace-only values also give Uri.EMPTY, so callers never receive null.
     */
    override fun getUri(): Uri {
        return remoteConfig.getStringValue(context.getString(StringIds.helpUriKey))
            .takeUnless { value -> value.isBlank() }
            ?.let { Uri.parse(it) }
            ?: Uri.EMPTY
    }
}
