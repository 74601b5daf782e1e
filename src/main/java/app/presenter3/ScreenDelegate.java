package app.presenter3;

import app.consent.LoginView;
import app.auth.views.MenuExpandAdapter;
import app.onboarding.OnboardingRepository;
import requests.ResultRequestHandler;

import fragmentargs.HostFragment;

/**
 * Host exposing loader, retry action, repository, request handler and menu adapter.
 */
public interface ScreenDelegate extends HostFragment {
    LoginView getLoader();

    /**
     * Action re-run when the user retries a failed load.
     */
    Runnable getRetryAction();

    OnboardingRepository getEventsRepository();

    ResultRequestHandler getDisposable();

    MenuExpandAdapter getReasonsRepository();
}
