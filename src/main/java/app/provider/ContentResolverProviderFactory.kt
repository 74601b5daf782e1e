/*
 * Hands out a new ContentResolverProvider for each context passed to createProvider.
 */
package app.provider

import android.content.Context

/**
 * Creates [ContentResolverProvider] instances.
 */
class ContentResolverProviderFactory : CalendarProviderFactory {

    override fun createProvider(context: Context): CalendarProvider = ContentResolverProvider(context)

}
