package app.screen;

import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract;

import app.submissions.view.HomeworkPresenter;
import app.submissions.view.HomeworkView;

import fragmentargs.HostFragment;

/**
 * Host fragment for creating homework, exposing presenter, view and view model.
 */
public interface NewHomeworkView extends HostFragment {

    HomeworkPresenter getEventsRepository();

    HomeworkView getReasonsRepository();

    NewHomeworkFragmentContract.ViewModel getDiscussionViewModel();
}
