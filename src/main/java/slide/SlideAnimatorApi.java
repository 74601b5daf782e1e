/*
 * Animator registry contract with eight slide operations, each taking a flag for whether to
 * animate. SlideAnimator implements it.
 */
package slide;

import app.animation.AnimableRegistry;

public interface SlideAnimatorApi extends AnimableRegistry {
    void slideInTop(boolean animate);

    void slideInBottom(boolean animate);

    void slideInRight(boolean animate);

    void slideInLeft(boolean animate);

    void slideHeader(boolean animate);

    void slideContent(boolean animate);

    void slideFooter(boolean animate);

    void slideBody(boolean animate);
}
