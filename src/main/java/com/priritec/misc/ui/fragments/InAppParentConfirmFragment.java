/*
 * Supplies the in-app parental confirmation screen to its base class by creating its own model,
 * presenter and view. The model is linked to the presenter in the constructor and the view is
 * built in createView. The generic screen view and model accessors go through getConfirmView and
 * getConfirmModel, so both sets of accessors return the same objects.
 */
package com.priritec.misc.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritec.misc.ui.fragments.models.InAppParentConfirmModel;
import com.priritec.misc.ui.fragments.presenters.InAppParentConfirmPresenter;
import com.priritec.misc.ui.fragments.views.InAppParentConfirmView;

import uk.co.pelrevan.android.ui.fragments.BaseParentConfirmFragment;
import uk.co.pelrevan.android.ui.fragments.contracts.ParentConfirmModel;
import uk.co.pelrevan.android.ui.fragments.contracts.ParentConfirmView;
import app.submissions.view.ScreenModel;
import uk.co.pelrevan.android.ui.fragments.presenters.ParentConfirmPresenter;
import uk.co.pelrevan.android.ui.fragments.views.ScreenView;

public class InAppParentConfirmFragment
    extends BaseParentConfirmFragment
{
    private final ParentConfirmModel model = new InAppParentConfirmModel();
    private final ParentConfirmPresenter callbacks = new InAppParentConfirmPresenter(this);
    /**
     * Null until createView runs, so getScreenView and getConfirmView return null before then.
     */
    private ParentConfirmView view;

    public InAppParentConfirmFragment()
    {
        // Field initialisers have run by this point, so the presenter passed in is already built.
        model.setPresenter(callbacks);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        view = new InAppParentConfirmView(this, inflater, container);
        view.setup();
        return view.getRoot();
    }

    @Override
    public ScreenView getScreenView()
    {
        return getConfirmView();
    }

    @Override
    public ScreenModel getModel()
    {
        return getConfirmModel();
    }

    @Override
    public ParentConfirmPresenter getPresenter()
    {
        return callbacks;
    }

    @Override
    public ParentConfirmView getConfirmView()
    {
        return view;
    }

    @Override
    public ParentConfirmModel getConfirmModel()
    {
        return model;
    }
}
