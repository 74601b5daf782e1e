package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import scheduling.AppSchedulingManager

/**
 * A sync that the system asks for (for the signed-in account) puts the background sync workers
 * into WorkManager; each of them decides for itself whether its data is due.
 */
class DefaultSyncAdapter(context: Context, autoInitialize: Boolean) : SyncAdapter(context, autoInitialize) {

    override fun onPerformSync(account: Account, extras: Bundle, authority: String,
                               provider: ContentProviderClient, syncResult: SyncResult) {
        AppSchedulingManager(context).scheduleSync()
    }
}
