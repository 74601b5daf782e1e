package uk.co.pelrevan.android.ui.screens;

/**
 * A screen the main view shows in its content area (see MainContract.View.showFragment).
 */
public interface ScreenFragment {
}
