/*
 * Describes a media entry by kind, Uri, local flag, size, and title.
 */
package app.util3;

import android.net.Uri;

public interface MediaItem {
    String getKind();

    Uri getUri();

    boolean isLocal();

    long getSize();

    String getTitle();
}
