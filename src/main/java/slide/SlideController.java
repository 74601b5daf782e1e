/*
 * Animator registry contract with twelve slide operations, each taking an animate flag.
 * SlideControllerImpl implements it, and SlideDelegate forwards calls to it.
 */
package slide;

import app.animation.AnimableRegistry;

public interface SlideController extends AnimableRegistry {
    void slideInTop(boolean animate);

    void slideInBottom(boolean animate);

    void slideInRight(boolean animate);

    void slideInLeft(boolean animate);

    void slideOutTop(boolean animate);

    void slideOutBottom(boolean animate);

    void slideHeader(boolean animate);

    void slideContent(boolean animate);

    void slideFooter(boolean animate);

    void slideSidebar(boolean animate);

    void slideOverlay(boolean animate);

    void slideBody(boolean animate);
}
