/*
 * Hosts the calendar sync screen, tying together a model, a presenter and a view that the fragment
 * creates itself. The view is built in onCreateView. Only after that does onActivityCreated attach
 * the sync button's click listener, restore saved model state, and then give the model the current
 * user and launch arguments. The model saves itself into the outgoing bundle. A granted permission
 * result for request code 0 replays the sync button click.
 */
package com.priritec.misc.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritec.misc.ui.fragments.listeners.calendar.SyncButtonClickListener;
import com.priritec.misc.ui.fragments.models.CalendarSyncModel;
import com.priritec.misc.ui.fragments.models.DefaultCalendarSyncModel;
import com.priritec.misc.ui.fragments.presenters.CalendarSyncPresenter;
import com.priritec.misc.ui.fragments.presenters.DefaultCalendarSyncPresenter;
import com.priritec.misc.ui.fragments.views.CalendarSyncView;
import com.priritec.misc.ui.fragments.views.DefaultCalendarSyncView;

import uk.co.pelrevan.android.ui.fragments.BaseAppFragment;

public class DefaultCalendarSyncFragment
    extends BaseAppFragment
    implements CalendarSyncContract
{
    private final CalendarSyncModel model = new DefaultCalendarSyncModel();
    /**
     * The presenter receives this fragment during field initialisation, before any view exists.
     */
    private final CalendarSyncPresenter callbacks = new DefaultCalendarSyncPresenter(this);
    /**
     * Null until createView runs, so the sync button and root lookups below depend on that call
     * having happened.
     */
    private CalendarSyncView picker;

    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        picker = new DefaultCalendarSyncView(this, inflater, container);
        picker.setup();
        return picker.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Relies on picker having been set in onCreateView, which runs before this callback.
        bindListeners();
        restoreState(savedInstanceState);
        model.setUser(getUser());
        model.readArguments(getLaunchArguments());
    }

    @Override
    public View getInputView()
    {
        // This screen exposes no input view.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        model.saveState(outState);
    }

    @Override
    public CalendarSyncModel getModel()
    {
        return model;
    }

    @Override
    public CalendarSyncPresenter getPresenter()
    {
        return callbacks;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // Results that arrive while the fragment has no activity are dropped, so the click is not
        // replayed.
        if (getAppActivity() == null) return;
        if (requestCode == 0)
        {
            // Permission granted: repeat the click that asked for it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Clicks the button programmatically so that the SyncButtonClickListener runs
                // again, this time with the permission held.
                picker.getSyncButton().performClick();
            }
        }
    }

    @Override
    public CalendarSyncView getScreenView()
    {
        return picker;
    }

    private void restoreState(Bundle savedInstanceState)
    {
        model.restoreState(savedInstanceState);
    }

    private void bindListeners()
    {
        picker.getSyncButton().setOnClickListener(new SyncButtonClickListener(this));
    }

    @Override
    public boolean requestInitialFocus()
    {
        View title = picker.getRoot();
        return title.requestFocus();
    }
}
