package uk.co.pelrevan.android.ui.fragments.views;

/**
 * The view side of a fragment's contract: what its presenter may show. Each contract's view
 * interface extends it.
 */
public interface BaseFragmentView {
}
