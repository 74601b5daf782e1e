package app.kudos;

import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract;

import app.kudos3.KudosEventAggregate;

import app.state.SessionState;

/**
 * Event details presenter; showStatus takes one aggregate and whether it is visible.
 */
public interface EventDetailsPresenter extends SessionState {

    boolean isLoaded();

    void setEnabled(boolean enabled);

    void setEventId(long eventId);

    void setLoading(boolean loading);

    void bindViewModel(KudosEventDetailsFragmentContract.ViewModel contract);

    void showStatus(KudosEventAggregate eventAggregate, boolean visible);

    boolean isVisible();

    void attachView(EventDetailsView view);
    void setBusy(boolean busy);
}
