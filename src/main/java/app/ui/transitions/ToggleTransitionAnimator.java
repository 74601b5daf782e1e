/*
 * Implements ToggleTransition with BoundsAnimator scroll sequences between the two views named by
 * ViewIds; left runs the same pair in reverse order.
 */
package app.ui.transitions;

import app.animation.BoundsAnimator;

import views.ViewIds;

public final class ToggleTransitionAnimator extends BoundsAnimator implements ToggleTransition {

    @Override
    public void animateRight(boolean isCombined) {
        // isCombined picks 500L over 0L as the first argument; the view ids are swapped in
        // animateLeft.
        scrollRightSequence(isCombined ? 500L : 0L, ViewIds.FIRST_VIEW, ViewIds.SECOND_VIEW);
    }

    @Override
    public void animateLeft(boolean isCombined) {
        scrollLeftSequence(isCombined ? 500L : 0L, ViewIds.SECOND_VIEW, ViewIds.FIRST_VIEW);
    }

}
