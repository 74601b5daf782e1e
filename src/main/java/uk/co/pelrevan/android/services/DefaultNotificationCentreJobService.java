/*
 * Runs notification scheduling as a Firebase JobDispatcher job. onStartJob hands the work to the
 * shared BackgroundExecutor and returns at once. The background task builds an account provider, a
 * user source and a private-info provider over one AppPrefs store, then loads the account, the
 * user and the private info. Only when all three are present does it pass them, with the current
 * time, to the scheduler. The scheduler's boolean decides between finishing outright and finishing
 * with a request to run again, and each of the three outcomes calls jobFinished once.
 */
package uk.co.pelrevan.android.services;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;

import android.AccountProvider;
import uk.co.pelrevan.android.BackgroundExecutor;
import android.AccountProvider2;
import android.ContextHolder;
import uk.co.pelrevan.android.DatabaseUserSource;
import uk.co.pelrevan.android.DefaultPrivateInfoProvider;
import uk.co.pelrevan.android.PrivateInfoProvider;
import uk.co.pelrevan.android.UserProvider;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.scheduling.DefaultNotificationScheduler;
import uk.co.pelrevan.android.scheduling.NotificationScheduler;
import uk.co.pelrevan.android.models.UserPrivateInfo;
import app.prefs.AppPrefs;

public class DefaultNotificationCentreJobService extends BaseJobService
	implements NotificationCentreJob
{
    /**
     * Created with the service and reused by every run of onStartJob on this instance; the
     * background task reads it without locking.
     */
    private NotificationScheduler scheduler = new DefaultNotificationScheduler();  

    /**
     * Start job.
     *
     * @param job Job to start.
     * @return Always true; the work runs on a background thread.
     */
    @Override
    public boolean onStartJob(final JobParameters job) 
    {
		Log.d(getClass().getName(), "Started " + TAG);

        // Because onStartJob returns true, the dispatcher treats the job as running until
        // jobFinished is called from this task, so the work can stay off the calling thread.
        BackgroundExecutor.get().execute(new Runnable()
        {
            @Override
            public void run() 
            {
                // The account provider takes a ContextHolder rather than a Context; this one hands
                // back the service itself.
                ContextHolder contextProvider = new ContextHolder()
				{
                    @Override
                    public Context getContext() 
                    {
                        return DefaultNotificationCentreJobService.this;
                    }
                };
                AccountProvider accountProvider =
                    new AccountProvider2(contextProvider);
                // One AppPrefs instance backs both the user source and the private-info provider,
                // so both read the same store.
                AppPrefs appDataStore =
                    new AppPrefs(DefaultNotificationCentreJobService.this);
                UserProvider userProvider = new DatabaseUserSource(appDataStore);
                PrivateInfoProvider privateInfoProvider =
                    new DefaultPrivateInfoProvider(appDataStore);
                // All three lookups run on the background thread; a null from any of them sends
                // the job to the final branch, which asks for no retry.
                Account account = accountProvider.getAccount();
                User user = userProvider.getUser();
                UserPrivateInfo privateInfo = privateInfoProvider.getPrivateInfo();

                if (account != null && user != null && privateInfo != null)
                {
                    //	Schedule notifications

                    long nowMillis = System.currentTimeMillis();

                    // The service is passed twice, as the context and as the last argument. A true
                    // result ends the job for good; false finishes it with a request to
                    // reschedule.
                    if (scheduler.schedule
                    (
                        DefaultNotificationCentreJobService.this,
                        user,
                        account,
                        privateInfo,
                        nowMillis,
                        appDataStore,
                        DefaultNotificationCentreJobService.this
                    ))
                    {
                        //	Finish without rescheduling

                        DefaultNotificationCentreJobService.this.jobFinished(job, false);

                        Log.d(getClass().getName(), "Ended " + TAG + " successfully");
                    }
                    else
                    {
                        //	Finish and reschedule

                        DefaultNotificationCentreJobService.this.jobFinished(job, true);

                        Log.d(getClass().getName(), "Ended " + TAG + " launched too soon");
                    }
                }
                else
                {
                    //	Finish without rescheduling

                    DefaultNotificationCentreJobService.this.jobFinished(job, false);

                    Log.d(getClass().getName(), "Ended " + TAG + " no account info");
                }
            }
        });

        return true;
    }

    /**
     * Stop job.
     *
     * @param job Job to stop.
     * @return Always false.
     */
    @Override
    public boolean onStopJob(JobParameters job) 
    {
        // False tells the dispatcher not to retry a job stopped before jobFinished; nothing here
        // cancels the background task.
        return false;
    }
}
