/*
 * Middle link of the slide chain: each transition first forwards to the attached SlideAnimatorApi
 * when one is set, then runs its own BoundsAnimator sequence over HEADER and FOOTER. The eight
 * passthrough transitions forward the same method with the caller's flag and run their own
 * sequence with 0, so only the animator's part depends on animate. slideOutTop, slideOutBottom,
 * slideSidebar and slideOverlay instead ask the animator for a fixed step with false and apply the
 * flag to their own sequence as 500 or 0.
 */
package slide;

import app.animation.BoundsAnimator;
import app.ids2.ViewIds;

/**
 * Passes each transition on to the attached animator, if any, then runs its own
 * header/footer sequence. Animated transitions start after a 500 ms delay.
 */
public final class SlideControllerImpl extends BoundsAnimator implements SlideController {
    private SlideTargetApi target;
    /**
     * Optional next link; when it is null, transitions run only their own sequence. Each method
     * reads it once into a local, so the null check and the call see the same value.
     */
    private SlideAnimatorApi animator;

    @Override
    public void slideInTop(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideInTop(animate);
        }
        // Always 0 here: the flag has already gone to the animator, so this HEADER/FOOTER step is
        // the same whether animate is true or false.
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    public void setTarget(SlideTargetApi slideTarget) {
        this.target = slideTarget;
    }

    @Override
    public void slideInBottom(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideInBottom(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideInRight(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideInRight(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideInLeft(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideInLeft(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideOutTop(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            // The animator step always runs with false. For example, slideOutTop(true) gives
            // animator.slideFooter(false), then a leftward HEADER/FOOTER sequence with 500.
            slideAnimatorApi.slideFooter(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideOutBottom(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            // slideOutBottom maps to the animator's slideContent rather than a method of the same
            // name, again with false.
            slideAnimatorApi.slideContent(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideHeader(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideHeader(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideContent(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideContent(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideFooter(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideFooter(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    @Override
    public void slideSidebar(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideFooter(false);
        }
        // Scrolls right with the pair reversed, FOOTER then HEADER. slideSidebar(false) passes 0.
        scrollRightSequence(animate ? 500 : 0, ViewIds.FOOTER, ViewIds.HEADER);
    }

    @Override
    public void slideOverlay(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            // Same animator step as slideOutBottom, but its own sequence scrolls right, FOOTER
            // then HEADER.
            slideAnimatorApi.slideContent(false);
        }
        scrollRightSequence(animate ? 500 : 0, ViewIds.FOOTER, ViewIds.HEADER);
    }

    @Override
    public void slideBody(boolean animate) {
        SlideAnimatorApi slideAnimatorApi = this.animator;
        if (slideAnimatorApi != null) {
            slideAnimatorApi.slideBody(animate);
        }
        scrollLeftSequence(0, ViewIds.HEADER, ViewIds.FOOTER);
    }

    /**
     * Takes effect from the next transition; null turns forwarding off.
     */
    public void setAnimator(SlideAnimatorApi slideAnimator) {
        this.animator = slideAnimator;
    }
}
