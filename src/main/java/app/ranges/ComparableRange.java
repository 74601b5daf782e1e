/*
 * Interface for ranges that compare two values and report emptiness.
 */
package app.ranges;

public interface ComparableRange extends Range {
    boolean contains(Comparable first, Comparable second);

    boolean isEmpty();
}
