/*
 * A view model contract that adds no members to FragmentViewModel. @Keep stops shrinking from
 * removing it.
 */
package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface FeatureSplashFragmentContract$ViewModel extends FragmentViewModel {
}
