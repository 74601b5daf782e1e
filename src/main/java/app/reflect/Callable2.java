/*
 * Describes something invocable, either with positional arguments or with a map, along with its
 * signature and modifier flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable2 extends AnnotatedElement {
    Object call(Object... objArr);

    Object callBy(Map map);

    List getParameters();

    Type2 getReturnType();

    List getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
