package background

import android.AccountProvider
import android.SessionData
import android.TokenProvider
import android.TokenSource
import android.content.Context
import app.analytics3.ErrorHandler
import app.web.WebInteractor
import app.widget.OfflineStore
import app.util3.ActivityHost
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.AppDatabase

/**
 * The services that background work runs against: the per-user databases, the operation queue,
 * the signed-in session and the web client. The application implements it.
 */
interface BackgroundClient {

    fun getContext(): Context

    /**
     * Each id has its own database.
     */
    fun openDatabase(id: Long): AppDatabase

    /**
     * Queues the operation with an int code (the delay, in seconds, for scheduled work).
     */
    fun submitWithCode(async: SyncOperation, code: Int)

    fun submit(async: SyncOperation)

    fun getRemoteConfig(): ActivityHost

    fun getTokenSource(): TokenSource

    fun getSessionData(): SessionData

    fun getWebInteractor(): WebInteractor

    fun getAccountProvider(): AccountProvider

    fun getAnalytics(): ErrorHandler

    fun getTokenProvider(): TokenProvider

    fun getOfflineStore(): OfflineStore
}
