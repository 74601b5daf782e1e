/*
 * Nested host contract for a parent dashboard. It supplies its presenter contract and list view,
 * and takes the app view and view model through setters.
 */
package app.screen;

import app.submissions.view.ListView;
import app.submissions.view.ParentDashboardPresenterContract;

import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract;

import fragmentargs.NestedHostFragment;
import screens.ParentDashboardView;

public interface WorksetTeacherView extends NestedHostFragment {

   ParentDashboardPresenterContract getEventsRepository();

   ListView getReasonsRepository();

   void setAppView(ParentDashboardView appView);

   void setViewModel(ParentDashboardFragmentContract.ViewModel viewModel);
}
