package uk.co.pelrevan.android.ui.fragments.fallback;

/**
 * What the main screen does when it falls back to its default screen (see
 * MainContract.ViewModel.fallback); a null action means the default fallback.
 */
public interface FallbackAction {
}
