/*
 * BoundsAnimator that adds no behaviour and implements the empty SlideTargetApi.
 */
package slide;

import app.animation.BoundsAnimator;

public final class SlideTarget extends BoundsAnimator implements SlideTargetApi {
}
