/*
 * Declares notification reads, writes and syncing in Kotlin coroutine form. Every method takes a
 * Continuation last and returns Object, holding the value or a suspend marker, instead of
 * LiveData. Most methods take the usual account id, User, Account, Server and refresh context.
 * markNotificationReadLocally and syncNotifications take only an account id, a query string and a
 * CoroutineScope.
 */
package app.repository3;

import android.accounts.Account;

import uk.co.pelrevan.android.db.entities.NotificationItem;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public interface NotificationRepository {
    Object markNotificationRead(long accountId, User user, Account account, Server server, boolean refresh, NotificationItem notification, Continuation continuation);
    Object saveNotification(long accountId, User user, Account account, Server server, boolean refresh, NotificationItem notification, boolean enabled, Continuation continuation);
    Object markNotificationReadLocally(long accountId, String query, CoroutineScope callback, Continuation continuation);
    Object syncNotifications(long accountId, String query, CoroutineScope callback, Continuation continuation);
    /**
     * refreshNotifications combines both styles, taking the full context, two flags and a
     * CoroutineScope named callback.
     */
    Object refreshNotifications(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled, boolean force, CoroutineScope callback, Continuation continuation);
    Object updateNotification(long accountId, User user, Account account, Server server, boolean refresh, NotificationItem notification, boolean enabled, Continuation continuation);
    Object deleteNotification(long accountId, User user, Account account, Server server, boolean refresh, NotificationItem notification, Continuation continuation);
    Object observeNotificationsPage(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled, Continuation continuation);
    /**
     * clearNotifications also takes the force flag but, unlike refreshNotifications, no
     * CoroutineScope.
     */
    Object clearNotifications(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled, boolean force, Continuation continuation);
    Object markAllNotificationsRead(long accountId, User user, Account account, Server server, boolean refresh, boolean enabled, Continuation continuation);
}
