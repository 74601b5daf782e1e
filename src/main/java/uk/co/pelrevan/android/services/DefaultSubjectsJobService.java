/*
 * Runs subject scheduling as a Firebase JobDispatcher job on the shared BackgroundExecutor. The
 * background task builds account, user and private-info providers, with the user and private-info
 * providers sharing one AppPrefs store. It calls the scheduler only for an employee user who also
 * has an account and private info. The scheduler receives the current time and the service, and
 * its boolean picks between finishing the job and finishing it with a reschedule request. Every
 * other case, non-employees included, ends the job without a retry.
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
import uk.co.pelrevan.android.scheduling.DefaultSubjectsScheduler;
import uk.co.pelrevan.android.scheduling.SubjectsScheduler;
import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.models.UserType;
import app.prefs.AppPrefs;

public class DefaultSubjectsJobService extends BaseJobService
	implements SubjectsJob
{
    /**
     * One scheduler per service instance, used by each background run it starts.
     */
    private SubjectsScheduler scheduler = new DefaultSubjectsScheduler();  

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

        // The job stays open after onStartJob returns true, until this task calls jobFinished on
        // one of its three paths.
        BackgroundExecutor.get().execute(new Runnable()
        {
            @Override
            public void run() 
            {
                // Hands the service itself to the account provider as its context.
                ContextHolder contextProvider = new ContextHolder()
				{
                    @Override
                    public Context getContext() 
                    {
                        return DefaultSubjectsJobService.this;
                    }
                };
                AccountProvider accountProvider =
                    new AccountProvider2(contextProvider);
                AppPrefs appDataStore =
                    new AppPrefs(DefaultSubjectsJobService.this);
                UserProvider userProvider = new DatabaseUserSource(appDataStore);
                PrivateInfoProvider privateInfoProvider =
                    new DefaultPrivateInfoProvider(appDataStore);
                // These lookups run before the employee check, so they happen even for users who
                // are then turned away.
                Account account = accountProvider.getAccount();
                User user = userProvider.getUser();
                UserPrivateInfo privateInfo = privateInfoProvider.getPrivateInfo();

                // The type check ignores case, and a user with no type does not match. Non-employee
                // users take the same no-reschedule path as a missing account, so their log line
                // also reads "no account info".
                if (account != null && user != null &&
                    UserType.EMPLOYEE.getCode().equalsIgnoreCase(user.getType()) &&
                    privateInfo != null)
                {
                    //	Run scheduler

                    long nowMillis = System.currentTimeMillis();

                    // As with the notification job, the service is passed both as the context and
                    // as the last argument. True ends the job, and false asks for it to run again.
                    if (scheduler.schedule
                    (
                        DefaultSubjectsJobService.this,
                        user,
                        account,
                        privateInfo,
                        nowMillis,
                        appDataStore,
                        DefaultSubjectsJobService.this
                    ))
                    {
                        //	Finish without rescheduling

                        DefaultSubjectsJobService.this.jobFinished(job, false);

                        Log.d(getClass().getName(), "Ended " + TAG + " successfully");
                    }
                    else
                    {
                        //	Finish and reschedule

                        DefaultSubjectsJobService.this.jobFinished(job, true);

                        Log.d(getClass().getName(), "Ended " + TAG + " launched too soon");
                    }
                }
                else
                {
                    //	Finish without rescheduling

                    DefaultSubjectsJobService.this.jobFinished(job, false);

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
        // False asks the dispatcher not to retry a job stopped early; the background task is not
        // cancelled here.
        return false;
    }
}
