/*
 * Builds the parent-confirm screen and passes the fragment's lifecycle on to its presenter.
 * onCreateView makes a TermsView, gives it to the presenter and keeps it for focus requests.
 * onViewCreated then tells the presenter its view exists. Saved state goes from the presenter into
 * the bundle in onSaveInstanceState and comes back through restoreState in onActivityCreated.
 */
package com.priritec.auth.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.views.TermsView
import app.base.ContentViewProvider
import app.focus.FocusRequestHandler
import fragmentargs.ResultHostFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.presenters.ParentConfirmPresenter

/**
 * The sign-in screen's parent-confirm step (its resultPanel): the terms for the invite code the
 * code step accepted, drawn by TermsView, with ParentConfirmPresenter behind it.
 */
class DefaultParentConfirmFragment : BaseAppFragment(), ResultHostFragment {

    /**
     * One presenter per fragment instance; it outlives each view and is given every new TermsView
     * in onCreateView.
     */
    override val presenter = ParentConfirmPresenter()

    /**
     * Null until onCreateView has run; requestFocus depends on that.
     */
    private var termsView: TermsView? = null

    /**
     * This fragment supplies no content holder; the getter always returns null.
     */
    override val contentHolder: ContentViewProvider?
        get() = null

    private var focusManager: FocusRequestHandler? = null

    override fun setFocusManager(focusManager: FocusRequestHandler?) {
        this.focusManager = focusManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = TermsView(this, inflater, container)
        view.inflateLayout()
        termsView = view
        // The presenter must hold its view before onViewCreated calls presenter.onViewCreated.
        presenter.view = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On first creation savedInstanceState is null and is passed on to restoreState unchanged.
        presenter.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    /**
     * Returns false before any view exists; otherwise it returns the root view's own requestFocus
     * result.
     */
    override fun requestFocus(): Boolean = termsView?.root?.requestFocus() ?: false
}
