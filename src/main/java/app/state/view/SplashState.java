package app.state.view;

import android.os.Bundle;

import app.state.SessionState;
import uk.co.pelrevan.android.ui.fragments.contracts.FeatureSplashFragmentContract;
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent;

/**
 * State of a feature splash screen (FeatureSplashState), as its fragment sees it: the tile's icon,
 * background, title and transition names it shows, and the intent of the feature it moves on to.
 * It is its screen's session state; it keeps no active or restored flag of its own.
 */
public interface SplashState extends SessionState {

    void setViewContract(SplashContract viewContract);

    void setViewModel(FeatureSplashFragmentContract.ViewModel viewModelContract);

    String getTitle();

    void setTitle(String title);

    int getIconRes();

    void setIconRes(int iconRes);

    String getIconTransitionName();

    void setIconTransitionName(String transitionName);

    String getTextTransitionName();

    void setTextTransitionName(String transitionName);

    int getBackgroundRes();

    void setBackgroundRes(int backgroundRes);

    boolean isConnected();

    JetpackFragmentIntent getFragmentIntent();

    void setFragmentIntent(JetpackFragmentIntent intent);

    void onStart();

    void onDestroy();

    /**
     * The fragment binds the splash card when it makes its view, so nothing is left to do here.
     */
    default void onViewCreated() {
    }

    @Override
    default boolean isActive() {
        return true;
    }

    @Override
    default void setActive(boolean active) {
    }

    @Override
    default boolean isNew() {
        return false;
    }
}
