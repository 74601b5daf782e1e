/*
 * Fragment host that can be activated and exposes a ContentViewContract and a ContentView.
 */
package app.report;

import app.content.state.ContentViewContract;
import content.ContentView;

import fragmentargs.HostFragment;
import host.ActivatableScreen;

public interface ReportSource extends HostFragment, ActivatableScreen {
    ContentViewContract getEventsRepository();

    ContentView getReasonsRepository();
}
