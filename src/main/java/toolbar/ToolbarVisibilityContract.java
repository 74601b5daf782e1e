/*
 * Toolbar show and hide calls, each taking an animate flag, layered on an AnchorTracker.
 */
package toolbar;

import ui.animation.AnchorTracker;

public interface ToolbarVisibilityContract extends AnchorTracker {
    void showToolbar(boolean animate);

    void hideToolbar(boolean animate);
}
