package screens;

import app.submissions.view.ListView;

/**
 * The parent dashboard's view: the list view of the children's rows, which sets up its own listeners
 * and lays itself out once the screen is shown.
 */
public interface ParentDashboardView extends ListView {

    void registerCallbacks();

    void updateLayout();
}
