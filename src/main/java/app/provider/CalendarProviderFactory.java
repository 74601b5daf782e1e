/*
 * Builds a CalendarProvider from a Context supplied by the caller.
 */
package app.provider;

import android.content.Context;

public interface CalendarProviderFactory {
	CalendarProvider createProvider(Context context);
}
