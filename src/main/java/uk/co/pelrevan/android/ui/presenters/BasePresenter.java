package uk.co.pelrevan.android.ui.presenters;

/**
 * Base of the screens' presenters (see MainContract.Presenter).
 */
public interface BasePresenter {
}
