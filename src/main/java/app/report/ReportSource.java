package app.report;

import app.content.state.ContentViewContract;
import app.content.views.ContentView;

import fragmentargs.HostFragment;

/**
 * Host exposing content contract and view.
 */
public interface ReportSource extends HostFragment {
    ContentViewContract getEventsRepository();

    ContentView getReasonsRepository();
}
