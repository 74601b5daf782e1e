// Stand-in for MPAndroidChart's easing functions (the library is not served by the registries
// here): only the one the attendance statistics animate with.
package com.github.mikephil.charting.animation;

public class Easing {

    /** Maps the animation's elapsed fraction to its progress. */
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutSine =
            input -> (float) (-0.5 * (Math.cos(Math.PI * input) - 1));
}
