package detention.contracts;

import app.base.ContentViewProvider;
import models.DetentionsViewState;
import models.DisplayMode;

public interface DetentionListPresenterView extends ContentViewProvider {

    void showMessage(String message);

    /**
     * The argument is the view state, although the method is named after a presenter.
     */
    void attachPresenter(DetentionsViewState viewState);

    void attachListener(DisplayMode mode);
}
