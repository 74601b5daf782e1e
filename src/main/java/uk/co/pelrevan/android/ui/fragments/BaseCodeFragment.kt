/*
 * Base for invite-code screens: the subclass builds the view, and the code view model saves its
 * state into the instance bundle and restores it once the activity is created.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import invitescreen.ActionControl
import schoolcontracts.SchoolLoginContract
import fragmentargs.InviteCodeHost

abstract class BaseCodeFragment : BaseAppFragment(), InviteCodeHost {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The bundle is null on a first creation, and the view model's restoreState receives that
        // null.
        restoreCodeState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getCodeViewModel().saveState(outState)
    }

    protected abstract fun createCodeView(inflater: LayoutInflater, container: ViewGroup?): View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createCodeView(inflater, container)
    }

    private fun restoreCodeState(savedInstanceState: Bundle?) {
        getCodeViewModel().restoreState(savedInstanceState)
    }

    override fun requestFocus(): Boolean {
        // False when there is no delegate or no focus view.
        return getCodeDelegate()?.getFocusView()?.requestFocus()?:false
    }

    abstract override fun getCodeViewModel(): SchoolLoginContract

    abstract override fun getCodeDelegate(): ActionControl?
}
