/*
 * Shows the support screen: on creation it sets the layout, records a support-screen analytics
 * event and then sets up the toolbar with an up button and title. When a request finishes, it
 * fixes the close delay at 3000 ms and schedules the inherited close on the main looper, so the
 * screen stays visible for three seconds before it closes.
 */
package com.priritec.misc.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import android.os.Handler;
import android.os.Looper;

import app.analytics.events.SupportScreen;
import uk.co.pelrevan.android.ui.BaseActivity;

public class DefaultSupportActivity
    extends BaseActivity
    implements SupportContract
{
    /**
     * Milliseconds to wait before closing. It stays zero until onRequestFinished sets it, so a
     * closeScreen call made before then is posted with no delay.
     */
    private long closeDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(uk.co.pelrevan.android.misc.R.layout.activity_help);
        trackScreen();
    }

    @Override
    public void onRequestFinished(boolean isInitAnalytics)
    {
        // The delay must be set before closeScreen, because closeScreen reads the field at the
        // moment it posts.
        setCloseDelay(3000);
        closeScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    private void trackScreen()
    {
        getBackground().getAnalytics().track(new SupportScreen(getBackground()));
        setupToolbar();
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(uk.co.pelrevan.android.R.id.innerToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setToolbarTitleRes(uk.co.pelrevan.android.misc.R.string.label_support);
    }

    private void setCloseDelay(long delayMillis)
    {
        closeDelay = delayMillis;
    }

    /**
     * Closes after the delay set, on the main thread.
     */
    @Override
    public void closeScreen()
    {
        new Handler(Looper.getMainLooper()).postDelayed(super::closeScreen, closeDelay);
    }
}
