/*
 * Nested host fragment contract for insight details. It supplies the presenter contract, an
 * animated panel, the fragment's view model and InsightSubmissionsArgs from parseArguments.
 */
package app.screen;

import com.priritec.workset.ui.fragments.contracts.InsightDetailsFragmentContract;

import app.submissions.view.AnimatedPanel;
import app.submissions.view.InsightDetailsPresenterContract;

import app.navigation2.InsightSubmissionsArgs;

import fragmentargs.NestedHostFragment;

public interface InsightDetailsView extends NestedHostFragment {

   InsightDetailsPresenterContract getEventsRepository();

   AnimatedPanel getReasonsRepository();

   InsightDetailsFragmentContract.ViewModel getDiscussionViewModel();

   InsightSubmissionsArgs parseArguments();
}
