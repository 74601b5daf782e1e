/*
 * A view model contract for content selection that exposes the data set as LiveData and retries a
 * given item.
 */
package uk.co.pelrevan.android.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import selection.users.ContentSelectionItem;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

@Keep
public interface ContentSelectionFragmentContract$ViewModel extends FragmentViewModel {

    /**
     * The LiveData is a raw type, so callers cast the observed value themselves.
     */
    LiveData getDataSet();

    void retry(ContentSelectionItem item, boolean retry);
}
