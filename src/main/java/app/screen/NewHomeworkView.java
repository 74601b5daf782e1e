package app.screen;

import com.priritec.workset.ui.fragments.contracts.NewHomeworkFragmentContract;

import app.submissions.view.HomeworkPresenter;
import app.submissions.view.HomeworkView;

import androidx.fragment.app.FragmentActivity;

import fragmentargs.HostFragment;

/**
 * Host fragment for creating homework, exposing presenter, view and view model.
 */
public interface NewHomeworkView extends HostFragment {

    HomeworkPresenter getEventsRepository();

    HomeworkView getReasonsRepository();

    NewHomeworkFragmentContract.ViewModel getDiscussionViewModel();

    /** The fragment's activity; the fragment gives it. */
    FragmentActivity getActivity();

    /** The form's view as one of the parts it plays (its attachment actions, its option controls). */
    <T> T getUi();
}
