package uk.co.pelrevan.android.lrt;

import java.util.AbstractMap;
import java.util.List;

import app.component.BackgroundContext;
import app.download2.AttachmentPrefs;
import app.download2.ConnectionSource;
import app.download2.SocketState;

/**
 * A long-running task that RequestManager hands to DefaultLrtService (its id, url and result url
 * are ContentSpec's); it also carries a title and content to show while it runs, the id of the
 * user whose data it touches, and the headers of its request.
 */
public interface LrtSpec extends ConnectionSource {

    CharSequence getTitle();

    CharSequence getContent();

    long getDataAccessId();

    List<AbstractMap.SimpleEntry> getHeaders();

    /**
     * Does the task's work with the app's background and tells the manager how it ended.
     */
    void execute(BackgroundContext lrtExecutionContext, AttachmentPrefs lrtResultCallback);

    /**
     * DefaultLrtService runs every task as a ConnectionSource, with RequestManager (an
     * AttachmentPrefs) as the manager.
     */
    @Override
    default void execute(BackgroundContext backgroundContext, SocketState lrtManager) {
        execute(backgroundContext, (AttachmentPrefs) lrtManager);
    }
}
