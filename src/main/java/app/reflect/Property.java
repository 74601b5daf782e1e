/*
 * Marker subtype of Callable2 that the getter and setter property types extend.
 */
package app.reflect;

public interface Property extends Callable2 {
}
