/*
 * Observes server status per Server, query and page, without any account context.
 */
package app.repository3;

import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.models.Server;

public interface ServerStatusRepository {
    LiveData observeStatus(Server server, boolean refresh, String query, int page);
}
