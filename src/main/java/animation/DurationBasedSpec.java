/*
 * A finite animation spec that also reports a delay and a duration in milliseconds.
 */
package animation;

public interface DurationBasedSpec extends FiniteAnimationSpec {
    int getDelayMillis();

    int getDurationMillis();
}
