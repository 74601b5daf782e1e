/*
 * Adds to the configurable screen contract a messenger, a root view, and a pair of calls that show
 * or hide progress.
 */
package app.base;

import android.view.View;

import app.lifecycle.ConfigurableScreen;
import app.ui.messages.ViewMessenger;

public interface ContentViewProvider extends ConfigurableScreen {

  public ViewMessenger getController();
  public View getRootView();
  public void showProgress();
  public void hideProgress();
}
