/*
 * Connects the fragment lifecycle to an invite-code presenter that the subclass supplies.
 * Subclasses provide the view delegate, the presenter and the inflated view. The fragment then
 * forwards view creation, state restore, state save and start to that presenter. Because presenter
 * and contentHolder call the abstract getters on every access, the subclass decides which instance
 * each call reaches.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import contracts.InviteCodeContract
import contracts.InviteCodeView
import fragmentargs.ResultHostFragment

abstract class BaseParentConfirmFragment : BaseAppFragment(), ResultHostFragment {

    abstract fun getCodeDelegate(): InviteCodeView?

    override val contentHolder : InviteCodeView?
        get() = getCodeDelegate()

    abstract fun getCodeViewModel(): InviteCodeContract

    override val presenter: InviteCodeContract
        get() = getCodeViewModel()

    protected abstract fun createCodeView(inflater: LayoutInflater, container: ViewGroup?): View

    private fun notifyViewCreated() {
        presenter.onViewCreated()
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        presenter.restoreState(savedInstanceState)
    }

    override fun requestFocus(): Boolean {
        // Returns false when there is no delegate or its root view is null; otherwise returns what
        // requestFocus reports.
        return contentHolder?.rootView?.requestFocus() ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Fragments get onViewCreated before onActivityCreated, so the presenter is told the view
        // exists before its saved state is restored.
        restorePresenterState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createCodeView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notifyViewCreated()
    }
}
