/*
 * Adds function-only modifier flags to a callable and ties it to Kotlin's FunctionBase.
 */
package app.reflect;

import kotlin.jvm.internal.FunctionBase;

public interface Function extends Callable2, FunctionBase {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
