/*
 * Treats an animation as finished once play time reaches its duration; a play time exactly equal
 * to the duration counts as finished.
 */
package animation;

public abstract class AnimationUtils {
    public static boolean hasFinished(Animation animation, long playTimeNanos) {
        return playTimeNanos >= animation.getDurationNanos();
    }
}
