/*
 * Database transaction callback that also accepts a Uri through handleUri.
 */
package app.tracking;

import android.net.Uri;

public interface UriHandler extends uk.co.pelrevan.android.db.AppDatabase.TransactionCallback {
    void handleUri(Uri uri);
}
