/*
 * A named, annotated parameter that can report whether a given object matches it.
 */
package app.reflect;

public interface Parameter extends MessagePair, AnnotatedElement {
    String getName();

    boolean matches(Object obj);
}
