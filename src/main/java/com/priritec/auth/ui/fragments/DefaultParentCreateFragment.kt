package com.priritec.auth.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.screens.SortParams
import app.auth.views.RegistrationFormView
import app.consent.ParentSignUpPresenter
import app.onboarding.RegistrationState
import app.onboarding.contracts.RegistrationContract
import app.onboarding.contracts.RegistrationView
import app.presenter3.ModelProvider
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment

/**
 * The sign-in screen's parent-create step (its pagerPanel): the registration form for a parent
 * who agreed to the terms, with its state (RegistrationState, given the confirmed invite code by
 * the sign-in screen) and ParentSignUpPresenter, which checks the form and signs her up.
 */
class DefaultParentCreateFragment : BaseAppFragment(), ModelProvider {

    private val worker: RegistrationContract = RegistrationState()

    private val mapper: SortParams = ParentSignUpPresenter(this)

    private var form: RegistrationView? = null

    override fun getMapper(): SortParams = mapper

    override fun getWorker(): RegistrationContract = worker

    override fun getRepository(): RegistrationView? = form

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = RegistrationFormView(this, inflater, container)
        view.inflateLayout()
        worker.setViewContract(view)
        form = view
        return view.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        worker.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        worker.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapper.setEnabled(true)
    }

    override fun onStop() {
        mapper.setEnabled(false)
        super.onStop()
    }

    /** The select-title sheet's result. */
    override fun onDataReceived(bundle: Bundle) {
        form?.onDialogResult(bundle)
    }

    override fun requestFocus(): Boolean = form?.getInput2()?.requestFocus() ?: false
}
