/*
 * Vector arithmetic and timing: adding vectors, a velocity scale, duration between two vectors,
 * and value or velocity at a play time in nanoseconds.
 */
package animation;

public interface VectorOperations {
    AnimationVector add(AnimationVector v, AnimationVector v2);

    long getDurationNanos(AnimationVector initialValue, AnimationVector targetValue);

    float getVelocityScale();

    AnimationVector getValueFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector initialVelocity);

    AnimationVector getVelocityFromNanos(long playTimeNanos, AnimationVector initialValue, AnimationVector initialVelocity);
}
