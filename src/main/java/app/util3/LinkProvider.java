/*
 * Supplies a single Android Uri through one getter, with no other members.
 */
package app.util3;

import android.net.Uri;

public interface LinkProvider {
    Uri getUri();
}
