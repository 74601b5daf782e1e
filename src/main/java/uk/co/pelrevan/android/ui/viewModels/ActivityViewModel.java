package uk.co.pelrevan.android.ui.viewModels;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import app.analytics3.ErrorHandler;
import app.component.BackgroundContext;

@Keep
public interface ActivityViewModel
{

    /**
     * These LiveData getters are untyped, so observers must cast what they emit.
     */
    public LiveData getChildren();
    public LiveData getSelectedChild();
    public LiveData getInvalidateSettingsCommand();
    /**
     * The uid identifies the item to mark and showSelected sets its flag.
     */
    public void markNotificationItems(long uid, boolean showSelected);
    public void markSettingsInvalidated();

    public void setAnalytics(ErrorHandler analytics);

    public ErrorHandler getAnalytics();

    public void setBackground(BackgroundContext background);

    public BackgroundContext getBackground();
}
