package app.screen;

import app.submissions.view.BottomPanel;
import app.submissions.view.TodoItemContract;

import app.base2.SchoolView;
import app.navigation5.Navigator;
import fragmentargs.HostFragment;

/**
 * Host fragment exposing a to-do item contract and a bottom panel.
 */
public interface WorksetPresenters extends HostFragment {

  TodoItemContract getEventsRepository();

  BottomPanel getReasonsRepository();

  /** The activity the screen runs in, as its view reads it. */
  default SchoolView host() {
    return getHostCallbacks();
  }

  /** The navigator, as its view closes the screen and opens the linked task with it. */
  default Navigator navigator() {
    return getNavigator();
  }
}
