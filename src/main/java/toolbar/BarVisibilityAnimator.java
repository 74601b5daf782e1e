/*
 * Shows and hides a bar by sequencing two layouts. Showing scrolls right with the bar layout
 * first; hiding scrolls left with the content layout first. The duration passed is 500 when
 * animate is true and 0 otherwise.
 */
package toolbar;

import app.animation.BoundsAnimator;
import app.animation.AnimableRegistry;

import app.config.ItemIds;

public final class BarVisibilityAnimator extends BoundsAnimator implements AnimableRegistry {
    public BarVisibilityAnimator() {
    }

    public void showBar(boolean animate) {
        this.scrollRightSequence(animate ? 500L : 0L, ItemIds.barLayout, ItemIds.contentLayout);
    }

    public void hideBar(boolean animate) {
        // The ids run in reverse of showBar's order, content then bar, matching the opposite
        // scroll direction.
        this.scrollLeftSequence(animate ? 500L : 0L, ItemIds.contentLayout, ItemIds.barLayout);
    }
}
