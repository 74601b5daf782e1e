package app.screen;

import app.submissions.view.BottomPanel;
import app.submissions.view.TodoItemContract;

import fragmentargs.HostFragment;

/**
 * Host fragment exposing a to-do item contract and a bottom panel.
 */
public interface WorksetPresenters extends HostFragment {

  TodoItemContract getEventsRepository();

  BottomPanel getReasonsRepository();
}
