/*
 * Marker subtype of SpecVectorizer for finite specs; it declares nothing further.
 */
package animation;

public interface FiniteSpecVectorizer extends SpecVectorizer {
}
