/*
 * Hosts the personal details form, pairing a model, a presenter and a form view, and links the
 * model to the presenter in the constructor. The form is built in onCreateView. onActivityCreated
 * then restores model state and applies the saved visibility of the optional section. The
 * presenter is disabled on pause and is re-enabled and refreshed on resume. It also prepares the
 * options menu, and the save menu item is routed to it. Callers read the guardian email and a
 * private-info object straight from the form's fields.
 */
package com.priritec.misc.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.priritec.misc.ui.fragments.models.DefaultPersonalDetailsModel;
import com.priritec.misc.ui.fragments.models.PersonalDetailsModel;
import com.priritec.misc.ui.fragments.presenters.DefaultPersonalDetailsPresenter;
import com.priritec.misc.ui.fragments.presenters.PersonalDetailsPresenter;
import com.priritec.misc.ui.fragments.views.DefaultPersonalDetailsView;
import com.priritec.misc.ui.fragments.views.PersonalDetailsView;

import uk.co.pelrevan.android.models.UserPrivateInfo;
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment;

public class DefaultPersonalDetailsFragment
    extends BaseAppFragment
    implements PersonalDetailsContract
{
    private final PersonalDetailsModel model = new DefaultPersonalDetailsModel();
    private final PersonalDetailsPresenter callbacks = new DefaultPersonalDetailsPresenter(this);
    private PersonalDetailsView form;

    public DefaultPersonalDetailsFragment()
    {
        // Field initialisers have already run at this point, so both the model and the presenter
        // exist when they are linked.
        model.setPresenter(callbacks);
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
        restoreState(savedInstanceState);
        // Runs after restoreState so that a restored visibility flag decides whether the optional
        // section shows.
        updateVisibility();
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(uk.co.pelrevan.android.misc.R.menu.personal_details, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        callbacks.prepareMenu(menu);
    }

    @Override
    public View getInputView()
    {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        model.saveState(outState);
    }

    @Override
    public PersonalDetailsModel getModel()
    {
        return model;
    }

    @Override
    public PersonalDetailsPresenter getPresenter()
    {
        return callbacks;
    }

    @Override
    public PersonalDetailsView getScreenView()
    {
        return form;
    }

    @Override
    public void updateState(boolean value)
    {
        model.updateState(value);
    }

    @Override
    public void onPause()
    {
        // The presenter is disabled before super.onPause, so it stops acting before the fragment
        // is paused.
        callbacks.setEnabled(false);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        callbacks.setEnabled(true);
        // The refresh runs only after the presenter has been enabled again.
        callbacks.refresh();
    }

    @Override
    public boolean isModified()
    {
        return model.isModified();
    }

    @Override
    public void setSectionVisible(boolean visible)
    {
        model.setVisible(visible);
        // Reads the flag back from the model instead of using the argument, so the view matches
        // whatever the model holds.
        form.getOptionalSection().setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getGuardianEmail()
    {
        String guardianEmail = form.getGuardianEmailField().getText().toString().trim();
        // Empty and whitespace-only input both become null: "  " trims to "" and returns null,
        // while " x " returns "x".
        if (TextUtils.isEmpty(guardianEmail))
        {
            return null;
        }
        return guardianEmail;
    }

    @Override
    public UserPrivateInfo getPrivateInfo()
    {
        UserPrivateInfo info = new UserPrivateInfo();
        // Unlike the guardian email, an empty field is passed on as an empty string, not as null.
        info.setEmail(form.getEmailField().getText().toString().trim());
        return info;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == uk.co.pelrevan.android.misc.R.id.menu_save)
        {
            // The save item is consumed here; every other item falls through to the superclass.
            callbacks.save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean requestInitialFocus()
    {
        View title = form.getRoot();
        return title.requestFocus();
    }

    protected View createView(LayoutInflater inflater, ViewGroup container)
    {
        form = new DefaultPersonalDetailsView(this, inflater, container);
        form.setup();
        return form.getRoot();
    }

    private void updateVisibility()
    {
        form.getOptionalSection().setVisibility(model.isVisible() ? View.VISIBLE : View.GONE);
    }

    private void restoreState(Bundle savedInstanceState)
    {
        model.restoreState(savedInstanceState);
    }
}
