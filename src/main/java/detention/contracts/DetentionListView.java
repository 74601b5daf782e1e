/*
 * View contract that shows messages or an empty state and receives a DetentionDetailsViewState.
 */
package detention.contracts;

import app.base.ContentViewProvider;
import app.detention.DetentionDetailsViewState;

public interface DetentionListView extends ContentViewProvider {

    void showMessage(String message);

    void setPresenter(DetentionDetailsViewState viewState);

    void showEmpty();
}
