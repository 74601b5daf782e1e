/*
 * Syncs class groups as a Firebase JobDispatcher job for employee users. onStartJob logs the TAG
 * constant, moves the work to the background executor and returns true, which leaves the job
 * running until jobFinished is called. The worker reads account, user and private info through
 * sources that share one AppPrefs instance. It then calls the syncer with them and the current
 * time.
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
import uk.co.pelrevan.android.models.UserType;
import app.prefs.AppPrefs;
import uk.co.pelrevan.android.sync.ClassGroupsSyncer;
import uk.co.pelrevan.android.sync.DefaultClassGroupsSyncer;

public class DefaultClassGroupsJobService extends BaseJobService implements ClassGroupsJobTag {

    /**
     * Created with the service and reused for every job it starts.
     */
    private ClassGroupsSyncer syncer = new DefaultClassGroupsSyncer();

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(getClass().getName(), "Started " + TAG);

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Gives AccountProvider2 this service as its Context.
                ContextHolder provider = new ContextHolder() {

                    @Override
                    public Context getContext() {
                        return DefaultClassGroupsJobService.this;
                    }

                };
                AccountProvider accountSource = new AccountProvider2(provider);
                AppPrefs dataStore = new AppPrefs(DefaultClassGroupsJobService.this);
                UserProvider userSource = new DatabaseUserSource(dataStore);
                PrivateInfoProvider privateInfoSource = new DefaultPrivateInfoProvider(dataStore);
                Account account = accountSource.getAccount();
                User user = userSource.getUser();
                // All three values are read before the check below. That check tests user for null
                // before calling getType on it, and && stops at the first false, so reordering
                // those terms could throw.
                UserPrivateInfo privateInfo = privateInfoSource.getPrivateInfo();

                // Besides account and private info, the user type must match the employee code,
                // ignoring case; other users end the job without a retry. A user with no type
                // does not match.
                if (
                    account != null && user != null && UserType.EMPLOYEE.getCode().equalsIgnoreCase(user.getType())
                    && privateInfo != null
                ) {
                    long timestamp = System.currentTimeMillis();
                    // This service is passed both as the Context and as the last argument.
                    if(syncer.sync(DefaultClassGroupsJobService.this, user, account, privateInfo, timestamp, dataStore, DefaultClassGroupsJobService.this)) {
                        jobFinished(job, false);
                        Log.d(getClass().getName(), "Ended " + ClassGroupsJobTag.TAG + " successfully");
                    } else {
                        // A false result asks the dispatcher to reschedule the job, and the log
                        // calls this launched too soon.
                        jobFinished(job, true);
                        Log.d(getClass().getName(), "Ended " + ClassGroupsJobTag.TAG + " launched too soon");
                    }
                } else {
                    jobFinished(job, false);
                    Log.d(getClass().getName(), "Ended " + ClassGroupsJobTag.TAG + " no account info");
                }
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // Stopping the job requests no reschedule, and the runnable is not cancelled.
        return false;
    }

}
