package uk.co.pelrevan.android.ui;

/**
 * The settings a screen is shown with (see MainContract.View.showAccountDetails).
 */
public interface ScreenSettings {
}
