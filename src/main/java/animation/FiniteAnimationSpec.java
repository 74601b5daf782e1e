/*
 * Marker for vectorized specs that end; it adds no members of its own.
 */
package animation;

public interface FiniteAnimationSpec extends VectorizedAnimationSpec {
}
