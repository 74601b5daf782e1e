/*
 * Declares one mapping from an Android KeyEvent to a KeyAction.
 */
package app.input;

import android.view.KeyEvent;

public interface KeyEventMapper
{
  KeyAction map(KeyEvent event);
}
