/*
 * Syncs marking schemes as a Firebase JobDispatcher job, only for employee users. onStartJob logs,
 * queues a runnable on the background executor and returns true so the job stays open. The
 * runnable gathers account, user and private info from sources over a shared AppPrefs store. With
 * all three present it calls the syncer with the current time, and its boolean chooses between
 * ending the job and asking for a reschedule.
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
import uk.co.pelrevan.android.sync.DefaultMarkingSchemesSyncer;
import uk.co.pelrevan.android.sync.MarkingSchemesSyncer;

public class DefaultMarkingSchemesJobService extends BaseJobService implements MarkingSchemesJobTag {

    /**
     * One syncer per service instance, used by each job this instance runs.
     */
    private MarkingSchemesSyncer syncer = new DefaultMarkingSchemesSyncer();

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(getClass().getName(), "Started " + TAG);

        // Each branch of the runnable below ends in one jobFinished call, which closes the job
        // kept open by the true return.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ContextHolder provider = new ContextHolder() {

                    @Override
                    public Context getContext() {
                        return DefaultMarkingSchemesJobService.this;
                    }

                };
                AccountProvider accountSource = new AccountProvider2(provider);
                AppPrefs dataStore = new AppPrefs(DefaultMarkingSchemesJobService.this);
                UserProvider userSource = new DatabaseUserSource(dataStore);
                PrivateInfoProvider privateInfoSource = new DefaultPrivateInfoProvider(dataStore);
                Account account = accountSource.getAccount();
                User user = userSource.getUser();
                // Every value is fetched before the check. In that check, user must be non-null
                // before getType is called, which the left-to-right && order ensures.
                UserPrivateInfo privateInfo = privateInfoSource.getPrivateInfo();

                // Users that are not employees, or a missing account, user or private info, end
                // the job at once with no reschedule. A user with no type does not match.
                if (
                    account != null && user != null && UserType.EMPLOYEE.getCode().equalsIgnoreCase(user.getType())
                    && privateInfo != null
                ) {
                    long timestamp = System.currentTimeMillis();
                    if(syncer.sync(DefaultMarkingSchemesJobService.this, user, account, privateInfo, timestamp, dataStore, DefaultMarkingSchemesJobService.this)) {
                        jobFinished(job, false);
                        Log.d(getClass().getName(), "Ended " + MarkingSchemesJobTag.TAG + " successfully");
                    } else {
                        // Passing true asks the dispatcher to run the job again later, and the log
                        // calls this launched too soon.
                        jobFinished(job, true);
                        Log.d(getClass().getName(), "Ended " + MarkingSchemesJobTag.TAG + " launched too soon");
                    }
                } else {
                    jobFinished(job, false);
                    Log.d(getClass().getName(), "Ended " + MarkingSchemesJobTag.TAG + " no account info");
                }
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // No reschedule is asked when the job is stopped early, and nothing here stops the queued
        // work.
        return false;
    }

}
