package uk.co.pelrevan.android.sync

import android.content.AbstractThreadedSyncAdapter
import android.content.Context

/**
 * The app's sync adapter (res/xml/syncadapter.xml: the account type of the authenticator), shared
 * by DefaultSyncService, which hands out its binder.
 */
abstract class SyncAdapter(context: Context, autoInitialize: Boolean) :
    AbstractThreadedSyncAdapter(context, autoInitialize)
