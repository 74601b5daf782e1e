/*
 * View contract for detention details: it shows a Detention or a details ViewModel, acts as a
 * connection source, and takes a DetentionListView as its presenter.
 */
package detention.contracts;

import com.priritec.dordenex.ui.fragments.contracts.DetentionDetailsFragmentContract.ViewModel;

import app.state.ConnectionSource;

import uk.co.pelrevan.android.db.entities.Detention;

public interface DetentionDetailsView extends ConnectionSource {

    void showDetention(Detention detention);

    void showDetails(ViewModel viewModel);

    void attachPresenter(DetentionListView presenter);
}
