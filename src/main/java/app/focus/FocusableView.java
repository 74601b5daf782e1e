package app.focus;

/**
 * A view that can hold a pending focus request and be told when focus is granted.
 */
public interface FocusableView
{
  boolean hasPendingFocus();

  void clearFocusState();

  void onFocusGranted();

  boolean requestFocus();

  /** True while the view keeps its focus and must not lose it to another request. */
  boolean isFocusLocked();
}
