/*
 * Holds an Android Context plus a Play Core AppUpdateManager, which is created from that context
 * the first time the lazy is read.
 */
package app.context

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory as ContextDataFactory
import com.google.android.play.core.appupdate.AppUpdateManager as ContextDataHolder

class ContextHolder(val context: Context) : ContextHolderContract {
    private val lazyCache: Lazy<ContextDataHolder> = lazy { ContextDataFactory.create(context) }
}
