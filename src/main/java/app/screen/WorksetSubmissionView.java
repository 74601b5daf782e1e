/*
 * Nested host contract giving a submissions model, an empty-state holder, a completion action and
 * showing a message by key.
 */
package app.screen;

import app.submissions.view.EmptyStateHolder;
import app.submissions.view.SubmissionsScreenModel;

import fragmentargs.NestedHostFragment;

public interface WorksetSubmissionView extends NestedHostFragment {

   SubmissionsScreenModel getEventsRepository();

   EmptyStateHolder getReasonsRepository();

   Runnable getCompletionAction();

   void showMessage(String messageKey);
}
