/*
 * View contract that shows a ViewModel, acts as a connection source, and receives a list presenter
 * view and a DisplayMode.
 */
package detention.contracts;

import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract.ViewModel;

import app.state.ConnectionSource;
import app.detention.DisplayMode;

public interface DordenexView extends ConnectionSource {

    void attachPresenter(DetentionListPresenterView presenter);

    void showDordenex(ViewModel viewModel);

    void attachListener(DisplayMode mode);
}
