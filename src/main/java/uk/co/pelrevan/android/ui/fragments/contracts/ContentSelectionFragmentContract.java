package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;

/**
 * Groups the view model of the content selection screen; its members are those of
 * {@link ContentSelectionFragmentContract$ViewModel}.
 */
public interface ContentSelectionFragmentContract
{
    @Keep
    interface ViewModel extends ContentSelectionFragmentContract$ViewModel
    {
    }
}
