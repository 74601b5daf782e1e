/*
 * ItemView that also handles activity results, given a request code, an Intent and a
 * SelectionCallback.
 */
package app.picker;

import android.content.Intent;

public interface ActivityResultHandler extends ItemView {
     void handleActivityResult(int requestCode, Intent data, SelectionCallback callback);
}
