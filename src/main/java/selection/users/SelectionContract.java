/*
 * Abstract base for selection items that re-declares all five ContentSelectionItem methods as
 * abstract, with raw list parameters, and implements only the Parcelable contents method.
 */
package selection.users;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;

import adapter2.FilterableAdapter;

import android.AppEnvironment;

import fragmentargs.ExtendedContentFragment;
import fragmentargs.HostFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract;

public abstract class SelectionContract implements ContentSelectionItem {
    @Override
    public abstract FilterableAdapter createAdapter(ExtendedContentFragment fragment, ArrayList args);

    @Override
    public abstract Bundle createExtras(List extras);

    @Override
    public abstract String createNoDataMessage(HostFragment fragment);

    @Override
    public abstract ContentSelectionFragmentContract.ViewModel createViewModel(ViewModelStoreOwner owner, AppEnvironment appEnvironment);

    @Override
    public abstract void syncSelections(ExtendedContentFragment extendedContentFragment);

    /**
     * Returning 0 reports that the parcel holds no special objects such as file descriptors; a
     * subclass that writes one would have to override this.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
