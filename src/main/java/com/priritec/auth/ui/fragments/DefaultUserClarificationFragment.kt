/*
 * Builds the account details form and connects it to its state holder and its presenter.
 * onCreateView makes a RegistrationFormView2, sets it as the state's view contract and keeps it as
 * form, which the FetcherHost getters hand out. The state saves into and restores from the bundle.
 * The presenter is enabled only between onStart and onStop and is told when the view is destroyed.
 */
package com.priritec.auth.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.views.RegistrationFormView2
import app.consent.ConsentView
import app.consent.ParentalConsentPresenter
import app.onboarding.AccountDetailsState
import app.onboarding.contracts.AccountDetailsContract
import app.onboarding.contracts.AccountDetailsView
import app.presenter3.FetcherHost
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment

/**
 * The sign-in screen's user clarification step (its fetcherPanel): the signed-in user's details
 * and consent, on the account details form (RegistrationFormView2) with its state
 * (AccountDetailsState) and ParentalConsentPresenter, which checks the form and saves it.
 */
class DefaultUserClarificationFragment : BaseAppFragment(), FetcherHost {

    /**
     * Lives as long as the fragment instance, so it outlives each form view and gets every new one
     * in onCreateView.
     */
    private val settingsModel: AccountDetailsContract = AccountDetailsState()

    /**
     * Built with this fragment as its host, which gives it the state and the form through the
     * getters below.
     */
    private val fetcher: ParentalConsentPresenter = ParentalConsentPresenter(this)

    /**
     * Null until onCreateView, so getPresenterHelper returns null and requestFocus returns false
     * before then.
     */
    private var form: AccountDetailsView? = null

    override fun getFetcher(): ConsentView = fetcher

    override fun getSettingsModel(): AccountDetailsContract = settingsModel

    override fun getPresenterHelper(): AccountDetailsView? = form

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = RegistrationFormView2(this, inflater, container)
        view.inflateLayout()
        settingsModel.setViewContract(view)
        form = view
        return view.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        settingsModel.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        settingsModel.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        fetcher.setEnabled(true)
    }

    override fun onStop() {
        // The presenter is disabled before super.onStop, so it is already off while the fragment
        // stops.
        fetcher.setEnabled(false)
        super.onStop()
    }

    override fun onDestroyView() {
        // The presenter hears of the teardown before super.onDestroyView runs, while the form
        // still exists.
        fetcher.onDestroyView()
        super.onDestroyView()
    }

    /**
     * Focus goes to the first-name field; the result is false when there is no form yet.
     */
    override fun requestFocus(): Boolean = form?.firstNameInput?.requestFocus() ?: false
}
