/*
 * Contract with one method, handleTask, which receives a SchoolView.
 */
package app.setup;

import app.base2.SchoolView;

public interface TaskHandler {
     void handleTask(SchoolView view);
}
