package app.presenter3;

import app.auth.contracts.RegistrationContract;
import app.auth.contracts.RegistrationView;
import app.auth.screens.SortParams;

import fragmentargs.HostFragment;

/**
 * Host exposing sort parameters, a worker contract and its view.
 */
public interface ModelProvider extends HostFragment {

    SortParams getMapper();

    RegistrationContract getWorker();

    RegistrationView getRepository();
}
