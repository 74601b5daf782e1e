/*
 * Host contract for teacher details. It supplies a detail presenter, a submissions view and the
 * fragment's view model, along with preferences, resources and string lookup.
 */
package app.screen;

import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract;

import app.submissions.view.DetailPresenter;
import app.submissions.view.SubmissionsView;

import app.prefs.PreferencesHelper;

import fragmentargs.ResourceProvider;

import fragmentargs.HostFragment;

public interface WorksetTeacherDetailsView extends HostFragment, PreferencesHelper, ResourceProvider {

    DetailPresenter getEventsRepository();

    SubmissionsView getReasonsRepository();

    WorksetTeacherDetailsFragmentContract.ViewModel getDiscussionViewModel();

    /**
     * Takes an Android string resource id.
     */
    String getString(int resId);
}
