/*
 * A property read with no receiver, also usable as a zero-argument function.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface Getter extends Property, Function0 {
    Object get();
}
