/*
 * Runs calendar sync as a Firebase JobDispatcher job. onStartJob logs the start, hands the work to
 * the shared background executor and returns at once. The worker builds account, user and
 * private-info sources over one AppPrefs store and calls the syncer only when all three values are
 * present. The syncer's result decides whether the job is finished or asked to run again.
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
import app.prefs.AppPrefs;
import uk.co.pelrevan.android.sync.CalendarSyncer;
import uk.co.pelrevan.android.sync.DefaultCalendarSyncer;

public class DefaultCalendarJobService extends BaseJobService implements CalendarJobTag {

    /**
     * Created with the service and reused for each job this instance starts.
     */
    private CalendarSyncer syncer = new DefaultCalendarSyncer();

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(getClass().getName(), "Started " + job.getTag());

        // Because onStartJob returns true below, the job stays open until this runnable calls
        // jobFinished, which each branch of it does once.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Supplies this service as the Context for AccountProvider2.
                ContextHolder provider = new ContextHolder() {

                    @Override
                    public Context getContext() {
                        return DefaultCalendarJobService.this;
                    }

                };
                AccountProvider accountSource = new AccountProvider2(provider);
                AppPrefs dataStore = new AppPrefs(DefaultCalendarJobService.this);
                UserProvider userSource = new DatabaseUserSource(dataStore);
                PrivateInfoProvider privateInfoSource = new DefaultPrivateInfoProvider(dataStore);
                Account account = accountSource.getAccount();
                User user = userSource.getUser();
                UserPrivateInfo privateInfo = privateInfoSource.getPrivateInfo();

                if (account != null && user != null && privateInfo != null) {
                    long timestamp = System.currentTimeMillis();
                    // The current time goes in as timestamp. A true result ends the job, while
                    // false calls jobFinished with reschedule set so the dispatcher tries again;
                    // the log calls this launched too soon.
                    if(syncer.sync(DefaultCalendarJobService.this, user, account, privateInfo, timestamp, dataStore, DefaultCalendarJobService.this)) {
                        jobFinished(job, false);
                        Log.d(getClass().getName(), "Ended " + job.getTag() + " successfully");
                    } else {
                        jobFinished(job, true);
                        Log.d(getClass().getName(), "Ended " + job.getTag() + " launched too soon");
                    }
                } else {
                    // Missing data is not retried, so the job ends with no reschedule.
                    jobFinished(job, false);
                    Log.d(getClass().getName(), "Ended " + job.getTag() + " no account info");
                }
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // A stop asks for no reschedule, and nothing here cancels the runnable, which may still
        // run on and call jobFinished.
        return false;
    }

}
