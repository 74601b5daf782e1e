/*
 * Moves the two fade panels as staggered sequences: animateOut scrolls right passing the end panel
 * first, and animateIn scrolls left passing the start panel first.
 */
package app.transitions;

import app.constants.ViewIds;

import ui.animation.AnchorTracker;
import ui.animation.StaggeredViewAnimator;

public final class PanelFadeTransition extends StaggeredViewAnimator implements AnchorTracker {

   public void animateOut(boolean animated) {
      // Delay is 500 when animated and 0 otherwise; animateIn uses the same rule.
      long delay = animated ? 500L : 0L;
      this.scrollRightSequence(delay, ViewIds.fadeEndPanel, ViewIds.fadeStartPanel);
   }

   public void animateIn(boolean animated) {
      long delay = animated ? 500L : 0L;
      this.scrollLeftSequence(delay, ViewIds.fadeStartPanel, ViewIds.fadeEndPanel);
   }
}
