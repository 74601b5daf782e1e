/*
 * Declares assignment lookups and writes, each returning an untyped LiveData for callers to
 * observe. Every method starts with the same five context arguments, account id, User, Account,
 * Server and a refresh flag, followed by what the call is about.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

import uk.co.pelrevan.android.db.entities.Assignment;
import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface AssignmentRepository {
    LiveData observeAssignment(long accountId, User user, Account account, Server server, boolean refresh, Assignment assignment);
    /**
     * The record to create is passed as loose fields rather than an Assignment, including a
     * SyncState and an int index.
     */
    LiveData saveAssignment(long accountId, User user, Account account, Server server, boolean refresh, String name, long typeId, Date startDate, Date endDate, long subjectId, long groupId, long ownerId, SyncState syncState, int index, boolean enabled);
    LiveData updateAssignment(long accountId, User user, Account account, Server server, boolean refresh, Assignment assignment);
    LiveData observeAssignments(long accountId, User user, Account account, Server server, boolean refresh, String query, boolean enabled);
    LiveData observeAssignmentList(long accountId, User user, Account account, Server server, boolean refresh, String query, long itemId, boolean enabled);
    /**
     * Related items arrive as five separate lists of ids, next to times given as long values.
     */
    LiveData saveAssignmentDetails(long accountId, User user, Account account, Server server, boolean refresh, long assignmentId, String title, String description, String type, long subjectId, String subject, long teacherId, long groupId, double duration, String room, long startTime, long endTime, long issuedAt, long dueAt, List<Long> groups, List<Long> students, List<Long> attachments, List<Long> links, List<Long> resources);
}
