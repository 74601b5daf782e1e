package app.presenter3;

import android.content.Intent;
import android.view.View;

import app.consent.LoginView;
import app.auth.views.MenuExpandAdapter;
import app.onboarding.OnboardingRepository;
import requests.ResultRequestHandler;

import fragmentargs.HostFragment;
import fragmentargs.ResourceProvider;

/**
 * Host exposing loader, retry action, repository, request handler and menu adapter, and the
 * fragment's own view, texts, preferences and activity start that its loader and listeners use.
 */
public interface ScreenDelegate extends HostFragment, ResourceProvider {
    LoginView getLoader();

    /**
     * Action re-run when the user retries a failed load.
     */
    Runnable getRetryAction();

    OnboardingRepository getEventsRepository();

    ResultRequestHandler getDisposable();

    MenuExpandAdapter getReasonsRepository();

    View getView();

    String getString(int resId);

    void startActivityForResult(Intent intent, int requestCode);
}
