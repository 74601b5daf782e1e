/*
 * Runs the reminders scheduler as a Firebase JobDispatcher job, off the calling thread through the
 * shared BackgroundExecutor. The background task loads the account, the user and the private info
 * through providers built over one AppPrefs store. It calls the scheduler only when all three are
 * non-null, and unlike the other job services it passes no current time. A false result from the
 * scheduler finishes the job with a reschedule request, while true or any missing data finishes it
 * without one.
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
import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.reminders.DefaultRemindersScheduler;
import uk.co.pelrevan.android.reminders.RemindersScheduler;
import app.prefs.AppPrefs;

public class DefaultRemindersJobService extends BaseJobService
	implements RemindersJob
{
    /**
     * Created with the service and shared by every job this instance starts.
     */
    private RemindersScheduler scheduler = new DefaultRemindersScheduler();  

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

        // Returning true below keeps the job open until one of the jobFinished calls in this task
        // runs.
        BackgroundExecutor.get().execute(new Runnable()
        {
            @Override
            public void run() 
            {
                // Supplies the service itself as the context the account provider reads from.
                ContextHolder contextProvider = new ContextHolder()
				{
                    @Override
                    public Context getContext() 
                    {
                        return DefaultRemindersJobService.this;
                    }
                };
                AccountProvider accountProvider =
                    new AccountProvider2(contextProvider);
                AppPrefs appDataStore =
                    new AppPrefs(DefaultRemindersJobService.this);
                UserProvider userProvider = new DatabaseUserSource(appDataStore);
                PrivateInfoProvider privateInfoProvider =
                    new DefaultPrivateInfoProvider(appDataStore);
                // A null from any of these three lookups skips the scheduler entirely.
                Account account = accountProvider.getAccount();
                User user = userProvider.getUser();
                UserPrivateInfo privateInfo = privateInfoProvider.getPrivateInfo();

                if (account != null && user != null && privateInfo != null)
                {
                    //	Run scheduler

                    if (scheduler.schedule
                    (
                        DefaultRemindersJobService.this,
                        user,
                        account,
                        privateInfo,
                        appDataStore
                    ))
                    {
                        //	Finish without rescheduling

                        DefaultRemindersJobService.this.jobFinished(job, false);

                        Log.d(getClass().getName(), "Ended " + TAG + " successfully");
                    }
                    else
                    {
                        //	Finish and reschedule

                        DefaultRemindersJobService.this.jobFinished(job, true);

                        Log.d(getClass().getName(), "Ended " + TAG + " launched too soon");
                    }
                }
                else
                {
                    //	Finish without rescheduling

                    DefaultRemindersJobService.this.jobFinished(job, false);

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
        // False means a job stopped early is not retried; the running task is not interrupted by
        // this method.
        return false;
    }
}
