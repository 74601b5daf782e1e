/*
 * Empty extension of AnimableRegistry; SlideControllerImpl accepts one through setTarget.
 */
package slide;

import app.animation.AnimableRegistry;

public interface SlideTargetApi extends AnimableRegistry {
}
