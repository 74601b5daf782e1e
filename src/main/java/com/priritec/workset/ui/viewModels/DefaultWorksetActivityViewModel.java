/*
 * Sends fallback actions to observers: both fallback overloads push into one CommandLiveData, and
 * getFallbackCommand hands it out as LiveData.
 */
package com.priritec.workset.ui.viewModels;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.AppContext;
import uk.co.pelrevan.android.ui.contracts.MainContract;
import uk.co.pelrevan.android.ui.fragments.fallback.FallbackAction;
import uk.co.pelrevan.android.ui.viewModels.BaseActivityViewModel;
import uk.co.pelrevan.android.ui.viewModels.CommandLiveData;

@Keep
public final class DefaultWorksetActivityViewModel extends BaseActivityViewModel implements MainContract.ViewModel {

    /**
     * Outside code gets this typed as LiveData, so it can observe commands while sending goes
     * through fallback.
     */
    private CommandLiveData<FallbackAction> fallbackCommand = new CommandLiveData<>();

    public DefaultWorksetActivityViewModel(AppContext app) {
        super(app);
    }

    @Override
    public void fallback() {
        // Sends a null action, so observers must handle null.
        fallback(null);
    }

    @Override
    public void fallback(FallbackAction command) {
        this.fallbackCommand.send(command);
    }

    @Override
    public LiveData<FallbackAction> getFallbackCommand() {
        return fallbackCommand;
    }

}
