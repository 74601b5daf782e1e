/*
 * Type descriptor that carries annotations and declares nothing beyond AnnotatedElement.
 */
package app.reflect;

public interface Type2 extends AnnotatedElement {
}
