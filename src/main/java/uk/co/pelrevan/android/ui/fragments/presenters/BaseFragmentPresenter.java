package uk.co.pelrevan.android.ui.fragments.presenters;

/**
 * The presenter side of a fragment's contract: the state and rules a fragment's screen keeps apart
 * from its views. Each contract's presenter interface extends it.
 */
public interface BaseFragmentPresenter {
}
