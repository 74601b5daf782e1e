/*
 * A vectorizer that builds a duration-based spec from a given two-way converter.
 */
package animation;

public interface DurationSpecVectorizer extends FiniteSpecVectorizer {
    DurationBasedSpec vectorizeDuration(TwoWayConverter converter);
}
