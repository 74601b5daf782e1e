/*
 * Declares a handler that registers keyboard listeners, receives focus events and grants focus
 * requests.
 */
package app.focus;

import app.focus.events.FocusEvent;
import app.focus.events.KeyboardHost;

public interface FocusRequestHandler
{
  void addFocusListener(KeyboardHost listener);

  void onFocusEvent(FocusEvent event);

  boolean requestFocus(FocusableView view, boolean forceFocus, boolean notify);
}
