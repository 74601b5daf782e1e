package app.presenter3;

import app.onboarding.contracts.RegistrationContract;
import app.onboarding.contracts.RegistrationView;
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
