package app.callalert.presenter;

import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract;

import app.state.ConnectionSource;

import uk.co.pelrevan.android.db.entities.CallAlert;

/**
 * Presenter contract; setPresenter attaches the view it drives.
 */
public interface CallAlertContract extends ConnectionSource {

	void bindViewModel(CallAlertFragmentContract.ViewModel viewModel);

	CallAlert getCallAlert();

	void setPresenter(CallAlertViewContract view);

	/**
	 * Identifies which alert getCallAlert refers to.
	 */
	void setAlertId(long callAlert);
}
