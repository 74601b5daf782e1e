/*
 * Android service that exposes one process-wide sync adapter: onCreate builds it once, and onBind
 * returns its binder.
 */
package uk.co.pelrevan.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import uk.co.pelrevan.android.sync.DefaultSyncAdapter;
import uk.co.pelrevan.android.sync.SyncAdapter;

public class DefaultSyncService extends Service
{
    /**
     * Guards the one-time creation of the shared adapter.
     */
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter = null;

    /**
     * Create app sync service instance.
     */
    public DefaultSyncService()
    {
        super();
    }

    /**
     * Get binder.
     *
     * @param intent Current intent.
     * @return IBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        // Relies on onCreate having run first, which Android does before binding, so the adapter
        // is set here.
        return syncAdapter.getSyncAdapterBinder();
    }

    /**
     * Handle creation.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Checked again inside the lock so that two services created at once build only one
        // adapter.
        if (syncAdapter == null)
        {
            synchronized(lock)
            {
                if (syncAdapter == null)
                {
                    // Built with the application context because the adapter is static and
                    // outlives this service.
                    syncAdapter = new DefaultSyncAdapter
                    (
                        getApplicationContext(),
                        true
                    );
                }
            }
        }
    }
}
