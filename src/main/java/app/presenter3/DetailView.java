/*
 * Fragment host that exposes an AuthSelectPresenter and has calls to hide progress and refresh its
 * view.
 */
package app.presenter3;

import app.onboarding.contracts.AuthSelectPresenter;

import fragmentargs.HostFragment;

public interface DetailView extends HostFragment {

    AuthSelectPresenter getEventsRepository();

    void hideProgress();

    void refreshView();
}
