/*
 * View contract for a call alert: shows messages, dismisses, finishes the screen and binds a
 * CallAlertState.
 */
package app.callalert.presenter;

import app.base.ContentViewProvider;

import callalert2.CallAlertState;

public interface CallAlertViewContract extends ContentViewProvider {

	void showMessage(String message);

	void dismiss();

	void bindCallback(CallAlertState callback);

	void finishScreen();

}
