/*
 * Interface exposing a range's Comparable bounds and whether it is empty.
 */
package app.ranges;

public interface Range {
    Comparable getUpperBound();

    Comparable getLowerBound();

    boolean isEmpty();
}
