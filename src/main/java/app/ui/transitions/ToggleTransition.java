/*
 * Adds right and left animations, each taking a combined-mode flag, to AnimableRegistry.
 */
package app.ui.transitions;

import app.animation.AnimableRegistry;

public interface ToggleTransition extends AnimableRegistry {

    void animateRight(boolean isCombined);
    void animateLeft(boolean isCombined);

}
