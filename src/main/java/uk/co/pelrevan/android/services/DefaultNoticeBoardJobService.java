/*
 * Syncs the notice board as a Firebase JobDispatcher job for any user type. onStartJob logs the
 * start, queues the work on the background executor and returns true. The worker builds account,
 * user and private-info sources over one AppPrefs store and calls the syncer, passing the current
 * time, only when all three values exist. Success finishes the job, and a false result asks for a
 * reschedule.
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
import uk.co.pelrevan.android.sync.DefaultNoticeBoardSyncer;
import uk.co.pelrevan.android.sync.NoticeBoardSyncer;

public class DefaultNoticeBoardJobService extends BaseJobService implements NoticeBoardJobTag {

    /**
     * Held for the life of the service and shared by every job it runs.
     */
    private NoticeBoardSyncer syncer = new DefaultNoticeBoardSyncer();

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(getClass().getName(), "Started " + NoticeBoardJobTag.TAG);

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This service serves as the Context for AccountProvider2.
                ContextHolder provider = new ContextHolder() {

                    @Override
                    public Context getContext() {
                        return DefaultNoticeBoardJobService.this;
                    }

                };
                AccountProvider accountSource = new AccountProvider2(provider);
                AppPrefs dataStore = new AppPrefs(DefaultNoticeBoardJobService.this);
                UserProvider userSource = new DatabaseUserSource(dataStore);
                PrivateInfoProvider privateInfoSource = new DefaultPrivateInfoProvider(dataStore);
                Account account = accountSource.getAccount();
                User user = userSource.getUser();
                UserPrivateInfo privateInfo = privateInfoSource.getPrivateInfo();

                // Unlike the class group and marking scheme jobs, no user type is checked here, so
                // any user with an account and private info is synced.
                if (account != null && user != null && privateInfo != null) {
                    long timestamp = System.currentTimeMillis();
                    if(syncer.sync(DefaultNoticeBoardJobService.this, user, account, privateInfo, timestamp, dataStore, DefaultNoticeBoardJobService.this)) {
                        jobFinished(job, false);
                        Log.d(getClass().getName(), "Ended " + NoticeBoardJobTag.TAG + " successfully");
                    } else {
                        // A false result from the syncer leads to jobFinished with reschedule
                        // true, logged as launched too soon.
                        jobFinished(job, true);
                        Log.d(getClass().getName(), "Ended " + NoticeBoardJobTag.TAG + " launched too soon");
                    }
                } else {
                    // If any of the three values is missing, the job ends without a reschedule.
                    jobFinished(job, false);
                    Log.d(getClass().getName(), "Ended " + NoticeBoardJobTag.TAG + " no account info");
                }
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // Returns false on stop, so no reschedule is asked, and the runnable is not cancelled.
        return false;
    }

}
