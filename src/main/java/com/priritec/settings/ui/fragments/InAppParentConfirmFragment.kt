/*
 * Runs the parent confirmation step. It inflates an AddChildResultView, hands it to an
 * InviteCodePresenter, and keeps it so the base class can reach both. The presenter also serves as
 * the session state, and the view also serves as the content provider, through the repository
 * getters. A focus handler passed in by the caller is stored on the fragment.
 */
package com.priritec.settings.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ContentViewProvider
import app.focus.FocusRequestHandler
import contracts.InviteCodeContract
import contracts.ParentConfirmView
import app.notifications.settings.InviteCodePresenter
import app.state.SessionState
import uk.co.pelrevan.android.ui.fragments.BaseParentConfirmFragment
import app.invite.ui.AddChildResultView

class InAppParentConfirmFragment : BaseParentConfirmFragment() {
    private val confirmPresenter: InviteCodeContract = InviteCodePresenter()
    private var confirmView: ParentConfirmView? = null

    override fun createCodeView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = AddChildResultView(this, inflater, container)
        view.onViewCreated()
        confirmPresenter.setViewContract(view)
        // confirmView stays null until this runs, so getCodeDelegate and getReasonsRepository
        // return null before the view is created.
        setConfirmView(view)
        return view.root
    }

    override fun getCodeViewModel(): InviteCodeContract = confirmPresenter

    override fun getCodeDelegate(): ParentConfirmView? = confirmView

    /**
     * The presenter is returned as a SessionState, so InviteCodeContract must extend it; the same
     * holds for ParentConfirmView and ContentViewProvider below.
     */
    override fun getEventsRepository(): SessionState = confirmPresenter

    override fun getReasonsRepository(): ContentViewProvider? = confirmView

    private var focusManager: FocusRequestHandler? = null

    override fun setFocusManager(focusManager: FocusRequestHandler?) {
        this.focusManager = focusManager
    }

    fun setConfirmView(view: ParentConfirmView?) {
        confirmView = view
    }
}
