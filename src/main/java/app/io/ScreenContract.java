/*
 * A screen that can be closed and that hands out its presenter.
 */
package app.io;

import presentation.ScreenPresenter;

public interface ScreenContract {
    void close();

    ScreenPresenter getPresenter();
}
