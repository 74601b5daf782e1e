/*
 * A property whose value is set on a receiver, also a two-argument function, exposing its setter
 * as a function.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface Setter1 extends Property, Function2 {

    interface Setter extends Function, Function2 {
    }

    Setter getSetter();

    Object setValue(Object receiver, Object value);
}
