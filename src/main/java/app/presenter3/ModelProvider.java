package app.presenter3;

import app.onboarding.contracts.RegistrationContract;
import app.onboarding.contracts.RegistrationView;
import app.auth.screens.SortParams;

import android.content.Context;
import android.view.View;

import fragmentargs.HostFragment;

/**
 * Host exposing sort parameters, a worker contract and its view.
 */
public interface ModelProvider extends HostFragment {

    SortParams getMapper();

    RegistrationContract getWorker();

    RegistrationView getRepository();

    /** The fragment's view; the form's listeners drop input that comes once it is gone. */
    View getView();

    /** The form under the name its listeners read. */
    default RegistrationView getRegistrationView() {
        return getRepository();
    }

    default Context getActivityContext() {
        return getContext();
    }
}
