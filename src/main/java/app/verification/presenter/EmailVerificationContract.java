/*
 * Presenter contract for email verification: binds a view model and an
 * EmailVerificationViewContract, and receives items through showItems.
 */
package app.verification.presenter;

import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract;

import java.util.List;

import app.state.ConnectionSource;

public interface EmailVerificationContract extends ConnectionSource {

	void bindViewModel(EmailVerificationFragmentContract.ViewModel viewModel);

	void setPresenter(EmailVerificationViewContract verificationView);

	/**
	 * data is a raw List, so its element type is not checked at compile time.
	 */
	void showItems(List data);

}
