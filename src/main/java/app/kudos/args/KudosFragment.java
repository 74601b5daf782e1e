package app.kudos.args;

import android.view.View;

import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract;

import app.base2.SchoolView;
import app.kudos.EventDetailsPresenter;
import app.kudos.EventDetailsView;
import fragmentargs.HostFragment;

/**
 * What the kudos event details screen offers the panel, mapper and listeners it hosts: its
 * presenter (also reached as the screen's behaviour), its view, its view model, the host activity
 * and the fragment's root view.
 */
public interface KudosFragment extends HostFragment {

    @Override
    EventDetailsPresenter getEventsRepository();

    @Override
    EventDetailsView getReasonsRepository();

    @Override
    KudosEventDetailsFragmentContract.ViewModel getDiscussionViewModel();

    View getView();

    default EventDetailsPresenter behaviour() {
        return getEventsRepository();
    }

    default SchoolView homeActivity() {
        return getSchoolHost();
    }

    default View rootView() {
        return getView();
    }
}
