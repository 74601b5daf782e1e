package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Groups the view model of the feature splash screen; its members are those of
 * {@link FeatureSplashFragmentContract$ViewModel}: none beyond FragmentViewModel.
 */
public interface FeatureSplashFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
    }
}
