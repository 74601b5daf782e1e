/*
 * Has the same shape as the detention details contract, with repositories from a DialogLauncher,
 * but retry takes only a showProgress flag and no id.
 */
package com.priritec.dordenex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import dordenex.DialogLauncher;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface DordenexFragmentContract$ViewModel extends FragmentViewModel {
    void initializeRepositories(DialogLauncher loader);

    LiveData getDordenex();

    void retry(boolean showProgress);
}
