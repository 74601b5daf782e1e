/*
 * Binds the sync service through the action the system uses for sync adapters and calls startSync
 * on its ISyncAdapter binder, as the sync manager would. It waits for the adapter to report that
 * it finished, then asks WorkManager for each sync worker's unique work. The calling uid must be
 * set before startSync, and the latch awaited before the WorkManager check, or the check could run
 * before any worker is enqueued.
 */
package uk.co.pelrevan.android.services

import android.accounts.Account
import android.app.Application
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import scheduling.AppSchedulingManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A sync the system asks of the app's sync adapter (the manifest's sync service, e.g. after a push
 * asks for one) puts every background sync worker into WorkManager under its name.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultSyncServiceTest {

    @Test
    fun aRequestedSyncEnqueuesTheSyncWorkers() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val bind = Intent("android.content.SyncAdapter").setPackage(context.packageName)
        // single() also asserts that exactly one service in the package answers the sync adapter
        // action.
        assertEquals(DefaultSyncService::class.java.name, context.packageManager.queryIntentServices(bind, 0).single().serviceInfo.name)

        val binder = Robolectric.buildService(DefaultSyncService::class.java, bind).create().get().onBind(bind)
        // Released when onFinished reports the sync result; await gives up after 20 seconds and
        // returns false, which fails the assertion below.
        val finished = CountDownLatch(1)
        val syncContext = object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) { finished.countDown() }
        }
        // The sync adapter answers only the system's sync manager.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        // The provider authority and an account of the authenticator's account type are passed;
        // the empty Bundle sets no sync options.
        ISyncAdapter.Stub.asInterface(binder)
            .startSync(syncContext, "uk.co.pelrevan.android.provider", Account("amy.ward", "showmyhomework.co.uk"), Bundle())
        assertEquals(true, finished.await(20, TimeUnit.SECONDS))

        val workManager = WorkManager.getInstance(context)
        // filter keeps SYNC_WORKERS' order, so equality with the full list holds only when every
        // worker has work under its name.
        val enqueued = AppSchedulingManager.SYNC_WORKERS.filter {
            workManager.getWorkInfosForUniqueWork(it.name).get(20, TimeUnit.SECONDS).isNotEmpty()
        }
        assertEquals(AppSchedulingManager.SYNC_WORKERS, enqueued)
    }
}
