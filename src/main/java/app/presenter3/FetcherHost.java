package app.presenter3;

import app.onboarding.contracts.AccountDetailsContract;
import app.onboarding.contracts.AccountDetailsView;
import app.consent.ConsentView;

import fragmentargs.HostFragment;

/**
 * Host exposing consent view and account details contract and view.
 */
public interface FetcherHost extends HostFragment {

    ConsentView getFetcher();

    AccountDetailsContract getSettingsModel();

    AccountDetailsView getPresenterHelper();
}
