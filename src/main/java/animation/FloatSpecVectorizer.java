/*
 * Float-only spec operations: duration, value and velocity are computed from start value, target
 * value and initial velocity, with play time in nanoseconds, and vectorizeFloat turns the spec
 * into a vectorized float spec.
 */
package animation;

public interface FloatSpecVectorizer extends SpecVectorizer {
    long getDurationNanos(float initialValue, float targetValue, float initialVelocity);

    float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    float getVelocity(float initialValue, float targetValue, float initialVelocity);

    float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    VectorizedFloatSpec vectorizeFloat(TwoWayConverter converter);
}
