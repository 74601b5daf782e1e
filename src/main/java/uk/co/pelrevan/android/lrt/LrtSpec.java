package uk.co.pelrevan.android.lrt;

import java.util.AbstractMap;
import java.util.List;

import app.download2.ContentSpec;

/**
 * A long-running task that RequestManager hands to DefaultLrtService (its id, url and result url
 * are ContentSpec's); it also carries a title and content to show while it runs, the id of the
 * user whose data it touches, and the headers of its request.
 */
public interface LrtSpec extends ContentSpec {

    CharSequence getTitle();

    CharSequence getContent();

    long getDataAccessId();

    List<AbstractMap.SimpleEntry> getHeaders();
}
