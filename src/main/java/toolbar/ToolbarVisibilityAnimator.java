/*
 * Toolbar show and hide as mirror images of BarVisibilityAnimator. Showing scrolls left with the
 * content layout first; hiding scrolls right with the toolbar layout first. The animate flag picks
 * a duration of 500 or 0.
 */
package toolbar;

import ui.animation.StaggeredViewAnimator;

import app.config.ItemIds;

public final class ToolbarVisibilityAnimator extends StaggeredViewAnimator implements ToolbarVisibilityContract {
    public ToolbarVisibilityAnimator() {
    }

    @Override
    public void showToolbar(boolean animate) {
        this.scrollLeftSequence(animate ? 500L : 0L, ItemIds.contentLayout, ItemIds.toolbarLayout);
    }

    @Override
    public void hideToolbar(boolean animate) {
        // The ids run in reverse of showToolbar's order, toolbar then content.
        this.scrollRightSequence(animate ? 500L : 0L, ItemIds.toolbarLayout, ItemIds.contentLayout);
    }
}
