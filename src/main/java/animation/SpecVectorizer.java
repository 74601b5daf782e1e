/*
 * Turns a spec into a vectorized spec using the given two-way converter.
 */
package animation;

public interface SpecVectorizer {
    VectorizedAnimationSpec vectorize(TwoWayConverter converter);
}
