/*
 * Adds consume, which takes invoke's input and Property plus an args value.
 */
package app.property;

import app.reflect.Property;

public interface SuspendConsumer extends SuspendFunction {
   @Override
   Object invoke(Object input, Property output);

   void consume(Object input, Property output, Object args);
}
