/*
 * Declares saving, updating and observing calendar events, each returned as untyped LiveData.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.List;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface CalendarRepository {
    /**
     * All three methods pass subject, group and teacher as id-and-name pairs after the five
     * account arguments. They differ only in what follows: item ids here, an event id plus text in
     * updateEvent, and an event id in observeEvents.
     */
    LiveData saveEvents(long accountId, User user, Account account, Server server, boolean refresh, long subjectId, String subjectName, long groupId, String groupName, long teacherId, String teacherName, List<Long> items, boolean enabled);
    LiveData updateEvent(long accountId, User user, Account account, Server server, boolean refresh, long subjectId, String subjectName, long groupId, String groupName, long teacherId, String teacherName, long eventId, String title, String description);
    LiveData observeEvents(long accountId, User user, Account account, Server server, boolean refresh, long subjectId, String subjectName, long groupId, String groupName, long teacherId, String teacherName, long eventId, boolean enabled);
}
