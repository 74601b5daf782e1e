package app.context

import android.content.Context
import zb.ContextDataFactory
import zb.ContextDataHolder

class ContextHolder(val context: Context) : ContextHolderContract {
    /**
     * The data holder is built on first access only, not when this holder is constructed.
     */
    private val lazyCache: Lazy<ContextDataHolder> = lazy { ContextDataFactory.create(context) }
}
