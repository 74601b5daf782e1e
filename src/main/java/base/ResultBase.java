/*
 * An empty abstract type with no members, serving only as a shared supertype for result classes.
 */
package base;

public abstract class ResultBase {

}
