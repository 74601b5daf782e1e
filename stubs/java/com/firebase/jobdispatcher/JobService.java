// Stand-in for firebase-jobdispatcher's JobService (the library is not served by the registries
// here). Only the members the app's job services use: they override onStartJob/onStopJob and
// report the end of their work with jobFinished. Without the dispatcher there is no one to tell,
// so jobFinished has nothing to do.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Starts the job; true when the work goes on off the main thread (jobFinished follows). */
    public abstract boolean onStartJob(JobParameters job);

    /** The job was stopped before it finished; true to have it run again. */
    public abstract boolean onStopJob(JobParameters job);

    /** Reports that the job's work is done, and whether it must be run again later. */
    public void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
