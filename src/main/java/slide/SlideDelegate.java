/*
 * Top link of the slide chain: it holds a SlideController and runs twenty-two transitions, most of
 * which forward first and then run a BoundsAnimator sequence of their own. Twelve passthrough
 * methods forward the same call with the caller's flag, then scroll left over PRIMARY and
 * SECONDARY with 0. Seven compound methods ask the controller for slideSidebar, slideOutTop or
 * slideOutBottom with false and apply the flag to their own sequence, 500 or 0, over other id
 * pairs. slideTitleOn, slidePrimaryIn and slidePrimaryOut never call the controller.
 */
package slide;

import app.animation.BoundsAnimator;
import app.ids2.ViewIds;

/**
 * Passes transitions on to the attached controller, if any, then runs its own
 * sequence. Animated transitions start after a 500 ms delay.
 */
public final class SlideDelegate extends BoundsAnimator implements SlideDelegateApi {
    /**
     * Optional; when it is null, each forwarding method runs only its own sequence.
     */
    private SlideController controller;

    @Override
    public void slideInTop(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideInTop(animate);
        }
        // Every passthrough uses a fixed 0 and the PRIMARY/SECONDARY pair, because the flag goes
        // only to the controller. Example: slideInTop(true) reaches SlideAnimator as 500 over
        // SIDEBAR/CONTENT when the controller is a SlideControllerImpl with an animator, while
        // that controller's HEADER/FOOTER step and this step both pass 0.
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideInBottom(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideInBottom(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideSidebarOff(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            // The controller's sidebar step always runs with false. The flag goes to the rightward
            // sequence, which reverses the pair to SECONDARY then PRIMARY.
            slideController.slideSidebar(false);
        }
        scrollRightSequence(animate ? 500 : 0, ViewIds.SECONDARY, ViewIds.PRIMARY);
    }

    @Override
    public void slideInRight(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideInRight(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideInLeft(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideInLeft(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideOutTop(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            // A passthrough that forwards slideOutTop with the caller's flag, unlike slideTopOn
            // and slideTopToTertiary, which forward it with false.
            slideController.slideOutTop(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideOutBottom(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideOutBottom(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideHeader(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideHeader(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideContent(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideContent(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideFooter(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideFooter(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideSidebar(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideSidebar(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideOverlay(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideOverlay(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideSidebarOn(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            // Same controller step as slideSidebarOff, but its own sequence scrolls left, PRIMARY
            // then SECONDARY, with 500 or 0.
            slideController.slideSidebar(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void slideTitleOn(boolean animate) {
        // No controller call, so only this layer moves, MAIN then TERTIARY.
        scrollLeftSequence(animate ? 500 : 0, ViewIds.MAIN, ViewIds.TERTIARY);
    }

    @Override
    public void slideBottomOn(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            // Example with a SlideControllerImpl: slideBottomOn(true) calls
            // controller.slideOutBottom(false), which asks its animator for slideContent(false)
            // and runs HEADER/FOOTER with 0. This layer then runs SECONDARY/TERTIARY with 500.
            slideController.slideOutBottom(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.SECONDARY, ViewIds.TERTIARY);
    }

    @Override
    public void slideTopOn(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideOutTop(false);
        }
        // Shares its MAIN/SECONDARY sequence with slideSidebarToPrimary; the two differ only in
        // the controller step, slideOutTop versus slideSidebar.
        scrollLeftSequence(animate ? 500 : 0, ViewIds.MAIN, ViewIds.SECONDARY);
    }

    @Override
    public void slideSidebarToPrimary(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideSidebar(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.MAIN, ViewIds.SECONDARY);
    }

    @Override
    public void slideTopToTertiary(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideOutTop(false);
        }
        // Shares the SECONDARY/TERTIARY sequence with slideBottomOn and slideSidebarToTertiary;
        // only the controller step differs.
        scrollLeftSequence(animate ? 500 : 0, ViewIds.SECONDARY, ViewIds.TERTIARY);
    }

    @Override
    public void slideSidebarToTertiary(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideSidebar(false);
        }
        scrollLeftSequence(animate ? 500 : 0, ViewIds.SECONDARY, ViewIds.TERTIARY);
    }

    @Override
    public void slidePrimaryIn(boolean animate) {
        // slidePrimaryIn and slidePrimaryOut use the same two ids in opposite orders and
        // directions, MAIN then PRIMARY leftward versus PRIMARY then MAIN rightward.
        scrollLeftSequence(animate ? 500 : 0, ViewIds.MAIN, ViewIds.PRIMARY);
    }

    @Override
    public void slidePrimaryOut(boolean animate) {
        scrollRightSequence(animate ? 500 : 0, ViewIds.PRIMARY, ViewIds.MAIN);
    }

    @Override
    public void slideBody(boolean animate) {
        SlideController slideController = this.controller;
        if (slideController != null) {
            slideController.slideBody(animate);
        }
        scrollLeftSequence(0, ViewIds.PRIMARY, ViewIds.SECONDARY);
    }

    @Override
    public void setController(SlideController slideController) {
        // Null detaches the controller, so later calls skip forwarding; a change applies from the
        // next transition.
        this.controller = slideController;
    }
}
