/*
 * Declares the detention details view model, set up from a DialogLauncher, exposing one detention
 * as LiveData and retrying by detention id.
 */
package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import dordenex.DialogLauncher;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface DetentionDetailsFragmentContract$ViewModel extends FragmentViewModel {
    void initializeRepositories(DialogLauncher loader);

    LiveData getDetention();

    void retry(long detentionId, boolean showProgress);
}
