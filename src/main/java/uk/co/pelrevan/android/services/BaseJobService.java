package uk.co.pelrevan.android.services;

import android.AppEnvironment;
import android.app.Application;

import com.firebase.jobdispatcher.JobService;

import app.sync2.SyncRunner;
import uk.co.pelrevan.android.async.SyncOperation;

/**
 * Base of the app's job services (Default*JobService): each runs one sync on the background
 * executor from onStartJob and ends it with jobFinished. The sync hands its request operation back
 * here, and it runs at once on that background thread with the application's background.
 */
public abstract class BaseJobService extends JobService implements SyncRunner {

    @Override
    public boolean runAsyncTask(SyncOperation async) {
        Application application = getApplication();
        if (!(application instanceof AppEnvironment)) {
            return false;
        }
        async.process(((AppEnvironment) application).getBackground());
        return true;
    }
}
