package app.screen;

import app.submissions.view.ListView;
import app.submissions.view.WorksetTeacherPresenter;

import fragmentargs.NestedHostFragment;

/**
 * Nested host fragment exposing the teacher workset presenter and list view.
 */
public interface WorksetTeacherView extends NestedHostFragment {

   WorksetTeacherPresenter getEventsRepository();

   ListView getReasonsRepository();
}
