/*
 * Task-host contract for a screen that steps through tray and submission tasks. It shows either
 * kind with its position out of a total, reports progress and loading, opens an image by URI and
 * signals completion. Getters expose a sparse count map and three collaborating views or
 * presenters.
 */
package assignments;

import android.net.Uri;
import android.util.SparseIntArray;

import uk.co.pelrevan.android.models.BelveViaSubmissionTask;
import uk.co.pelrevan.android.models.BelveViaTrayTask;

import fragmentargs.TaskHostFragment;

import java.util.ArrayList;

import app.settings.views.LayoutHolder;

import app.spelling.SpellingTaskView;

import app.belvevia.tray.TrayPresenter;

public interface BelveViaView extends TaskHostFragment {
    SparseIntArray getSparseCounts();

    void setProgress(int progress);

    /**
     * items is a raw ArrayList; position and total place this tray within the run.
     */
    void showTray(BelveViaTrayTask trayTask, BelveViaSubmissionTask submissionTask, ArrayList items, int position, int total);

    void showComplete();

    SpellingTaskView getEventsRepository();

    LayoutHolder getReasonsRepository();

    void setLoading(boolean loading);

    void openImage(Uri uri);

    TrayPresenter getTestData();

    void showSubmission(BelveViaTrayTask trayTask, BelveViaSubmissionTask submissionTask, ArrayList items, int position, int total);
}
