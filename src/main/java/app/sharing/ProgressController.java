/*
 * A presenter and content-view listener that accepts a width and height and can be dismissed.
 */
package app.sharing;

import app.content.state.ContentViewContract;
import presenter.PresenterContract;

public interface ProgressController extends PresenterContract, ContentViewContract.ContentViewListener {
    void setSize(int width, int height);

    void dismiss();
}
