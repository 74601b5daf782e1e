package app.focus;

import app.focus.events.FocusEvent;

/**
 * Receives focus events and decides focus requests. forceFocus and notify are passed through to
 * the implementation.
 */
public interface FocusRequestHandler
{
  void onFocusEvent(FocusEvent event);

  boolean requestFocus(FocusableView view, boolean forceFocus, boolean notify);
}
