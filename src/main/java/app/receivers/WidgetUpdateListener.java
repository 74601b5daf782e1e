package app.receivers;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Interface for receiving widget update events.
 */
public interface WidgetUpdateListener {
    /**
     * Called when the widget receives an onUpdate event.
     *
     * @param context          The context.
     * @param appWidgetManager The app widget manager.
     * @param appWidgetIds     The widget IDs.
     */
    void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);
}
