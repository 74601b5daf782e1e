/*
 * Runs performance setup in its constructor. The context from firebaseApp goes to the config and
 * application a_2 instances, and a new SocketCommand is registered. Gauge collection starts last
 * in every case.
 */
package app.perf;

import android.content.Context;

import app.core.CoreApp;
import app.core.StartupMarker;

import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    public PerfInitializer(CoreApp firebaseApp, StartupMarker appStart,
            Executor executor) {

        Context context = firebaseApp.getContext();
        a_2 remoteConfig = a_2.g();
        remoteConfig.O(context);

        com.google.firebase.perf.application.a_2 appMonitor =
                com.google.firebase.perf.application.a_2.b();
        appMonitor.i(context);
        SocketCommand socketCommand = new SocketCommand();
        appMonitor.j(socketCommand);

        // Only whether appStart is null matters here, and executor is used only in this branch, so
        // executor may be null when appStart is null.
        if (appStart != null) {
            // The app start trace is only registered when a startup marker is supplied.
            AppStartTrace appStartTrace = AppStartTrace.l();
            appStartTrace.z(context);
            executor.execute(new AppStartTrace.c_2(appStartTrace));
        }

        SessionManager.getInstance().initializeGaugeCollection();
    }
}
