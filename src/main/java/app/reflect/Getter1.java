/*
 * A property read from a given receiver, also a one-argument function, with an accessor that is
 * itself a function.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface Getter1 extends Property, Function1 {

    interface Accessor extends Function, Function1 {
    }

    Object get(Object receiver);

    Accessor getAccessor();
}
