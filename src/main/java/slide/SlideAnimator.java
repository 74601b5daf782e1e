/*
 * Last link of the slide chain: it forwards nothing and only runs BoundsAnimator scroll sequences
 * over fixed pairs of view ids. The four slideIn methods scroll left and the other four scroll
 * right. The animate flag only chooses the first argument to the sequence, 500 when true and 0
 * when false. SlideControllerImpl calls into it when one is attached.
 */
package slide;

import app.animation.BoundsAnimator;
import app.ids2.ViewIds;

public final class SlideAnimator extends BoundsAnimator implements SlideAnimatorApi {
    @Override
    public void slideInTop(boolean animate) {
        // Example: slideInTop(true) passes 500 with SIDEBAR then CONTENT, and slideInTop(false)
        // passes 0 with the same pair.
        scrollLeftSequence(animate ? 500 : 0, ViewIds.SIDEBAR, ViewIds.CONTENT);
    }

    @Override
    public void slideInBottom(boolean animate) {
        scrollLeftSequence(animate ? 500 : 0, ViewIds.SIDEBAR, ViewIds.BODY);
    }

    @Override
    public void slideInRight(boolean animate) {
        scrollLeftSequence(animate ? 500 : 0, ViewIds.CONTENT, ViewIds.TITLE);
    }

    @Override
    public void slideInLeft(boolean animate) {
        scrollLeftSequence(animate ? 500 : 0, ViewIds.OVERLAY, ViewIds.BODY);
    }

    @Override
    public void slideHeader(boolean animate) {
        scrollRightSequence(animate ? 500 : 0, ViewIds.TITLE, ViewIds.CONTENT);
    }

    @Override
    public void slideContent(boolean animate) {
        scrollRightSequence(animate ? 500 : 0, ViewIds.BODY, ViewIds.SIDEBAR);
    }

    @Override
    public void slideFooter(boolean animate) {
        scrollRightSequence(animate ? 500 : 0, ViewIds.BODY, ViewIds.OVERLAY);
    }

    @Override
    public void slideBody(boolean animate) {
        scrollRightSequence(animate ? 500 : 0, ViewIds.CONTENT, ViewIds.SIDEBAR);
    }
}
