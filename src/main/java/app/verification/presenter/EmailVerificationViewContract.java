package app.verification.presenter;

import app.base.ContentViewProvider;

import app.verification3.ProfileMessages;

/**
 * The view for the email verification screen, including its start and stop lifecycle hooks.
 */
public interface EmailVerificationViewContract extends ContentViewProvider {

	void showMessage(String message);
	void resendEmail();
	void onVerified();

	void onBack();
	void onStart();
	void onStop();

	void bindCallback(ProfileMessages callback);

	/**
	 * Inflates the screen's views; called once, before the view is handed to the presenter.
	 */
	void initViews();
}
