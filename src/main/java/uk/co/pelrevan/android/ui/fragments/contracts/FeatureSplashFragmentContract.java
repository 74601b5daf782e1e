package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the feature splash screen; its members are those of
 * {@link FeatureSplashFragmentContract$ViewModel}.
 */
public interface FeatureSplashFragmentContract
{
    @Keep
    interface ViewModel extends FeatureSplashFragmentContract$ViewModel
    {
    }
}
