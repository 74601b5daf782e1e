/*
 * Describes an animation by play time in nanoseconds: its value, velocity vector and finished
 * state at a given time, plus its duration, target, converter and whether it is infinite.
 */
package animation;

public interface Animation {
    long getDurationNanos();

    Object getTargetValue();

    TwoWayConverter getTypeConverter();

    Object getValueFromNanos(long playTimeNanos);

    AnimationVector getVelocityVectorFromNanos(long playTimeNanos);

    boolean isFinishedFromNanos(long playTimeNanos);

    boolean isInfinite();
}
