/*
 * Adds an activity-result entry point that receives the request code and the result Intent, but no
 * result code.
 */
package requests;

import android.content.Intent;

public interface ResultRequestHandler extends RequestHandler {
    void onActivityResult(int requestCode, Intent data);
}
