/*
 * Shareable item with title, kind, MIME type, content and preview Uris, shared state, and revoke.
 */
package app.util3;

import android.net.Uri;

public interface ShareItem {
    String getTitle();
    String getKind();
    String getMimeType();
    Uri getUri();
    boolean isShared();
    void revoke();
    Uri getPreviewUri();
}
