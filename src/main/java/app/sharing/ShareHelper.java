package app.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text and files from an activity through the system share sheet (ACTION_SEND).
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Offers the text to the apps that take plain text; the title heads the chooser.
     */
    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Offers the file (a content uri, e.g. from the app's FileProvider) with its mime type; the
     * receiving app is allowed to read it.
     */
    public void shareFile(String title, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
