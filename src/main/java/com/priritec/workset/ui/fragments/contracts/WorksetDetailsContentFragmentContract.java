package com.priritec.workset.ui.fragments.contracts;

import androidx.annotation.Keep;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it WorksetDetailsContentFragmentContract.ViewModel.
 */
@Keep
public interface WorksetDetailsContentFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {

    }
}
