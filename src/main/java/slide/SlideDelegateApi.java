/*
 * Animator registry contract for the top of the slide chain. It covers the twelve SlideController
 * operations, ten further transitions, and setController, which links in the controller to forward
 * to. Every slide operation takes a flag for whether to animate, and SlideDelegate implements it.
 */
package slide;

import app.animation.AnimableRegistry;

public interface SlideDelegateApi extends AnimableRegistry {
    void slideInTop(boolean animate);

    void slideInBottom(boolean animate);

    void slideSidebarOff(boolean animate);

    void slideInRight(boolean animate);

    void slideInLeft(boolean animate);

    void slideOutTop(boolean animate);

    void slideOutBottom(boolean animate);

    void slideHeader(boolean animate);

    void slideContent(boolean animate);

    void slideFooter(boolean animate);

    void slideSidebar(boolean animate);

    void slideOverlay(boolean animate);

    void slideSidebarOn(boolean animate);

    void slideTitleOn(boolean animate);

    void slideBottomOn(boolean animate);

    void slideTopOn(boolean animate);

    void slideSidebarToPrimary(boolean animate);

    void slideTopToTertiary(boolean animate);

    void slideSidebarToTertiary(boolean animate);

    void slidePrimaryIn(boolean animate);

    void slidePrimaryOut(boolean animate);

    void setController(SlideController slideController);

    void slideBody(boolean animate);
}
