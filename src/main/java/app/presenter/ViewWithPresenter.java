/*
 * Host fragment contract that adds a getter returning the HomePresenter.
 */
package app.presenter;

import app.home.HomePresenter;

import fragmentargs.HostFragment;

public interface ViewWithPresenter extends HostFragment {

   HomePresenter getEventsRepository();
}
