package app.attendance3;

import android.accounts.Account;

import kotlinx.coroutines.CoroutineScope;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

/**
 * Remote calls are suspend-style: each takes a Continuation last and returns Object, which may be
 * a suspension marker rather than a result.
 */
public interface RemoteSyncApi {

    /**
     * The disableLogging flag and the user, account and server triple are passed on every call;
     * callers supply them each time.
     */
    Object deleteEntry(long session, User user, Account account, Server serverUrl, boolean disableLogging, long recordId, Date date, String tag, Continuation continuation);

    /**
     * The callback reports load progress separately from the Continuation, which delivers the
     * final result.
     */
    Object submitList(long session, User user, Account account, Server serverUrl, boolean disableLogging, long recordId, Date date, String sessionList, List entries, CoroutineScope callback, Continuation continuation);

    /**
     * source and originalName are nullable boxed or reference values; trim and skipReminders
     * adjust creation.
     */
    Object createRecord(long session, User user, Account account, Server serverUrl, boolean disableLogging, long kudosValue, long studentId, Date date, String targetValue, String originalName, Integer source, String sessionList, boolean skipReminders, boolean trim, Continuation continuation);

    /**
     * updateDate needs only the remote id and zone, with no user or server context.
     */
    Object updateDate(long session, long remoteId, Date date, String tag, String zone, Continuation continuation);

    Object createEvent(long session, User user, Account account, Server serverUrl, boolean disableLogging, long recordId, Date date, String tag, String value, boolean enabled, Continuation continuation);

    Object updateEvent(long session, User user, Account account, Server serverUrl, boolean disableLogging, long recordId, Date date, String tag, List entries, Continuation continuation);
}
