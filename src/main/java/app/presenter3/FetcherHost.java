package app.presenter3;

import app.onboarding.contracts.AccountDetailsContract;
import app.onboarding.contracts.AccountDetailsView;
import app.consent.ConsentView;

import android.content.Context;
import android.view.View;

import app.base2.SchoolView;
import fragmentargs.HostFragment;

/**
 * Host exposing consent view and account details contract and view.
 */
public interface FetcherHost extends HostFragment {

    ConsentView getFetcher();

    AccountDetailsContract getSettingsModel();

    AccountDetailsView getPresenterHelper();

    /** The fragment's view; the form's listeners drop input that comes once it is gone. */
    View getView();

    /** The form under the name its listeners read. */
    default AccountDetailsView getAccountDetailsView() {
        return getPresenterHelper();
    }

    default SchoolView fetcherScreen() {
        return getSchoolView();
    }

    default Context fetcherContext() {
        return getContext();
    }
}
