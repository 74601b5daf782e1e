/*
 * View contract that provides a content view, shows messages, and is handed a view state and a
 * DisplayMode.
 */
package detention.contracts;

import app.base.ContentViewProvider;
import com.priritec.dordenex.ui.fragments.models.data.DordenexViewState;
import app.detention.DisplayMode;

public interface DetentionListPresenterView extends ContentViewProvider {

    void showMessage(String message);

    void attachPresenter(DordenexViewState viewState);

    void attachListener(DisplayMode mode);
}
