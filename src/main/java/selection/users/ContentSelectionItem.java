/*
 * Parcelable description of a content selection screen. It builds the screen's adapter, extras
 * bundle, empty-data message and view model, and syncs selections into a fragment. Because it is
 * Parcelable, an implementation can travel inside a Bundle together with the fragment that uses
 * it.
 */
package selection.users;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.ViewModelStoreOwner;

import adapter2.FilterableAdapter;

import android.AppEnvironment;

import fragmentargs.ExtendedContentFragment;
import fragmentargs.HostFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.pelrevan.android.models.AppEntity;
import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract;

public interface ContentSelectionItem extends Parcelable {
    FilterableAdapter createAdapter(ExtendedContentFragment fragment, ArrayList<AppEntity> args);

    Bundle createExtras(List<? extends Object> extras);

    String createNoDataMessage(HostFragment fragment);

    ContentSelectionFragmentContract.ViewModel createViewModel(ViewModelStoreOwner owner, AppEnvironment appEnvironment);

    void syncSelections(ExtendedContentFragment fragment);
}
