/*
 * Contract for uploading the file at a Uri for a User within a BackgroundContext. The call returns
 * a validation verdict, and progress is reported to a listener as it goes.
 */
package app.ui.messages;

import android.net.Uri;

import app.component.BackgroundContext;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import uk.co.pelrevan.android.db.entities.User;

public interface FileUploader {
    FileValidationResult upload(BackgroundContext backgroundContext, User user, Uri uri, UploadProgressListener uploadProgressListener);

    public enum FileValidationResult {
        VALID,
        UNSUPPORTED_FILE_TYPE,
        FILE_TOO_BIG;

        /**
         * Built once from values(), so the entries list follows declaration order: VALID,
         * UNSUPPORTED_FILE_TYPE, FILE_TOO_BIG.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public interface UploadProgressListener {
        void onProgress(String first, String second, int progress, String third);
    }
}
