/*
 * Base for the package's element types, each exposing an untyped annotation list.
 */
package app.reflect;

import java.util.List;

public interface AnnotatedElement {
    List getAnnotations();
}
