/*
 * One-method contract that maps an input and a Property to an Object.
 */
package app.property;

import app.reflect.Property;

public interface SuspendFunction {
   Object invoke(Object input, Property property);
}
