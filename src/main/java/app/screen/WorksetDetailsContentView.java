/*
 * Contract for the assignment details content screen. It combines host fragment, preferences and
 * resources, and supplies a details state, a fragment host, navigation args and the view model.
 * Its default methods are aliases: two return getSchoolView and one returns getSubtitlePresenter,
 * so an implementer provides only those originals.
 */
package app.screen;

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsContentFragmentContract;

import app.navigation2.AssignmentNavArgs;

import app.prefs.PreferencesHelper;

import app.submissions.view.FragmentHost;
import app.submissions.view.DetailsState;

import app.base2.SchoolView;

import fragmentargs.ResourceProvider;

import fragmentargs.HostFragment;

public interface WorksetDetailsContentView extends HostFragment, PreferencesHelper, ResourceProvider {

    DetailsState getEventsRepository();

    FragmentHost getReasonsRepository();

    AssignmentNavArgs getSubtitlePresenter();

    WorksetDetailsContentFragmentContract.ViewModel getDiscussionViewModel();

    // The same host and arguments under the names the tabs view reads.
    default SchoolView activityHost() {
        return getSchoolView();
    }

    default SchoolView baseActivity() {
        return getSchoolView();
    }

    default AssignmentNavArgs getNavigationPresenter() {
        return getSubtitlePresenter();
    }
}
