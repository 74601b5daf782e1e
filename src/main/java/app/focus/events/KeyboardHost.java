/*
 * Handles a key press for a FocusableView and hides the keyboard, each returning a boolean.
 */
package app.focus.events;

import app.focus.FocusableView;

public interface KeyboardHost {
	boolean onKeyPressed(FocusableView focusableView);
	boolean hideKeyboard();
}
