/*
 * Extends ArgumentsProvider with access to a task list source and a task selection listener.
 */
package timetables;

import fragmentargs.ArgumentsProvider;

import tasks.TaskListSource;
import tasks.TaskSelectionListener;

public interface TaskListFragment extends ArgumentsProvider {
    TaskListSource getTaskListSource();

    TaskSelectionListener getTaskSelectionListener();
}
